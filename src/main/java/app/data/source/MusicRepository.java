/*
 * Music data source whose working call loads the music list of one opern, switching to the live
 * endpoint when PlayLivePresenter.isLive is set.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.MusicContract;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.MusicListBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class MusicRepository implements MusicContract {

    @Override
    public Observable<List<MusicInfoEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

    @Override
    public Observable<MusicListBean> loadMusicList(int opernId, boolean isRefresh) {
        JsonObject params = new JsonObject();
        params.addProperty("opernId", opernId);
        // Refresh maps to request type 1 and otherwise to type 3, unlike requestOnce, which falls
        // back to type 4.
        return ApiClient.request(PlayLivePresenter.isLive ? "getOpernMusic4Live" : "getOpernMusic", params, isRefresh ? 1 : 3);
    }

}
