/*
 * Play data source: homework or practice play info as Observables, and a file download that emits
 * a local path string.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.net.PlayInfoBean;

import io.reactivex.Observable;

public interface PlayInfoContract {

    Observable<PlayInfoBean> loadHomeworkPlay(String date, int homeworkId);
    Observable<PlayInfoBean> loadPracticePlay(int musicId);

    Observable<String> downloadFile(String url, String filePath);

}
