/*
 * Award-record list presenter base, binding BaseListPresenter's list loading to
 * AwardRecordContract models and views.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;
import cn.zenrevik.piano.mvp.contract.AwardRecordContract$View;

public abstract class AwardRecordPresenter extends BaseListPresenter<AwardRecordEntity, AwardRecordContract, AwardRecordContract$View> {
}
