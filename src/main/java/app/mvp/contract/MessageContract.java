/*
 * Message list data source type with only the inherited loadPage.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.MessageEntity;

public interface MessageContract extends ListContract<MessageEntity> {

}
