/*
 * Marker view contract binding the shared list-screen methods to AwardEntity rows.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardEntity;

public interface AwardContract$View extends BaseRecycleContract$View<AwardEntity> {
}
