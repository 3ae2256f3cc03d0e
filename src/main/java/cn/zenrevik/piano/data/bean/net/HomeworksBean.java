/*
 * Groups the HomeworkEntity items for one date, with a totalFlag value alongside.
 */
package cn.zenrevik.piano.data.bean.net;

import cn.zenrevik.piano.data.bean.HomeworkEntity;

import java.util.List;

public class HomeworksBean {

    public String date;
    public int totalFlag;
    public List<HomeworkEntity> homeworks;

}
