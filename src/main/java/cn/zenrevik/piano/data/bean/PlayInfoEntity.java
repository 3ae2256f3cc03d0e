/*
 * The result of one playing session: speed, mode, timing, score, stars, gold, target music and
 * bar, and per-bar error details. It is mapped by Gson and passed between components as a Parcel.
 * Field initializers give a new instance speed 60, mode 1 and type 3, and the Parcel constructor
 * overwrites them with the parceled values. errorInfo is written with writeList and rebuilt with
 * ErrorInfoEntity's class loader.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayInfoEntity implements Parcelable {
    /**
     * 演奏速度
     */
    public int beat = 60;

    public String date;

    public int duration;

    /**
     * 未登录用户只上传id（未登录播放出来的金币不发放）
     */
    public int id;

    public String endTime;

    public int gold;

    /**
     * Serialized under the JSON key musicId; Gson also accepts mid when reading.
     */
    @SerializedName(value = "musicId", alternate = "mid")
    public int mid;

    public int mode = 1;

    public int score;

    /**
     * 小节Id
     */
    public String sectionId;

    public int sid;

    public int star;

    /**
     * 开始时间
     */
    public String startTime;

    /**
     * 作品类型 0:手机播放视频 1:手机播放音频2:手机自弹自唱音频  3:智能钢琴弹奏 4:智能钢琴自弹自唱
     */
    public int type = 3;

    public List<ErrorInfoEntity> errorInfo = new ArrayList<ErrorInfoEntity>();

    public PlayInfoEntity() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the constructor: beat, date, duration, endTime, gold, id, mid,
     * mode, score, sectionId, sid, star, startTime, type, then errorInfo.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.beat);
        dest.writeString(this.date);
        dest.writeInt(this.duration);
        dest.writeString(this.endTime);
        dest.writeInt(this.gold);
        dest.writeInt(this.id);
        dest.writeInt(this.mid);
        dest.writeInt(this.mode);
        dest.writeInt(this.score);
        dest.writeString(this.sectionId);
        dest.writeInt(this.sid);
        dest.writeInt(this.star);
        dest.writeString(this.startTime);
        dest.writeInt(this.type);
        // writeList stores each ErrorInfoEntity with its class name, so reading it back needs a
        // class loader that can find ErrorInfoEntity.
        dest.writeList(this.errorInfo);
    }

    public PlayInfoEntity(Parcel in) {
        this.beat = in.readInt();
        this.date = in.readString();
        this.duration = in.readInt();
        this.endTime = in.readString();
        this.gold = in.readInt();
        this.id = in.readInt();
        this.mid = in.readInt();
        this.mode = in.readInt();
        this.score = in.readInt();
        this.sectionId = in.readString();
        this.sid = in.readInt();
        this.star = in.readInt();
        this.startTime = in.readString();
        this.type = in.readInt();
        // A fresh list replaces the initializer's list so that readList appends into an empty one.
        this.errorInfo = new ArrayList<ErrorInfoEntity>();
        in.readList(this.errorInfo, ErrorInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlayInfoEntity> CREATOR = new Parcelable.Creator<PlayInfoEntity>() {
        @Override
        public PlayInfoEntity createFromParcel(Parcel source) {
            return new PlayInfoEntity(source);
        }

        @Override
        public PlayInfoEntity[] newArray(int size) {
            return new PlayInfoEntity[size];
        }
    };

    public int homeworkId;
}
