/*
 * Clock list presenter base that ties ClockContract models to the clock list view.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.ClockEntity;
import cn.zenrevik.piano.mvp.contract.ClockListContract$View;

public abstract class ClockListPresenter extends BaseListPresenter<ClockEntity, ClockContract, ClockListContract$View> {
}
