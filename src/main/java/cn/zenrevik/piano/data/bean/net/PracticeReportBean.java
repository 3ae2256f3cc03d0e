package cn.zenrevik.piano.data.bean.net;

import d.b.a.a.a.b.a;
import d.b.a.a.a.b.c_2;

import java.util.List;

public class PracticeReportBean {

    public int graspCount;
    public List<DateRecordsEntity> dateRecords;

    public static class DateRecordsEntity extends a<RecordsEntity> implements c_2 {
        public String date;
        public int dayPlayCount;
        public int dayPlayDuration;
        public List<RecordsEntity> records;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }

    }

    public static class RecordsEntity implements c_2 {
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
