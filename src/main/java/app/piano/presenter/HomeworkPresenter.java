/*
 * Lists homework groups from UsedOpernRepository.loadHomeworks, ignoring the page, and opens a
 * single homework through FragmentRouter. Taps on list items do nothing; opening goes through
 * openHomework instead.
 */
package app.piano.presenter;

import android.view.View;

import app.log.AppLog;
import app.core.FragmentRouter;
import app.mvp.contract.HomeContract;
import app.data.source.UsedOpernRepository;

import cn.zenrevik.piano.data.bean.HomeworkEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import io.reactivex.Observable;

import java.util.List;

public class HomeworkPresenter extends app.mvp.contract.HomeworkPresenter {
  @Override
  public HomeContract<HomeworksBean> createModel() {
    return new UsedOpernRepository<>();
  }

  @Override
  public void onStart() {
  }

  @Override
  public Observable<List<HomeworksBean>> fetchList(int page, boolean anim) {
    return model.loadHomeworks();
  }

  @Override
  public void onItemClick(int position, HomeworksBean bean, View... views) {

  }

  public void openHomework(HomeworkEntity item, String courseName) {
    if (view == null) {
      return;
    }
    // The unfinished count picks the action: with allNum 5 and finishedNum 5 only a debug line is
    // logged, while with 3 finished the homework screen opens for item.homeworkId.
    int noDoCount = item.allNum - item.finishedNum;
    if (noDoCount == 0) {
      AppLog.debug("HomeHomeworkPresenter", "查看错误");
    } else {
      FragmentRouter.openHomework(courseName, item.homeworkId);
    }
  }
}
