package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.ClockEntity;

/**
 * AwardEntity-style list view for ClockEntity rows, adding removeItem(int) beside the inherited
 * refreshItem(int).
 */
public interface ClockListContract$View extends BaseRecycleContract$View<ClockEntity> {
    void removeItem(int index);
}
