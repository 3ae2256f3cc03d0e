/*
 * Carries a user's profile fields, filled by Gson from JSON and passed between Android components
 * as a Parcelable. writeToParcel writes only the seventeen fields listed there and does not call
 * into the CheckableState superclass. Nothing the superclass holds travels through a parcel.
 * isStudent is also left out, so an instance rebuilt from a Parcel always gets its initializer
 * value, true.
 */
package cn.zenrevik.applibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.CheckableState;

import com.google.gson.annotations.SerializedName;

public class UserEntity extends CheckableState implements Parcelable {

    public String sid;
    public int age;
    public int gold;
    public String icon;
    public int id;
    public int level;
    public String mobile;
    public String nickname;

    /**
     * Gson accepts both schoolAge and schoolage as the JSON key for this field, and writes it back
     * as schoolAge.
     */
    @SerializedName(value = "schoolAge", alternate = "schoolage")
    public int schoolAge;
    public int masterNum;
    public int medalCount;
    public long todayPlayTime;//今日练琴时长
    public int notReadMessage;
    public String college;
    public String company;
    public int status;
    public int type;

    /**
     * Absent from the parcel and from toString, so the value a sender set is lost when the object
     * is parcelled.
     */
    public boolean isStudent = true; //是否是学员身份（默认为true）

    public UserEntity() {
    }

    @Override
    public String toString() {
        // Lists every field declared in this class except isStudent.
        return "UserEntity{" +
                "sid='" + sid + '\'' +
                ", age=" + age +
                ", gold=" + gold +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", level=" + level +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", schoolAge=" + schoolAge +
                ", masterNum=" + masterNum +
                ", medalCount=" + medalCount +
                ", todayPlayTime=" + todayPlayTime +
                ", notReadMessage=" + notReadMessage +
                ", college='" + college + '\'' +
                ", company='" + company + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly. todayPlayTime is the only long, so
        // it must stay a writeLong and readLong pair.
        dest.writeString(this.sid);
        dest.writeInt(this.age);
        dest.writeInt(this.gold);
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeInt(this.schoolAge);
        dest.writeInt(this.masterNum);
        dest.writeInt(this.medalCount);
        dest.writeLong(this.todayPlayTime);
        dest.writeInt(this.notReadMessage);
        dest.writeString(this.college);
        dest.writeString(this.company);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
    }

    public UserEntity(Parcel in) {
        this.sid = in.readString();
        this.age = in.readInt();
        this.gold = in.readInt();
        this.icon = in.readString();
        this.id = in.readInt();
        this.level = in.readInt();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.schoolAge = in.readInt();
        this.masterNum = in.readInt();
        this.medalCount = in.readInt();
        this.todayPlayTime = in.readLong();
        this.notReadMessage = in.readInt();
        this.college = in.readString();
        this.company = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
