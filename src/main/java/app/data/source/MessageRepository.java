/*
 * Message list source calling getUserMessage with no parameters; page is unused and refresh
 * chooses request type 1 over 4.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.MessageContract;

import cn.zenrevik.applibrary.bean.MessageEntity;

import io.reactivex.Observable;

import java.util.List;

public class MessageRepository implements MessageContract {

    @Override
    public Observable<List<MessageEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getUserMessage", refresh);
    }

}
