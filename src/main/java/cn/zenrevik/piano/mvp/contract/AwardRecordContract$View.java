/*
 * Marker view contract binding the shared list-screen methods to AwardRecordEntity rows.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;

public interface AwardRecordContract$View extends BaseRecycleContract$View<AwardRecordEntity> {
}
