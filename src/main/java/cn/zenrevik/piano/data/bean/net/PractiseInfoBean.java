/*
 * Parcelable holder for a PlayInfoEntity and a MusicInfoEntity, with the same fields and parcel
 * layout as PlayInfoBean but kept as its own type.
 */
package cn.zenrevik.piano.data.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;

public class PractiseInfoBean implements Parcelable {
    public PlayInfoEntity playInfo;
    public MusicInfoEntity musicInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // playInfo is written first and musicInfo second, and the Parcel constructor reads in this
        // same order, so both sides must change together.
        dest.writeParcelable(this.playInfo, flags);
        dest.writeParcelable(this.musicInfo, flags);
    }

    public PractiseInfoBean() {
    }

    public PractiseInfoBean(Parcel in) {
        // Null entities come back as null, since writeParcelable records a null marker instead of
        // a class name.
        this.playInfo = in.readParcelable(PlayInfoEntity.class.getClassLoader());
        this.musicInfo = in.readParcelable(MusicInfoEntity.class.getClassLoader());
    }

    public static final Creator<PractiseInfoBean> CREATOR = new Creator<PractiseInfoBean>() {
        @Override
        public PractiseInfoBean createFromParcel(Parcel source) {
            return new PractiseInfoBean(source);
        }

        @Override
        public PractiseInfoBean[] newArray(int size) {
            return new PractiseInfoBean[size];
        }
    };
}
