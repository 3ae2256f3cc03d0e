/*
 * Loads the practice report by requesting getPlayReport through ApiClient.fetchLive and hands on
 * only the bean's date records. The bean's graspCount is kept in a field, so getGraspCount
 * reflects the most recent successful load.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PracticeReportContract;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

import io.reactivex.Observable;

import java.util.List;

public class PracticeReportSource implements PracticeReportContract {

  public int graspCount;

  @Override
  public int getGraspCount() {
    return graspCount;
  }

  @Override
  public Observable<List<PracticeReportBean.DateRecordsEntity>> loadPage(int page, boolean anim) {
    return ApiClient.<PracticeReportBean>fetchLive("getPlayReport", anim)
        .map(bean -> {
          graspCount = bean.graspCount;
          return bean.dateRecords;
        });
  }
}
