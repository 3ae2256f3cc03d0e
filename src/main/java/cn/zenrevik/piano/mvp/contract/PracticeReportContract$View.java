package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

/**
 * Report list of DateRecordsEntity rows; showGraspCount shows how many pieces are mastered.
 */
public interface PracticeReportContract$View extends BaseRecycleContract$View<PracticeReportBean.DateRecordsEntity> {
    void showGraspCount(int count);
}
