package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.MessageContract;

import cn.zenrevik.applibrary.bean.MessageEntity;

import e.a.h_2;

import java.util.List;

public class MessageRepository implements MessageContract {

    @Override
    public h_2<List<MessageEntity>> loadPage(int page, boolean refresh) {
        return ApiClient.fetchLive("getUserMessage", refresh);
    }

}
