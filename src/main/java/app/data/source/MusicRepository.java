package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.MusicContract;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.MusicListBean;

import d.d.a.m;

import e.a.h_2;

import java.util.List;

public class MusicRepository implements MusicContract {

    @Override
    public h_2<List<MusicInfoEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

    @Override
    public h_2<MusicListBean> loadMusicList(int opernId, boolean isRefresh) {
        m params = new m();
        params.i("opernId", opernId);
        return ApiClient.request(PlayLivePresenter.isLive ? "getOpernMusic4Live" : "getOpernMusic", params, isRefresh ? 1 : 3);
    }

}
