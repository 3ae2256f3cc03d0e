package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

/**
 * Report list of DateRecordsEntity rows; showDayDetail takes an int selecting the day.
 */
public interface PracticeReportContract$View extends BaseRecycleContract$View<PracticeReportBean.DateRecordsEntity> {
    void showDayDetail(int i);
}
