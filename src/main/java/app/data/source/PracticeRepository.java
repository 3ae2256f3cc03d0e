package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PlayOverContract;
import app.image2.JsonUtils;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;

import d.d.a.m;
import d.d.a.o;

import e.a.h_2;

import java.util.List;

public class PracticeRepository implements PlayOverContract {

    @Override
    public h_2<PlayOverBean> submitPlay(PlayInfoEntity entity) {
        String json = JsonUtils.toJson(entity);
        m body = new o().c(json).b();
        return ApiClient.request("addPractice", body, 1);
    }

    @Override
    public h_2<List<PlayOverBean.RanksEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

}
