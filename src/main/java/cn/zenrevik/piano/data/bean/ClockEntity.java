/*
 * Alarm clock settings (time string, repeat rule, label, on/off switch) that can be sent through a
 * Parcel. parseRepeat turns the rule into display text through ClockAlarmManager.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ClockAlarmManager;

public class ClockEntity implements Parcelable {
    public String date;
    /**
     * 默认不重复
     */
    public int rule = 0;
    public String label;
    public boolean isOpen;

    /**
     * Delegates to ClockAlarmManager.formatRule, passing shortDate through unchanged together with
     * the current rule.
     */
    public String parseRepeat(boolean shortDate) {
        return ClockAlarmManager.formatRule(shortDate, rule);
    }

    public ClockEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.rule);
        dest.writeString(this.label);
        // isOpen is stored as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    public int id;

    public ClockEntity(Parcel in) {
        this.date = in.readString();
        this.rule = in.readInt();
        this.label = in.readString();
        this.isOpen = in.readByte() != 0;
    }

    public static final Creator<ClockEntity> CREATOR = new Creator<ClockEntity>() {
        @Override
        public ClockEntity createFromParcel(Parcel source) {
            return new ClockEntity(source);
        }

        @Override
        public ClockEntity[] newArray(int size) {
            return new ClockEntity[size];
        }
    };
}
