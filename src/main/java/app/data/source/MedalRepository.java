package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.MedalEntity;

import e.a.h_2;

import java.util.List;

public class MedalRepository implements ListContract<MedalEntity> {

    @Override
    public h_2<List<MedalEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getOwnerMedal", refresh);
    }

}
