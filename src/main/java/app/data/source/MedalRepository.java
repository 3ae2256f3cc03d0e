/*
 * Medal list source calling getOwnerMedal with no parameters; only refresh affects the call,
 * choosing request type 1 over 4.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.MedalEntity;

import io.reactivex.Observable;

import java.util.List;

public class MedalRepository implements ListContract<MedalEntity> {

    @Override
    public Observable<List<MedalEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getOwnerMedal", refresh);
    }

}
