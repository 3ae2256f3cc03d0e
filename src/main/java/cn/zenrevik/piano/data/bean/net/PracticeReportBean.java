/*
 * Practice report made of a graspCount plus per-day DateRecordsEntity groups, each holding
 * RecordsEntity rows. Both nested types implement MultiItemEntity, so a single list adapter can
 * tell the two kinds apart by item type.
 */
package cn.zenrevik.piano.data.bean.net;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PracticeReportBean {

    public int graspCount;
    public List<DateRecordsEntity> dateRecords;

    public static class DateRecordsEntity implements MultiItemEntity {
        public String date;
        public int dayPlayCount;
        public int dayPlayDuration;
        public List<RecordsEntity> records;

        /**
         * Item type 0 marks a day group and RecordsEntity uses 1, so the two values must stay
         * distinct for the adapter to tell them apart.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public int getLevel() {
            return 0;
        }

    }

    public static class RecordsEntity implements MultiItemEntity {
        /**
         * musicName : 刀剑如梦游园惊梦
         * playCount : 5
         * playDuration : 4521
         * maxStar : 4
         * type : 2
         */
        public String maxStar;
        public String musicName;
        public int playCount;
        public int playDuration;
        public int type;
        public String date;


        @Override
        public int getItemType() {
            return 1;
        }
    }
}
