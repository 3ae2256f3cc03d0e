package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.PracticeReportContract;

import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

import e.a.h_2;

import java.util.List;

public class PracticeReportSource implements PracticeReportContract {

  public int graspCount;

  /**
   * Returns graspCount from the latest loaded report; it stays 0 until a loadPage result has
   * arrived.
   */
  @Override
  public int getDayCount() {
    return graspCount;
  }

  @Override
  public h_2<List<PracticeReportBean.DateRecordsEntity>> loadPage(int page, boolean anim) {
    return ApiClient.fetchLive("getPlayReport", anim)
        .D(bean -> {
          graspCount = bean.graspCount;
          return bean.dateRecords;
        });
  }
}
