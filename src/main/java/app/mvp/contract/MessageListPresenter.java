/*
 * Message list presenter base wiring MessageContract models to the message list view.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.piano.mvp.contract.MessageListContract$View;

public abstract class MessageListPresenter extends BaseListPresenter<MessageEntity, MessageContract, MessageListContract$View> {
}
