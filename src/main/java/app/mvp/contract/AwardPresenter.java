/*
 * Base for award list presenters, adding two abstract hooks for loaded and refreshed awards on top
 * of BaseListPresenter.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardEntity;
import cn.zenrevik.piano.mvp.contract.AwardContract$View;

public abstract class AwardPresenter extends BaseListPresenter<AwardEntity, AwardContract, AwardContract$View> {

    public abstract void onAwardsLoaded();

    public abstract void onAwardsRefresh();

}
