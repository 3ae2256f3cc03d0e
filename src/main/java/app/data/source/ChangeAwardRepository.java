package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.AwardContract;

import cn.zenrevik.piano.data.bean.AwardEntity;

import e.a.h_2;

import java.util.List;

public class ChangeAwardRepository implements AwardContract {

    @Override
    public h_2<List<AwardEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getChangeAward", refresh);
    }

}
