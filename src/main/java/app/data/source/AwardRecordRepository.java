package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.AwardRecordContract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;

import e.a.h_2;

import java.util.List;

public class AwardRecordRepository implements AwardRecordContract {

    @Override
    public h_2<List<AwardRecordEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getRecord", refresh);
    }

}
