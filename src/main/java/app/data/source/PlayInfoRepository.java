/*
 * Fetches playback info for homework or practice sessions and downloads related files to local
 * paths. Info calls go through ApiClient with request type 4, while downloads use a new HttpClient
 * service and hand the response to FileSaver.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PlayInfoContract;
import app.shared.common.net.FileSaver;
import app.net.retrofit.RxUtils;

import cn.zenrevik.piano.data.bean.net.PlayInfoBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.File;

public class PlayInfoRepository implements PlayInfoContract {

    @Override
    public Observable<PlayInfoBean> loadHomeworkPlay(String date, int homeworkId) {
        JsonObject params = new JsonObject();
        params.addProperty("date", date);
        params.addProperty("homeworkId", homeworkId);
        return ApiClient.fetchWithParams("getHomeworkPlayInfo", params);
    }

    @Override
    public Observable<PlayInfoBean> loadPracticePlay(int musicId) {
        JsonObject params = new JsonObject();
        params.addProperty("musicId", musicId);
        return ApiClient.fetchWithParams("getPracticePlayInfo", params);
    }

    @Override
    public Observable<String> downloadFile(String url, String filePath) {
        // The existence check runs when downloadFile is called, not on subscription, so a file
        // already on disk skips the network and just emits its path.
        if (new File(filePath).exists()) {
            return Observable.<String>create(e -> {
                e.onNext(filePath);
                e.onComplete();
            }).compose(RxUtils.ioToMainTransformer());
        }

        // The emitted string is whatever FileSaver.save returns for the written response.
        return ApiClient.createClient().downloadFile(url).map(response -> FileSaver.save(response, filePath)).compose(RxUtils.ioToMainTransformer());
    }

}
