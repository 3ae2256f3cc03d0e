/*
 * Broadcast-room list source calling getBroadcastRoomList without parameters; page is ignored and
 * refresh selects request type 1 instead of 4.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.LiveRoomEntity;

import io.reactivex.Observable;

import java.util.List;

public class LiveRoomRepository implements ListContract<LiveRoomEntity> {

    @Override
    public Observable<List<LiveRoomEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getBroadcastRoomList", refresh);
    }

}
