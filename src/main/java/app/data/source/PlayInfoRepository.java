package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PlayInfoContract;
import app.shared.common.net.FileSaver;
import app.net.retrofit.RxUtils;

import cn.zenrevik.piano.data.bean.net.PlayInfoBean;

import d.d.a.m;

import e.a.h_2;

import java.io.File;

public class PlayInfoRepository implements PlayInfoContract {

    @Override
    public h_2<PlayInfoBean> loadHomeworkPlay(String date, int homeworkId) {
        m params = new m();
        params.j("date", date);
        params.i("homeworkId", homeworkId);
        return ApiClient.fetchWithParams("getHomeworkPlayInfo", params);
    }

    @Override
    public h_2<PlayInfoBean> loadPracticePlay(int musicId) {
        m params = new m();
        params.i("musicId", musicId);
        return ApiClient.fetchWithParams("getPracticePlayInfo", params);
    }

    @Override
    public h_2<String> downloadFile2(String url, String filePath) {
        if (new File(filePath).exists()) {
            return h_2.o(e -> {
                e.f(filePath);
                e.a();
            }).j(RxUtils.ioToMainTransformer());
        }

        return ApiClient.createClient().downloadFile(url).D(response -> FileSaver.save(response, filePath)).j(RxUtils.ioToMainTransformer());
    }

}
