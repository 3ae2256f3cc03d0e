/*
 * Award list source that fetches getChangeAward with no parameters; page is ignored and refresh
 * picks request type 1 over 4.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.AwardContract;

import cn.zenrevik.piano.data.bean.AwardEntity;

import io.reactivex.Observable;

import java.util.List;

public class ChangeAwardRepository implements AwardContract {

    @Override
    public Observable<List<AwardEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getChangeAward", refresh);
    }

}
