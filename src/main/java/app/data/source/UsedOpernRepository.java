/*
 * Home page data source for used opern covers, student homework and the opern book list; its type
 * parameter only shapes loadPage.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.HomeContract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class UsedOpernRepository<T> implements HomeContract<T> {

    /**
     * Covers and homework both use request type 2 with no parameters.
     */
    @Override
    public Observable<List<BookEntity>> loadUsedCovers() {
        return ApiClient.fetchWithType("getUsedOpernCover", 2);
    }

    @Override
    public Observable<List<HomeworksBean>> loadHomeworks() {
        return ApiClient.fetchWithType("getStudentHomeworkList", 2);
    }

    @Override
    public Observable<List<BookEntity>> loadBooks() {
        JsonObject params = new JsonObject();
        // Uses cid 0 with a fixed request type 3 and, unlike OpernByCidRepository, ignores the
        // live flag.
        params.addProperty("cid", 0);
        return ApiClient.request("getOpernByCid", params, 3);
    }

    @Override
    public Observable<List<T>> loadPage(int page, boolean refresh) {
        return null;
    }

}
