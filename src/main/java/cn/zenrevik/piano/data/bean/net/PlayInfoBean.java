/*
 * Carries a PlayInfoEntity and a MusicInfoEntity that the server returns together, and lets
 * Android pass both in one Parcel.
 */
package cn.zenrevik.piano.data.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;

public class PlayInfoBean implements Parcelable {
    public PlayInfoEntity playInfo;
    public MusicInfoEntity musicInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: playInfo goes first and musicInfo second, matching the reads in the
        // Parcel constructor, and swapping one side alone would misread the stream.
        dest.writeParcelable(this.playInfo, flags);
        dest.writeParcelable(this.musicInfo, flags);
    }

    public PlayInfoBean() {
    }

    public PlayInfoBean(Parcel in) {
        // Each entity class supplies its own class loader so the Parcel can find that class's
        // CREATOR when unmarshalling.
        this.playInfo = in.readParcelable(PlayInfoEntity.class.getClassLoader());
        this.musicInfo = in.readParcelable(MusicInfoEntity.class.getClassLoader());
    }

    public static final Creator<PlayInfoBean> CREATOR = new Creator<PlayInfoBean>() {
        @Override
        public PlayInfoBean createFromParcel(Parcel source) {
            return new PlayInfoBean(source);
        }

        @Override
        public PlayInfoBean[] newArray(int size) {
            return new PlayInfoBean[size];
        }
    };
}
