/*
 * Submits a finished practice session to the addPractice API and receives the play-over result.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PlayOverContract;
import app.image2.JsonUtils;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;

import java.util.List;

public class PracticeRepository implements PlayOverContract {

    @Override
    public Observable<PlayOverBean> submitPlay(PlayInfoEntity entity) {
        // The entity is serialized to a JSON string and parsed back so it can be sent as a
        // JsonObject body; getAsJsonObject throws if the JSON is not an object.
        String json = JsonUtils.toJson(entity);
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        return ApiClient.request("addPractice", body, 1);
    }

    @Override
    public Observable<List<PlayOverBean.RanksEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

}
