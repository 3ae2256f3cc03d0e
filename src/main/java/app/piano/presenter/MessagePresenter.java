/*
 * Drives a message list in two modes chosen by batchMode. In batch mode, a tap toggles a message's
 * isChecked flag and keeps the view's select-all flag in step; otherwise, a tap opens the message
 * in a dialog and marks it read. Deletion waits for the user to confirm, then removes the checked
 * items from the view's data list, posts their ids to the server and recomputes the unread count
 * from what is left. Check state lives on the view's items; the presenter itself holds only
 * batchMode.
 */
package app.piano.presenter;

import android.view.View;

import app.api.NetworkClient;
import app.core.MessageReceiver;
import app.mvp.contract.MessageContract;
import app.mvp.contract.MessageListPresenter;
import app.data.source.MessageRepository;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.dialog.message.MessageInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePresenter extends MessageListPresenter {

    /**
     * Set through setBatchMode and false by default, so taps open messages until batch mode is
     * switched on.
     */
    public boolean batchMode;

    public void toggleSelectAll() {
        if (view == null) {
            return;
        }
        List<MessageEntity> data = view.getData();
        // Every loaded item's check state is set to the value of isAllSelected(). The same flag
        // goes to setAllSelected.
        boolean selectAll = view.isAllSelected();

        view.setAllSelected(selectAll);
        for (MessageEntity item : data) {
            item.isChecked = selectAll;
        }
        view.notifyListChanged();
    }

    public void deleteSelected() {
        if (view == null) {
            return;
        }
        // Ids and entities are gathered in one pass, so the dialog can show the count and the
        // request can carry the ids.
        List<Integer> result = new ArrayList<>();
        List<MessageEntity> data = view.getData();
        List<MessageEntity> list = new ArrayList<>();
        for (MessageEntity entity : data) {
            if (entity.isChecked) {
                list.add(entity);
                result.add(entity.id);
            }
        }
        int size = list.size();
        // With nothing checked, no dialog appears and nothing is deleted.
        if (size > 0) {
            ConfirmDialog.showSingleButtonDialog(view.getFragmentManager(), "确认删除这" + size + "项？", "确认",
                    v -> {
                        // removeAll changes the view's own list, which is why getData() further
                        // down already lacks the removed items.
                        data.removeAll(list);
                        if (data.size() == 0) {
                            view.showEmptyView();
                        }else {
                            view.notifyListChanged();
                        }

                        //请求后台接口
                        Map<String, Object> request = new HashMap<>();
                        request.put("messageIds", result);
                        // The callback is null, so the server's reply is not handled here; the
                        // local list has already changed by this point.
                        NetworkClient.postJsonWithCallback("http://api.example/api/piano/message/deleteMessage", request, null);
                        MessageReceiver.getInstance().refreshUnreadCount(view.getData());
                        view.showLoadMoreEnd();
                    });
        }
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    @Override
    public MessageContract createModel() {
        return new MessageRepository();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onItemClick(int position, MessageEntity item, View... itemViews) {
        if (view == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (batchMode) {
            boolean isClick = item.isChecked;
            item.isChecked = !isClick;
            // Unchecking while isAllSelected() is true turns the flag off. When it is false,
            // checking an item turns the flag on only if every loaded item is now checked.
            if (view.isAllSelected() && !item.isChecked) {
                view.setAllSelected(false);
            } else if (!view.isAllSelected() && item.isChecked) {
                //判断所有消息是否都已选中
                boolean isSelectAll = true;
                // The scan stops at the first unchecked message; with 3 loaded and 2 checked, the
                // flag stays false.
                for (MessageEntity msg : view.getData()) {
                    if (!msg.isChecked) {
                        isSelectAll = false;
                        break;
                    }
                }
                view.setAllSelected(isSelectAll);
            }
        } else {
            //若是已读的消息, 将不予点击
            if (item.status == 2) {
                return;
            }
            MessageInfoDialog.show(view.getFragmentManager(), item);
            MessageReceiver.getInstance().markAsRead(item);
        }

        // Both paths that reach this line redraw the tapped row; a read message returns earlier
        // without a redraw.
        view.refreshItem(position);
    }

}
