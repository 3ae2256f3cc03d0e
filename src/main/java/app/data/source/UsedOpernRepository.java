package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.HomeContract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import d.d.a.m;

import e.a.h_2;

import java.util.List;

public class UsedOpernRepository<T> implements HomeContract<T> {

    @Override
    public h_2<List<BookEntity>> loadUsedCovers() {
        return ApiClient.fetchWithType("getUsedOpernCover", 2);
    }

    @Override
    public h_2<List<HomeworksBean>> loadHomeworks() {
        return ApiClient.fetchWithType("getStudentHomeworkList", 2);
    }

    @Override
    public h_2<List<BookEntity>> loadBooks() {
        m params = new m();
        params.i("cid", 0);
        return ApiClient.request("getOpernByCid", params, 3);
    }

    @Override
    public h_2<List<T>> loadPage(int page, boolean refresh) {
        return null;
    }

}
