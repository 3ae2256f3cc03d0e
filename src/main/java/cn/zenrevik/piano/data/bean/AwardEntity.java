/*
 * A reward item with a name, image, id, type and gold cost that can travel between Android
 * components inside a Parcel. writeToParcel and the Parcel constructor must handle the five fields
 * in the same order. CREATOR hands that constructor to Android's unparceling.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AwardEntity implements Parcelable {
    public String awardName;
    public int id;
    public String img;
    public int needGold;
    public int type;

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as name, id, img, needGold, type. Inserting or reordering a field here
     * needs the same change in the Parcel constructor below.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.awardName);
        parcel.writeInt(this.id);
        parcel.writeString(this.img);
        parcel.writeInt(this.needGold);
        parcel.writeInt(this.type);
    }

    public AwardEntity() {
    }

    public AwardEntity(Parcel parcel) {
        this.awardName = parcel.readString();
        this.id = parcel.readInt();
        this.img = parcel.readString();
        this.needGold = parcel.readInt();
        this.type = parcel.readInt();
    }

    public static final Creator<AwardEntity> CREATOR = new Creator<AwardEntity>() {
        @Override
        public AwardEntity createFromParcel(Parcel parcel) {
            return new AwardEntity(parcel);
        }

        @Override
        public AwardEntity[] newArray(int size) {
            return new AwardEntity[size];
        }
    };
}
