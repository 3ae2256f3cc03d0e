/*
 * MessageEntity list view with an all-selected flag that can be read and set.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.applibrary.bean.MessageEntity;

public interface MessageListContract$View extends BaseRecycleContract$View<MessageEntity> {
    boolean isAllSelected();

    void setAllSelected(boolean selected);
}
