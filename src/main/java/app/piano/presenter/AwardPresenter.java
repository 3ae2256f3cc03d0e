/*
 * Connects the award screen to ChangeAwardRepository and turns its callbacks into navigation:
 * tapping an award shows its detail dialog, onAwardsLoaded opens the award record fragment, and
 * onAwardsRefresh shows the gold rule dialog.
 */
package app.piano.presenter;

import android.view.View;

import app.data.source.ChangeAwardRepository;
import app.mvp.contract.AwardContract;

import cn.zenrevik.piano.data.bean.AwardEntity;
import cn.zenrevik.piano.ui.dialog.AwardDetailDialog;
import cn.zenrevik.piano.ui.dialog.GoldRuleDialog;
import cn.zenrevik.piano.ui.fragment.list.gold.AwardRecordFragment;

public class AwardPresenter extends app.mvp.contract.AwardPresenter {
    @Override
    public AwardContract createModel() {
        return new ChangeAwardRepository();
    }

    @Override
    public void setup() {
    }

    @Override
    public void onItemClick(int position, AwardEntity item, View... views) {
        AwardDetailDialog.showAwardDetail(contractView.getFragmentManager(), item);
    }

    @Override
    public void onAwardsLoaded() {
        // When the view has already detached, a late callback does nothing instead of starting a
        // fragment.
        if (contractView == null) return;
        contractView.startFragment(AwardRecordFragment.newInstance());
    }

    @Override
    public void onAwardsRefresh() {
        if (null == contractView) {
            return;
        }
        GoldRuleDialog.show(contractView.getFragmentManager());
    }
}
