/*
 * Lists practice report date records loaded from PracticeReportSource. After the base class takes
 * the list, it also shows the grasp count from the model.
 */
package app.piano.presenter;

import android.view.View;

import app.mvp.contract.PracticeReportContract;
import app.mvp.contract.BaseListPresenter;
import app.data.source.PracticeReportSource;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;
import cn.zenrevik.piano.mvp.contract.PracticeReportContract$View;

import java.util.List;

public class PracticeReportPresenter extends BaseListPresenter<PracticeReportBean.DateRecordsEntity,
        PracticeReportContract, PracticeReportContract$View> {

    @Override
    public void bindItem(int position, PracticeReportBean.DateRecordsEntity entity, View... views) {
    }

    @Override
    public void onListLoaded(List<PracticeReportBean.DateRecordsEntity> data) {
        super.onListLoaded(data);

        // Read after the base handling; needs both view and model set.
        view.showGraspCount(model.getGraspCount());
    }

    @Override
    public PracticeReportContract createModel() {
        return new PracticeReportSource();
    }

    @Override
    public void onInit() {
    }
}
