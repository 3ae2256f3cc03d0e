/*
 * Holds one message's fields and moves them through Android Parcels. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order with the same types, because a Parcel
 * carries no field names. CREATOR is what the framework uses to rebuild single instances and
 * arrays.
 */
package cn.zenrevik.applibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntity implements Parcelable {

    public String content;
    public int courseId;
    public String createTime;
    public String extra;
    public int id;
    public boolean isChecked;
    public String mobile;
    public String pic;
    public int roomId;
    public long ruid;
    public int status;
    public String title;
    public int type;
    public int uid;

    public MessageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the declaration order. A new field must be added at the same
        // position here and in the Parcel constructor, or every later field is read from the wrong
        // bytes.
        dest.writeString(this.content);
        dest.writeString(this.extra);
        dest.writeInt(this.id);
        dest.writeString(this.mobile);
        dest.writeLong(this.ruid);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.uid);
        dest.writeString(this.createTime);
        // The boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseId);
        dest.writeString(this.pic);
        dest.writeInt(this.roomId);
    }

    public MessageEntity(Parcel in) {
        this.content = in.readString();
        this.extra = in.readString();
        this.id = in.readInt();
        this.mobile = in.readString();
        this.ruid = in.readLong();
        this.status = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.uid = in.readInt();
        this.createTime = in.readString();
        this.isChecked = in.readByte() != 0;
        this.courseId = in.readInt();
        this.pic = in.readString();
        this.roomId = in.readInt();
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
