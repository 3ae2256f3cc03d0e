/*
 * A score record used both as a Gson mapping target and as a Parcelable, with a nested
 * VideosEntity list of recordings. getLocalSavePath lazily builds a local file path from a
 * FileDirs directory and the score name, and caches it in localSavePath. isPathExist checks that
 * path on disk. writeToParcel and the Parcel constructor share a fixed field order. The video list
 * is written with writeList and read back with VideosEntity's class loader.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.image2.FileDirs;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicInfoEntity implements Parcelable {

    public int id;
    /**
     * 乐曲名
     */
    public String name;
    /**
     * 页码
     */
    public String page;
    /**
     * 乐曲曲谱图
     */
    public String cover;
    /**
     * 歌词/副标题
     */
    public String subtitle;
    /**
     * Gson fills opernid from the JSON key opernid or the alternate oid, and serializes it as
     * opernid.
     */
    @SerializedName(value = "opernid", alternate = "oid")
    public int opernid;
    /**
     * 音乐地址
     */
    public String fileurl;
    public int musicScale;
    public int sort;
    public int mode;
    public int level;
    public int distance;
    /**
     * 音谱作者
     */
    public String author;
    /**
     * status无效=0  有效=1
     */
    public String duration;
    public int status;

    /**
     * 音谱录制视频
     */
    public List<VideosEntity> videos;
    /**
     * 原创图片对应的CDN链接
     */
    public List<String> picUrlList;
    /**本地保存路径*/
    public String localSavePath;

    /**
     * The path is computed only when localSavePath is null or empty. Once set, the cached value is
     * returned even if name changes later. Example: with directory path D and name "Minuet", the
     * first call stores and returns D followed directly by Minuet, because no separator is added
     * here.
     */
    public String getLocalSavePath() {
        if (TextUtils.isEmpty(localSavePath)){
            localSavePath = FileDirs.getDirPath(5) + name;
        }
        return localSavePath;
    }

    /**
     * Resolves the path through getLocalSavePath, so calling this also fills the cache. It returns
     * true for any existing file or directory at that path.
     */
    public boolean isPathExist() {
        File file = new File(getLocalSavePath());
        return file.exists();
    }

    public MusicInfoEntity() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order author, cover, distance, duration, fileurl, id, level, musicScale, mode, name,
     * opernid, page, sort, status, subtitle, videos is the wire layout the constructor reads back.
     * Only these fields are carried.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author);
        dest.writeString(this.cover);
        dest.writeInt(this.distance);
        dest.writeString(this.duration);
        dest.writeString(this.fileurl);
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeInt(this.musicScale);
        dest.writeInt(this.mode);
        dest.writeString(this.name);
        dest.writeInt(this.opernid);
        dest.writeString(this.page);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        dest.writeString(this.subtitle);
        dest.writeList(this.videos);
    }

    public MusicInfoEntity(Parcel in) {
        this.author = in.readString();
        this.cover = in.readString();
        this.distance = in.readInt();
        this.duration = in.readString();
        this.fileurl = in.readString();
        this.id = in.readInt();
        this.level = in.readInt();
        this.musicScale = in.readInt();
        this.mode = in.readInt();
        this.name = in.readString();
        this.opernid = in.readInt();
        this.page = in.readString();
        this.sort = in.readInt();
        this.status = in.readInt();
        this.subtitle = in.readString();
        // A new list is created first because readList appends into the list it is given.
        this.videos = new ArrayList<VideosEntity>();
        in.readList(this.videos, VideosEntity.class.getClassLoader());
    }

    public static final Creator<MusicInfoEntity> CREATOR = new Creator<MusicInfoEntity>() {
        @Override
        public MusicInfoEntity createFromParcel(Parcel source) {
            return new MusicInfoEntity(source);
        }

        @Override
        public MusicInfoEntity[] newArray(int size) {
            return new MusicInfoEntity[size];
        }
    };

    /**
     * One recorded video attached to a score. It parcels its six fields in the same order it reads
     * them, with uid kept as a long.
     */
    public static class VideosEntity implements Parcelable {

        public int id;

        public int musicid;
        public String name;
        public int opernid;
        public long uid;
        public String video;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.musicid);
            dest.writeString(this.name);
            dest.writeInt(this.opernid);
            dest.writeLong(this.uid);
            dest.writeString(this.video);
        }

        public VideosEntity() {
        }

        public VideosEntity(Parcel in) {
            this.id = in.readInt();
            this.musicid = in.readInt();
            this.name = in.readString();
            this.opernid = in.readInt();
            this.uid = in.readLong();
            this.video = in.readString();
        }

        public static final Creator<VideosEntity> CREATOR = new Creator<VideosEntity>() {
            @Override
            public VideosEntity createFromParcel(Parcel source) {
                return new VideosEntity(source);
            }

            @Override
            public VideosEntity[] newArray(int size) {
                return new VideosEntity[size];
            }
        };
    }
}
