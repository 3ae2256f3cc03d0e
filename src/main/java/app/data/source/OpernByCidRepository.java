package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.data.bean.BookEntity;

import d.d.a.m;

import e.a.h_2;

import java.util.List;

public class OpernByCidRepository implements ListContract<BookEntity> {

    @Override
    public h_2<List<BookEntity>> loadPage(int page, boolean refresh) {
        m params = new m();
        params.i("cid", page);
        return ApiClient.request(PlayLivePresenter.isLive ? "getOpernByCid4Live" : "getOpernByCid", params, 3);
    }

}
