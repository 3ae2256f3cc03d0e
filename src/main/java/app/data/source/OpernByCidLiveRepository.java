/*
 * Loads opern book lists for a cid, always through the plain getOpernByCid endpoint whatever the
 * live flag says.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.BookEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class OpernByCidLiveRepository implements ListContract<BookEntity> {

    @Override
    public Observable<List<BookEntity>> loadPage(int page, boolean refresh) {
        JsonObject params = new JsonObject();
        // The page argument is sent as cid; refresh picks request type 1, otherwise 4.
        params.addProperty("cid", page);
        return ApiClient.requestOnce("getOpernByCid", params, refresh);
    }

}
