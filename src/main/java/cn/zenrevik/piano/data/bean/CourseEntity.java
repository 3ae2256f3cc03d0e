/*
 * A lesson booking with date, start and end times, duration, room, status, and the teacher and
 * student ids, plus the full student profile as a nested UserEntity. writeToParcel and the Parcel
 * constructor walk the ten fields in the same order. The student is written with writeParcelable
 * and rebuilt through UserEntity's class loader.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.applibrary.bean.UserEntity;

public class CourseEntity implements Parcelable {
    public String date;
    public int duration;
    public String endTime;
    public int id;
    public int roomId;
    public String startTime;
    public int status;
    public UserEntity student;
    public int studentId;
    public int teacherId;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.date);
        parcel.writeInt(this.duration);
        parcel.writeString(this.endTime);
        parcel.writeInt(this.id);
        parcel.writeInt(this.roomId);
        parcel.writeString(this.startTime);
        parcel.writeInt(this.status);
        // writeParcelable records the student's class name before its data. A null student is
        // written as a null marker and read back as null.
        parcel.writeParcelable(this.student, flags);
        parcel.writeInt(this.studentId);
        parcel.writeInt(this.teacherId);
    }

    public CourseEntity() {
    }

    public CourseEntity(Parcel parcel) {
        this.date = parcel.readString();
        this.duration = parcel.readInt();
        this.endTime = parcel.readString();
        this.id = parcel.readInt();
        this.roomId = parcel.readInt();
        this.startTime = parcel.readString();
        this.status = parcel.readInt();
        // The cast is needed because readParcelable returns a general Parcelable here.
        this.student = (UserEntity) parcel.readParcelable(UserEntity.class.getClassLoader());
        this.studentId = parcel.readInt();
        this.teacherId = parcel.readInt();
    }

    public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel parcel) {
            return new CourseEntity(parcel);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };
}
