/*
 * Shows the current user's teachers in a list dialog, with a remove button on each row and an add
 * button in a footer. The list is fetched when the content view is built and fetched again, with
 * forceRefresh set, whenever the "key_observer_update_teacher" event fires. Removing a row drops
 * it from the adapter first and then posts the delete. The result of the delete shows only as a
 * toast.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.http.ApiClient;
import app.module.ui.image.ImageLoader;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;

import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

public class TeacherListDialog extends BaseCommonDialog {

    /**
     * Null until createContentView runs, which is why loadTeachers checks it before setting data.
     */
    public BaseCompatAdapter<UserEntity, BaseViewHolder> adapter;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_teacher_list, null);
        RecyclerView recyclerView = findView(root, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseCompatAdapter<UserEntity, BaseViewHolder>(R.layout.item_teacher) {
            @Override
            public void convert(BaseViewHolder helper, UserEntity item) {
                ImageLoader.loadSimple(helper.getView(R.id.iv_icon), item.icon);
                helper.setText(R.id.name, item.nickname);
                // The position is read at click time with getBindingAdapterPosition, so it
                // reflects rows removed since this row was bound. setOnItemChildClick forwards it
                // to the child-click listener set below, which calls removeTeacher.
                helper.getView(R.id.remove).setOnClickListener(v -> setOnItemChildClick(v, helper.getBindingAdapterPosition()));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> removeTeacher(position));
        adapter.addFooterView(createFooterView(inflater));

        // The first load uses forceRefresh false, and the event observer reloads with true.
        // Observing with this dialog as lifecycle owner ties the callbacks to the dialog's
        // lifecycle.
        loadTeachers(false);
        EventBus.get("key_observer_update_teacher", Integer.class)
                .observe(this, integer -> {
                    loadTeachers(true);
                });

        return root;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.dialog_title_teacher_list);
    }

    public final void removeTeacher(int position) {
        UserEntity item = adapter.getItem(position);
        // A null item leaves nothing to remove, so no request is sent.
        if (item == null) {
            return;
        }

        int teacherId = item.id;
        // The row goes before the server answers, so a failed delete is reported only by the toast
        // and the list matches the server again on the next load.
        adapter.remove(position);

        Map<String, Object> params = new HashMap<>();
        // The id is sent as a one-element array string: id 42 gives "[42]".
        params.put("teacherIds", "[" + teacherId + "]");
        NetworkClient.postJsonWithCallback("http://api.lessons.example/api/app/student/deleteTeacher", params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
                if (status.success) {
                    ToastUtils.showCharSequence("删除成功");
                } else {
                    ToastUtils.showCharSequence("删除失败:" + status.message);
                }
            }
        });
    }

    public final View createFooterView(LayoutInflater inflater) {
        View footerView = inflater.inflate(R.layout.teacher_list_footer, null);
        View addView = findView(footerView, R.id.add_button);
        addView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                AddTeacherDialog.show(getFragmentManager());
            }
        });

        return footerView;
    }

    public final void loadTeachers(boolean forceRefresh) {
        Observable<List<UserEntity>> observable = ApiClient.fetchLive("getOwnTeacher", forceRefresh);
        // The subscription is kept in disposables. Success replaces the whole adapter data with
        // the fetched list, and an error only shows a toast and keeps the current rows.
        disposables.add(observable.subscribe(
                list -> {
                    if (adapter != null) {
                        adapter.setNewData(list);
                    }
                },
                throwable -> {
                    ToastUtils.showCharSequence("请求错误");
                })
        );
    }

}
