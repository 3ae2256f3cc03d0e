/*
 * Serves clock entries from the local ClockDao instead of the network, wrapping the query in an
 * Observable.
 */
package app.data.source;

import app.database.ClockDao;
import app.mvp.contract.ClockContract;
import app.net.retrofit.RxUtils;

import cn.zenrevik.piano.data.bean.ClockEntity;

import io.reactivex.Observable;

import java.util.List;

public class ClockRepository implements ClockContract {

    @Override
    public Observable<List<ClockEntity>> loadPage(int page, boolean refresh) {
        // Every subscription reruns queryAll, emits the whole list once and completes; page and
        // refresh are unused.
        return Observable.<List<ClockEntity>>create(e -> {
            e.onNext(ClockDao.getInstance().queryAll());
            e.onComplete();
        }).compose(RxUtils.ioToMainTransformer());
    }

}
