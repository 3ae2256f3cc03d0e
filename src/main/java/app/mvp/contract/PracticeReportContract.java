/*
 * Practice report list source of date records that also reports an integer grasp count.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

public interface PracticeReportContract extends ListContract<PracticeReportBean.DateRecordsEntity> {
    int getGraspCount();
}
