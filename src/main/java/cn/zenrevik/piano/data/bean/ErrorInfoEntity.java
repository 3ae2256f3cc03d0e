/*
 * Mistakes found in one bar of a performance. sectionId names the bar, and chordsInfo lists, per
 * chord position, what kind of error occurred. Both this class and the nested ChordsInfoEntity are
 * parcelable. The chord list is written as a typed list and rebuilt with ChordsInfoEntity.CREATOR,
 * so its elements must stay ChordsInfoEntity.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ErrorInfoEntity implements Parcelable {

    public int sectionId;

    /**
     * Starts as an empty list so a default-constructed instance can be filled without a null
     * check.
     */
    public List<ChordsInfoEntity> chordsInfo = new ArrayList<ChordsInfoEntity>();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sectionId);
        // writeTypedList stores no class name for each element. That is why the constructor must
        // use createTypedArrayList with the matching CREATOR rather than readList.
        dest.writeTypedList(this.chordsInfo);
    }

    public ErrorInfoEntity() {
    }

    public ErrorInfoEntity(Parcel in) {
        this.sectionId = in.readInt();
        this.chordsInfo = in.createTypedArrayList(ChordsInfoEntity.CREATOR);
    }

    public static final Creator<ErrorInfoEntity> CREATOR = new Creator<ErrorInfoEntity>() {
        @Override
        public ErrorInfoEntity createFromParcel(Parcel source) {
            return new ErrorInfoEntity(source);
        }

        @Override
        public ErrorInfoEntity[] newArray(int size) {
            return new ErrorInfoEntity[size];
        }
    };

    public static class ChordsInfoEntity implements Parcelable {
        /**
         * 小节内和弦的位置
         */
        public int chordId;
        /**
         * 错误类型：1 漏弹；2 多弹；3 弹错；4 弹对（弹错里包含有弹对）
         */
        public int type;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chordId);
            dest.writeInt(this.type);
        }

        public ChordsInfoEntity() {
        }

        public ChordsInfoEntity(Parcel in) {
            this.chordId = in.readInt();
            this.type = in.readInt();
        }

        public static final Creator<ChordsInfoEntity> CREATOR = new Creator<ChordsInfoEntity>() {
            @Override
            public ChordsInfoEntity createFromParcel(Parcel source) {
                return new ChordsInfoEntity(source);
            }

            @Override
            public ChordsInfoEntity[] newArray(int size) {
                return new ChordsInfoEntity[size];
            }
        };
    }
}
