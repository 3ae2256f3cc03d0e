/*
 * Loads book lists for one pid, choosing the live or the regular endpoint by the static
 * PlayLivePresenter.isLive flag.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.data.bean.BookEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class BookByPidRepository implements ListContract<BookEntity> {

    @Override
    public Observable<List<BookEntity>> loadPage(int page, boolean refresh) {
        JsonObject params = new JsonObject();
        // The page argument is sent as the pid value rather than being used for paging.
        params.addProperty("pid", page);
        // The flag is read on every call, so the endpoint follows its value at that moment.
        return ApiClient.requestOnce(PlayLivePresenter.isLive ? "getListByPid4Live" : "getListByPid", params, refresh);
    }

}
