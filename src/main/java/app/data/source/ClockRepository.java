package app.data.source;

import app.database.ClockDao;
import app.mvp.contract.ClockContract;
import app.net.retrofit.RxUtils;

import cn.zenrevik.piano.data.bean.ClockEntity;

import e.a.h_2;

import java.util.List;

public class ClockRepository implements ClockContract {

    @Override
    public h_2<List<ClockEntity>> loadPage(int page, boolean refresh) {
        return h_2.o(e -> {
            e.f(ClockDao.getInstance().queryAll());
            e.a();
        }).j(RxUtils.ioToMainTransformer());
    }

}
