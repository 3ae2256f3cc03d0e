package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.LiveRoomEntity;

import e.a.h_2;

import java.util.List;

public class LiveRoomRepository implements ListContract<LiveRoomEntity> {

    @Override
    public h_2<List<LiveRoomEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getBroadcastRoomList", refresh);
    }

}
