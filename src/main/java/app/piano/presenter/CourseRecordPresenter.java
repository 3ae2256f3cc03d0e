/*
 * Drives a course-record screen that shows a row of students and the lessons of the selected one.
 * loadRecords fetches the students and, on success, selects the first. onUserSelected then marks
 * that student and loads its lessons through loadList, keyed by user id. An update event, posted
 * after a lesson is saved or cancelled, makes the view load more.
 */
package app.piano.presenter;

import android.view.View;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.StudentCourseContract;
import app.data.source.StudentCourseRepository;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseRecordContract$View;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

public class CourseRecordPresenter extends BaseListPresenter<CourseEntity, StudentCourseContract, CourseRecordContract$View> {

  @Override
  public StudentCourseContract createModel() {
    return new StudentCourseRepository();
  }

  @Override
  public void onStart() {
    // Bound to the view, so the observer follows the view's lifecycle; the posted date itself is
    // not used.
    EventBus.get("key_observer_update_course", String.class).observe(view, s -> {
      if (view == null) {
        return;
      }
      view.onLoadMore();
    });
  }

  public void loadRecords(boolean isAnim) {
    disposables.add(model.loadStudents(isAnim).subscribe(list -> {
      if (view == null) {
        return;
      }
      // No students: the empty student list is shown and nothing is selected.
      if (list == null || list.size() <= 0) {
        view.showNoStudents();
        return;
      }
      view.showStudents(list);
      // The first student is selected automatically, so a lesson list is always requested once
      // students exist.
      onUserSelected(0, list.get(0));
    }, throwable -> {
      // Errors are ignored while the fragment is not visible.
      if (view == null || !view.isFragmentVisible()) {
        return;
      }
      // NullException from the model counts as an empty result; any other failure is logged, shows
      // a message and puts the student row into its error state.
      if (throwable instanceof NullException) {
        view.showNoStudents();
      } else {
        throwable.printStackTrace();
        view.showMessage(2131624056);
        view.showStudentsError();
      }
    }));
  }

  public void onUserSelected(int position, UserEntity user, View... views) {
    if (view == null) {
      return;
    }
    // position and views are not used; only user.id drives the selection and the list.
    view.showSelectedStudent(user.id);
    // Requests the first, non-animated load for this student's lessons.
    loadList(user.id, false);
    view.notifyStudentsChanged();
  }

  @Override
  public void onItemClick(int position, CourseEntity entity, View... views) {
  }
}
