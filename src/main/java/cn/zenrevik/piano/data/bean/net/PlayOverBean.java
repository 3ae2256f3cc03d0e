/*
 * Holds the result of a finished play that the homework submission and practice calls return,
 * namely earned gold, a star score, an id and a ranking list. It and its nested RanksEntity
 * implement Parcelable, each writing and reading its fields in one fixed order.
 */
package cn.zenrevik.piano.data.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.applibrary.bean.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayOverBean implements Parcelable {
    public int gold;
    public int star;
    public List<RanksEntity> ranks = new ArrayList<>();
    public int id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as gold, star, ranks, id, and the Parcel constructor must read them
        // back in exactly this order.
        dest.writeInt(this.gold);
        dest.writeInt(this.star);
        dest.writeList(this.ranks);
        dest.writeInt(this.id);
    }

    public PlayOverBean() {
    }

    public PlayOverBean(Parcel in) {
        this.gold = in.readInt();
        this.star = in.readInt();
        this.ranks = new ArrayList<RanksEntity>();
        // readList appends into the list it is given and uses the RanksEntity class loader to
        // rebuild each element through that class's CREATOR.
        in.readList(this.ranks, RanksEntity.class.getClassLoader());
        this.id = in.readInt();
    }

    public static final Creator<PlayOverBean> CREATOR = new Creator<PlayOverBean>() {
        @Override
        public PlayOverBean createFromParcel(Parcel source) {
            return new PlayOverBean(source);
        }

        @Override
        public PlayOverBean[] newArray(int size) {
            return new PlayOverBean[size];
        }
    };

    /**
     * One ranking row holding a rank position, a star score and the ranked user, parcelled in
     * rank, star, user order.
     */
    public static class RanksEntity implements Parcelable {
        /**
         * rank : 1
         * star : 85
         */

        public int rank;
        public int star;
        public UserEntity user;

        public RanksEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.rank);
            dest.writeInt(this.star);
            dest.writeParcelable(this.user, flags);
        }

        public RanksEntity(Parcel in) {
            this.rank = in.readInt();
            this.star = in.readInt();
            // user comes back null when null was written, since writeParcelable records a null
            // marker instead of a class name.
            this.user = in.readParcelable(UserEntity.class.getClassLoader());
        }

        public static final Creator<RanksEntity> CREATOR = new Creator<RanksEntity>() {
            @Override
            public RanksEntity createFromParcel(Parcel source) {
                return new RanksEntity(source);
            }

            @Override
            public RanksEntity[] newArray(int size) {
                return new RanksEntity[size];
            }
        };
    }
}
