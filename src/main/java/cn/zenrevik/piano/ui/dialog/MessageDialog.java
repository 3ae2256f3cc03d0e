/*
 * Shows the user's messages in a list with an edit mode for deleting several at once.
 * initRecyclerView builds the adapter and calls loadMessages, whose result replaces the rows.
 * onExtraClick flips editMode, and convert reads that flag on every rebind to swap each row's time
 * for a checkbox. In edit mode, row taps and the select-all control set each entry's isChecked,
 * and deleteSelected drops the checked entries locally before posting their ids. Outside edit mode
 * a row tap opens the detail dialog and marks the message read.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.NetworkClient;
import app.core.MessageReceiver;
import app.http.ApiClient;
import app.image2.DensityUtils;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.dialog.message.MessageInfoDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息对话框
 */
public class MessageDialog extends BaseCommonDialog {
    public RecyclerView  recyclerView;
    public LinearLayout  bottomBar;
    /**
     * Mirrors only the last toggleSelectAll; single-row toggles in onItemClicked leave it
     * unchanged.
     */
    public CheckBox      selectAllBox;
    /** 是否处于编辑模式 */
    public boolean       editMode = false;
    public ImageView     deleteIcon;
    public MyFontTextView cancelText;

    public BaseCompatAdapter<MessageEntity, BaseViewHolder> adapter;

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.dialog_title_2);
    }

    @Override
    public View getExtraView() {
        // The icon and the cancel text share one frame; the icon starts visible and onExtraClick
        // swaps the two.
        FrameLayout layout = new FrameLayout(getActivity());
        this.deleteIcon = new ImageView(getActivity());
        this.deleteIcon.setImageResource(R.drawable.ic_message_delete);
        layout.addView(deleteIcon);
        this.cancelText = new MyFontTextView(getActivity());
        this.cancelText.setText("取消");
        this.cancelText.setTextSize(20);
        this.cancelText.setTextColor(ResourceUtils.getColor(2131099779));
        this.cancelText.setVisibility(View.GONE);
        int padding = DensityUtils.dp(10);
        this.cancelText.setPadding(padding,padding,padding,padding);
        layout.addView(cancelText);
        return layout;
    }

    @Override
    public void onExtraClick(View v) {
        // The flag flips before the null check, so an early call still changes the mode that
        // convert reads later.
        editMode = !editMode;
        if (bottomBar == null || recyclerView == null || cancelText == null || deleteIcon == null || adapter == null) return;
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        int margin = DensityUtils.dp(15);
        // Adds 50dp of bottom padding only while the bottom bar is visible; the 15dp side margins
        // stay in both modes.
        recyclerView.setPadding(margin, 0, margin, editMode ? DensityUtils.dp(50) : 0);
        // Rebinds every row so convert applies the new mode's time and checkbox visibility.
        adapter.notifyDataSetChanged();
        cancelText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_message,null);
        initRecyclerView(view);
        bottomBar = (LinearLayout) findView(view, R.id.message_bottom);
        selectAllBox = (CheckBox) findView(view, R.id.message_checkbox);
        findView(view, R.id.message_select_all).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                toggleSelectAll();
            }
        });
        findView(view, R.id.message_delete).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                deleteSelected();
            }
        });
        return view;
    }

    /** 全选/取消全选 */
    public final void toggleSelectAll() {
        if (selectAllBox == null || adapter == null) return;
        // Every row takes the opposite of the box's current state: an unchecked box checks itself
        // and all rows, including rows already checked one by one.
        boolean currentlyChecked = selectAllBox.isChecked();
        selectAllBox.setChecked(!currentlyChecked);
        for (MessageEntity msg : adapter.getData()) {
            msg.isChecked = !currentlyChecked;
        }
        adapter.notifyDataSetChanged();
    }

    /** 删除已选消息（调用后端删除接口） */
    public final void deleteSelected() {
        if (adapter == null) return;
        // Checked entries are gathered first and removed in one call, because removing from a list
        // inside its own for-each loop can throw ConcurrentModificationException.
        List<Integer> selectedIds = new ArrayList<>();
        List<MessageEntity> data = adapter.getData();
        List<MessageEntity> toRemove = new ArrayList<>();
        for (MessageEntity msg : data) {
            if (msg.isChecked) {
                toRemove.add(msg);
                selectedIds.add(msg.id);
            }
        }
        // Rows leave the list before the request is sent, and no callback is passed, so the list
        // does not react to the server's answer; with nothing checked, an empty id list is still
        // posted.
        data.removeAll(toRemove);
        adapter.notifyDataSetChanged();

        Map<String, Object> param = new HashMap<>();
        param.put("messageIds", selectedIds);
        NetworkClient.postJsonWithCallback("http://piano-api.example/api/piano/message/deleteMessage", param, null);
    }

    /** RecyclerView 列表项点击事件 */
    public final void onItemClicked(int position) {
        // adapter is set by initRecyclerView before it registers the click listener that calls
        // this method.
        MessageEntity item = adapter.getItem(position);
        if (item == null) return;
        if (editMode) {
            item.isChecked = !item.isChecked;
        } else {
            // 查看消息详情
            MessageInfoDialog.show(getFragmentManager(), item);
            // 标记消息为已读
            MessageReceiver.getInstance().markAsRead(item);
        }
        // Rebinds only the tapped row so its checkbox or status-driven view reflects the change.
        adapter.notifyItemChanged(position);
    }

    /** 初始化 RecyclerView 和适配器 */
    public final void initRecyclerView(View view) {
        recyclerView = (RecyclerView) findView(view, R.id.message_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseCompatAdapter<MessageEntity, BaseViewHolder>(R.layout.layout_message_item) {
            @Override
            public void convert(BaseViewHolder holder, MessageEntity item) {
                holder.setText(R.id.message_title, item.title);
                holder.setText(R.id.message_content, item.content);
                TextView timeView = (TextView) holder.getView(R.id.service_message_time);
                timeView.setText(item.createTime);
                timeView.setVisibility(editMode ? View.GONE : View.VISIBLE);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.message_item_checkbox);
                checkBox.setChecked(item.isChecked);
                checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // message_info is shown only for items whose status is 1.
                holder.setVisible(R.id.message_info,item.status == 1);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClicked(position));
        // Loading starts after the adapter is attached, so the response has an adapter to fill.
        loadMessages();
    }

    /** 加载消息列表数据 */
    public final void loadMessages() {
        // A successful response replaces every row and recomputes the unread count from the same
        // list; any error only shows a toast. The subscription is kept in disposables.
        disposables.add(ApiClient.<List<MessageEntity>>fetchDefault("getUserMessage").subscribe(messages -> {
            if (adapter != null) {
                adapter.setNewData(messages);
                MessageReceiver.getInstance().refreshUnreadCount(messages);
            }
        }, err -> ToastUtils.showCharSequence("请求错误")));
    }
}
