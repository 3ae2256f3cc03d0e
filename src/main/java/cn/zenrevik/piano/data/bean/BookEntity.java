/*
 * A textbook record carrying publisher details, classification, status flags and its list of
 * MusicInfoEntity scores. It is parcelable, so a whole book and its music list can travel in one
 * Parcel. writeToParcel and the Parcel constructor share one fixed field sequence. The nested
 * scores are written with writeList and rebuilt with the MusicInfoEntity class loader.
 */
package cn.zenrevik.piano.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookEntity implements Parcelable {
    public String author;
    /**
     * 是否默认 0 否 1 是
     */
    public int defaultUsed;
    public String icon;
    /**
     * 教材id
     */
    public int id;
    public String name;
    /**
     * 乐谱列表
     */
    public List<MusicInfoEntity> musics;
    /**
     * 出版社id
     */
    public int pid;
    /**
     * 出版社名称
     */
    public String pName;
    public int sort;
    /**
     * 出版社图标
     */
    public String pIcon;

    public BookEntity() {}

    /**
     * 默认0
     * 1 有篇章
     * 2 没有具体篇章
     */
    public int hasP;

    public String press;

    /**
     * 教材分类ID
     */
    public int cid;

    /**
     * 状态  0无效 1有效（默认1）
     */
    public int status;

    public int describeContents() {
        return 0;
    }

    /**
     * The sequence id, hasP, cid, icon, name, author, press, pid, pIcon, pName, musics,
     * defaultUsed, sort, status is the wire layout, and the constructor reads exactly this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.hasP);
        dest.writeInt(this.cid);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.press);
        dest.writeInt(this.pid);
        dest.writeString(this.pIcon);
        dest.writeString(this.pName);
        dest.writeList(this.musics);
        dest.writeInt(this.defaultUsed);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
    }

    public BookEntity(Parcel in) {
        this.id = in.readInt();
        this.hasP = in.readInt();
        this.cid = in.readInt();
        this.icon = in.readString();
        this.name = in.readString();
        this.author = in.readString();
        this.press = in.readString();
        this.pid = in.readInt();
        this.pIcon = in.readString();
        this.pName = in.readString();
        // A fresh list is created because readList only appends into an existing list. The class
        // loader lets it resolve the MusicInfoEntity entries that writeList recorded by class
        // name.
        this.musics = new ArrayList<MusicInfoEntity>();
        in.readList(this.musics, MusicInfoEntity.class.getClassLoader());
        this.defaultUsed = in.readInt();
        this.sort = in.readInt();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<BookEntity> CREATOR = new Parcelable.Creator<BookEntity>() {
        @Override
        public BookEntity createFromParcel(Parcel source) {
            return new BookEntity(source);
        }

        @Override
        public BookEntity[] newArray(int size) {
            return new BookEntity[size];
        }
    };
}
