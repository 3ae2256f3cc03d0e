/*
 * Binds the award record list to AwardRecordRepository as its model; setup and item taps do
 * nothing, so loading and display come entirely from the inherited AwardRecordPresenter base.
 */
package app.piano.presenter;

import android.view.View;

import app.data.source.AwardRecordRepository;
import app.mvp.contract.AwardRecordContract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;

public class AwardRecordPresenter extends app.mvp.contract.AwardRecordPresenter {
    @Override
    public AwardRecordContract createModel() {
        return new AwardRecordRepository();
    }

    @Override
    public void setup() {
    }

    @Override
    public void onItemClick(int position, AwardRecordEntity item, View... views) {
    }


}
