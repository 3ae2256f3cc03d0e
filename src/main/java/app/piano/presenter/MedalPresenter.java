/*
 * Shows medals from a MedalRepository using the generic list presenter; it adds no startup work
 * and ignores taps, so loading and paging come from BaseListPresenter.
 */
package app.piano.presenter;

import android.view.View;

import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;
import app.data.source.MedalRepository;

import cn.zenrevik.piano.data.bean.MedalEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;

public class MedalPresenter extends BaseListPresenter<MedalEntity, ListContract<MedalEntity>, BaseRecycleContract$View<MedalEntity>> {
    @Override
    public ListContract<MedalEntity> createModel() {
        return new MedalRepository();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onItemClick(int position, MedalEntity item, View... itemViews) {

    }
}
