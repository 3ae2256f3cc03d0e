/*
 * List view of PlayOverBean.RanksEntity rows that also supplies a PlayAnimHolder chart and the
 * PlayInfoEntity, and shows gold and star totals.
 */
package cn.zenrevik.piano.mvp.contract;

import app.mvp.contract.PlayAnimHolder;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;

public interface PlayResultContract$View extends BaseRecycleContract$View<PlayOverBean.RanksEntity> {
    PlayAnimHolder getChart();

    PlayInfoEntity getPlayInfo();

    void showScoreSummary(int gold, int stars);
}
