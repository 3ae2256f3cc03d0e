/*
 * Base for message modules that tracks the unread count and posts each change on
 * key_observer_update_msg_count; constructing any subclass installs it as
 * ControlManager.messageModule.
 */
package app.module;

import app.api.NetworkClient;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.zenrevik.applibrary.bean.MessageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageManager implements MessageModule {
    public int unreadCount;

    public MessageManager() {
        ControlManager.messageModule = this;
    }

    public void markAsRead(MessageEntity messageEntity) {
        // Only status 1 counts as unread: it becomes 2 locally, is posted to the readMessage
        // endpoint with a null callback, and the count drops by one. For id 7 the messageIds value
        // is the string [7].
        if (messageEntity.status == 1) {
            messageEntity.status = 2;
            Map params = new HashMap<>(1);
            params.put("messageIds", "[" + messageEntity.id + "]");
            NetworkClient.postJsonWithCallback("http://piano.example/api/piano/message/readMessage", params, null);

            unreadCount--;
            EventBus.get("key_observer_update_msg_count", Integer.class).post(unreadCount);
        }
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        EventBus.get("key_observer_update_msg_count", Integer.class).post(unreadCount);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     *  依据消息列表数据刷新未读消息数目
     * @param data
     */
    public void refreshUnreadCount(List<MessageEntity> data) {
        // Recounts from scratch, so statuses 1, 2, 1 give 2, and posts the count even when
        // unchanged.
        unreadCount = 0;
        for (MessageEntity entity : data) {
            if (entity.status == 1) {
                unreadCount++;
            }
        }

        EventBus.get("key_observer_update_msg_count", Integer.class).post(unreadCount);
    }
}
