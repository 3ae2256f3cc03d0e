/*
 * Practice result source that submits a play entity and receives the play-over result, besides
 * listing ranks.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;

import io.reactivex.Observable;

public interface PlayOverContract extends ListContract<PlayOverBean.RanksEntity> {
    Observable<PlayOverBean> submitPlay(PlayInfoEntity entity);
}
