/*
 * Lists live rooms from a LiveRoomRepository through the base list presenter and asks the view to
 * load more whenever an update event arrives; taps on rooms do nothing.
 */
package app.piano.presenter;

import android.view.View;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;
import app.data.source.LiveRoomRepository;

import cn.zenrevik.piano.data.bean.LiveRoomEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;

public class LiveRoomPresenter extends BaseListPresenter<LiveRoomEntity, ListContract<LiveRoomEntity>, BaseRecycleContract$View<LiveRoomEntity>> {

    @Override
    public ListContract<LiveRoomEntity> createModel() {
        return new LiveRoomRepository();
    }

    @Override
    public void onViewReady() {
        // Any non-null status, whatever its number, makes the view call onLoadMore; a null status
        // is dropped.
        EventBus.get("key_observer_update_live_room", Integer.class).observe(view, status -> {
            if (view == null || status == null) {
                return;
            }
            view.onLoadMore();
        });
    }

    @Override
    public void onItemClick(int position, LiveRoomEntity item, View... itemViews) {

    }
}
