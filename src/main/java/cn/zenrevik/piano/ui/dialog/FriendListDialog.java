/*
 * Shows a list of UserEntity friends in a RecyclerView inside a common dialog, with a footer that
 * opens AddFriendDialog. The list loads unforced when the content view is built. It reloads,
 * forced, whenever "key_observer_update_friend" is posted on the event bus, with this dialog as
 * lifecycle owner. A row tap is passed to an optional outside listener. The delete view removes
 * the row locally at once, then posts the deletion to the server and reports the result as a
 * toast.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.http.ApiClient;
import app.module.ui.image.ImageLoader;
import app.api.ApiRequests;
import app.api.NetworkClient;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class FriendListDialog extends BaseCommonDialog {
    /**
     * Optional and may stay null; it receives whole-row clicks, passed on through its
     * onItemChildClick method.
     */
    public OnItemChildClickListener childClickListener;
    public BaseCompatAdapter<UserEntity,BaseViewHolder> adapter;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(2131492922, null);
        RecyclerView recyclerView = (RecyclerView) findView(root,2131296877);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds the icon and nickname, and routes a click on the delete view into the adapter's
        // child-click path. The position is read at click time, so it stays right after earlier
        // rows have been removed.
        adapter = new BaseCompatAdapter<UserEntity, BaseViewHolder>(2131493002) {


            @Override
            public void convert(BaseViewHolder helper, UserEntity item) {
                ImageView imageView = (ImageView) helper.getView(2131297000);
                ImageLoader.loadSimple(imageView, item.icon);
                helper.setText(2131297014, item.nickname);
                helper.getView(2131296999).setOnClickListener(v -> setOnItemChildClick(v, helper.getBindingAdapterPosition()));

            }
        };
        recyclerView.setAdapter(adapter);
        // Row clicks go to the outside listener, if any; a row tap does nothing when none is set.
        adapter.setOnItemClickListener((adapter,view,position)->{
                if(childClickListener != null) {
                    childClickListener.onItemChildClick(adapter,view,position);
                }
            }
        );
        // Child clicks come only from the view registered in convert, so each one deletes the row
        // at that position.
        adapter.setOnItemChildClickListener((adapter,view,position)->{
            deleteFriend(position);
        });
        adapter.addFooterView(createFooterView(inflater));
        // false on this first load; the event-bus observer below passes true.
        loadFriendList(false);

        // Reload the list whenever a friend update is posted
        EventBus.get("key_observer_update_friend", Integer.class)
                .observe(this, integer -> {
            loadFriendList(true);
        });
        return root;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(2131624070);
    }

    /**
     * The row is removed before the server answers; on a failed response only a toast reports it
     * and the row stays removed.
     */
    public final void deleteFriend(int index) {
        // A null item returns before anything is removed or sent.
        UserEntity entity = adapter.getItem(index);
        if(entity == null) {
            return;
        }
        int id = entity.id;
        adapter.remove(index);
        Map<String, Object> args = new HashMap<>();
        // The id is sent as a one-element array string, for example id 17 becomes "[17]".
        args.put("friendIds", "[" + id + "]");
        NetworkClient.postJsonWithCallback("http://app.example/api/student/deleteFriend", args, new NetworkClient.SimpleRequestCallback() {

            @Override
            public void onSuccess(String content) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(content);
                if (status.success) {
                    ToastUtils.showCharSequence("删除成功");
                } else {
                    ToastUtils.showCharSequence("删除失败:" + status.message);
                }
            }
        });
    }

    /**
     * Inflated for the adapter footer; its click opens AddFriendDialog on this fragment's manager,
     * leaving this dialog open.
     */
    public final View createFooterView(LayoutInflater inflater) {
        View root = inflater.inflate(2131492923, null);
        TextView text2 = (TextView) findView(root, 2131296331);
        text2.setText(2131624068);
        findView(root, 2131296329).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                AddFriendDialog.show(getFragmentManager());
            }
        });
        return root;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        childClickListener = onItemChildClickListener;
    }

    /**
     * A successful result replaces the whole list through setNewData; an error only shows a toast.
     * The subscription is kept in disposables.
     */
    public final void loadFriendList(boolean force) {

        Observable live = ApiClient.fetchLive("getFriendList", force);
        disposables.add(live.subscribe((Consumer<List>) list -> {
                    if(adapter != null) {
                        adapter.setNewData(list);
                    }
                },
                (Consumer<Throwable>) e -> ToastUtils.showCharSequence("请求错误")));
    }
}
