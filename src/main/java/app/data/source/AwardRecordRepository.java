/*
 * Award-record list source backed by the getRecord API, which is called without parameters.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.AwardRecordContract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;

import io.reactivex.Observable;

import java.util.List;

public class AwardRecordRepository implements AwardRecordContract {

    /**
     * The page number is ignored; refresh only chooses between ApiClient request types 1 and 4.
     */
    @Override
    public Observable<List<AwardRecordEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getRecord", refresh);
    }

}
