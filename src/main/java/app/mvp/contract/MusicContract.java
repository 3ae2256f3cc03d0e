/*
 * Music list source that also loads the music list of one opern by id, with a refresh flag.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.MusicListBean;

import io.reactivex.Observable;

public interface MusicContract extends ListContract<MusicInfoEntity> {

    Observable<MusicListBean> loadMusicList(int opernId, boolean isRefresh);

}
