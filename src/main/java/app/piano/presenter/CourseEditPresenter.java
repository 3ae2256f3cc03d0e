/*
 * Backs the screen that creates, edits or cancels a single lesson. onStart fills date, startTime,
 * duration, studentId and courseId, either from the course the view hands in or from defaults, and
 * the pickers and student list then overwrite them. saveCourse and cancelCourse send these fields
 * to the server. One DatePicker serves both date and time selection: the format set just before
 * show() decides which field its callback writes. A successful save or cancel posts the lesson
 * date on key_observer_update_course so other screens reload, then closes the view.
 */
package app.piano.presenter;

import android.text.TextUtils;

import app.common.base.helper.DatePicker;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.common.base.mvp.BasePresenter;
import app.image2.AppContext;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.log.AppLog;
import app.api.ApiRequests;
import app.api.NetworkClient;
import app.mvp.contract.LessonContract;

import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseEditContract$View;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.dialog.PickerSingleRowDialog;
import cn.zenrevik.piano.ui.fragment.mine.StudentListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseEditPresenter extends BasePresenter<LessonContract, CourseEditContract$View> {

  /**
   * Lesson day, sent before startTime in saveCourse and posted on the update event after save or
   * cancel.
   */
  public String date;
  /**
   * Time of day as HH:mm without seconds; saveCourse appends ":00".
   */
  public String startTime;
  /**
   * Lesson length in minutes; the duration picker keeps it within 20 to 90.
   */
  public int duration = 45;
  public DatePicker durationPicker;
  /**
   * Zero means no student has been chosen yet, and saveCourse refuses to send.
   */
  public int studentId;
  /**
   * Zero means a new lesson: saveCourse adds instead of updating, and confirmCancel just closes
   * the screen.
   */
  public int courseId;

  @Override
  public void onDetach() {
    super.onDetach();
    // The picker is created by initPicker, which onStart calls.
    durationPicker.release();
  }

  @Override
  public void onStart() {
    if (view == null) {
      return;
    }
    initPicker();
    date = view.getTitle();
    view.showDate(date);
    // Before any course is known, the picker is preselected on the title date.
    durationPicker.setSelected(date, false);
    CourseEntity course = view.getCourse();
    // With no course, or a course without a student, the screen stays in create mode with the
    // default 45 minutes.
    if (course == null || course.student == null) {
      duration = 45;
      view.showDuration(duration);
      return;
    }
    courseId = course.id;
    studentId = course.studentId;
    date = course.date;
    // course.startTime holds date and time. Removing the date prefix leaves the time, e.g.
    // 14:30:00, which the next line cuts to 14:30.
    startTime = course.startTime.replace(date, "").trim();
    // drop the seconds, keep HH:mm
    startTime = startTime.substring(0, startTime.length() - 3);
    duration = course.duration;

    // The combined format is set only so setSelected can parse the full start time; each show
    // method sets its own format again.
    durationPicker.setFormat("yyyy-MM-dd HH:mm");
    durationPicker.setSelected(course.startTime, false);
    view.showStudent(course.student.nickname);
    view.showDate(date);
    view.showTime(startTime);
    view.showDuration(duration);
  }

  public final void cancelCourse() {
    // A lesson that was never saved has nothing to cancel.
    if (courseId == 0) {
      return;
    }
    Map<String, Object> map = new HashMap<>(1);
    map.put("courseId", courseId);
    NetworkClient.postJsonWithCallback("http://school.example/api/app//course/cancelCourse", map,
        new NetworkClient.SimpleRequestCallback() {

          @Override
          public void onSuccess(String json) throws Exception {
            AppLog.debug("CourseEditPresenter", "json=" + json);
            ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
            if (status.success) {
              AppLog.debug("CourseEditPresenter", "成功");
              // CourseRecordPresenter reloads on this key, and HomePresenter reloads the current
              // lesson when the date is today.
              EventBus.get("key_observer_update_course", String.class).post(date);
              // The response can arrive after the screen is gone; the event is still posted before
              // this check.
              if (view == null) {
                return;
              }
              view.finish();
            } else {
              ToastUtils.showText("操作失败:" + status.message);
            }
          }
        });
  }

  public void confirmCancel() {
    if (view == null) {
      return;
    }
    if (courseId == 0) {
      view.finish();
      return;
    }
    String title = ResourceUtils.getString(2131624043);
    String cancel = ResourceUtils.getString(2131624041);
    String ok = ResourceUtils.getString(2131624042);
    // Only the confirm button triggers cancelCourse; dismissing the dialog sends nothing.
    ConfirmDialog.showTitledDialog(view.getFragmentManager(), null, title, cancel, ok,
        view1 -> cancelCourse());
  }

  public void showDatePicker() {
    if (view == null) {
      return;
    }
    // The yyyy-MM-dd format routes the picker callback into the date field.
    durationPicker.setFormat("yyyy-MM-dd");
    durationPicker.show();
  }

  public void showDurationPicker() {
    if (view == null) {
      return;
    }
    List<String> list = new ArrayList<>();
    // Options run from 20 to 90 in steps of 5, fifteen entries in all.
    for (int i = 4; i <= 18; i++) {
      list.add(String.valueOf(i * 5));
    }
    // Preselects the current value: 45 gives (45 - 20) / 5 = 5, the sixth entry, and anything
    // above 90 is clamped first, landing on the last index, 14.
    int index = (clampDuration(duration) - 20) / 5;
    PickerSingleRowDialog.showPicker(view.getFragmentManager(), typeName -> {
      // An empty pick resets duration to the preselected entry, so a duration of 47 would become
      // 45.
      if (TextUtils.isEmpty(typeName)) {
        duration = (index * 5) + 20;
        view.showDuration(duration);
        return;
      }
      try {
        // A pick that fails to parse keeps the previous duration, which is then clamped.
        duration = Integer.parseInt(typeName);
      } catch (final Throwable ignored) {
      }
      int clamped = clampDuration(duration);
      if (clamped == 0) {
        duration = 45;
      } else {
        duration = clamped;
      }
      view.showDuration(duration);
    }, list, index, "请选择上课时长", "分钟");
  }

  public void saveCourse() {
    // The checks run in order, and only the first missing field is reported.
    if (studentId == 0) {
      ToastUtils.showText("请选择学生");
      return;
    }
    if (TextUtils.isEmpty(date)) {
      ToastUtils.showText("请选择上课日期");
      return;
    }
    if (TextUtils.isEmpty(startTime)) {
      ToastUtils.showText("请选择课程开始时间");
      return;
    }
    if (duration == 0) {
      ToastUtils.showText("请选择上课时长");
      return;
    }
    Map<String, Object> map = new HashMap<>(3);
    String url;
    //修改
    if (courseId != 0) {
      map.put("courseId", courseId);
      url = "http://school.example/api/app//course/updateCourse";
    } else {
      url = "http://school.example/api/app//course/addCourse";
    }
    map.put("studentId", studentId);
    // A startTime of 14:30 is sent as the date, a space and 14:30:00.
    map.put("startTime", date + " " + startTime + ":00");
    map.put("minutes", duration);
    NetworkClient.postJsonWithCallback(url, map, new NetworkClient.SimpleRequestCallback() {
      @Override
      public void onSuccess(String json) throws Exception {
        AppLog.debug("CourseEditPresenter", "json=" + json);
        ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
        if (status.success) {
          AppLog.debug("CourseEditPresenter", "成功");
          EventBus.get("key_observer_update_course", String.class).post(date);
          if (view == null) {
            return;
          }
          view.finish();
        } else {
          ToastUtils.showText("操作失败:" + status.message);
        }
      }
    });
  }

  public void showTimePicker() {
    if (view == null) {
      return;
    }
    // The HH:mm format routes the picker callback into startTime.
    durationPicker.setFormat("HH:mm");
    durationPicker.show();
  }

  public void showStudentPicker() {
    if (view == null) {
      return;
    }
    // The student picked in the list fragment sets both the shown name and studentId.
    view.startFragment(StudentListFragment.newInstance((position, user, views) -> {
      view.showStudent(user.nickname);
      studentId = user.id;
    }));
  }

  @Override
  public LessonContract createModel() {
    // This is an empty model; all network calls in this presenter go through NetworkClient
    // directly.
    return new LessonContract() {
    };
  }

  public final void initPicker() {
    // Selectable range runs from now up to a fixed upper limit.
    long current = System.currentTimeMillis();
    long max = DatePicker.parseWithPattern("2080-01-01", "yyyy-MM-dd");
    durationPicker = new DatePicker(view.getHostActivity(), (date, format) -> {
      // Any other format, such as the combined one set in onStart, is ignored by the callback.
      switch (format) {
        case "yyyy-MM-dd": {
          this.date = DatePicker.format(date, format);
          view.showDate(this.date);
          break;
        }
        case "HH:mm": {
          startTime = DatePicker.format(date, format);
          view.showTime(startTime);
          break;
        }
      }
    }, current, max);
    durationPicker.setTextSize(27);
    durationPicker.setLineColor(ResourceUtils.getColor(2131099777));
    durationPicker.setSelectedColor(ResourceUtils.getColor(2131099777));
    durationPicker.setBackgroundColor(ResourceUtils.getColor(2131099773));
    // Height follows screen width: a 1080-pixel-wide screen gives 1080 / 9 * 4 = 480.
    durationPicker.setHeight((AppContext.screenWidth / 9) * 4);
    durationPicker.setPadding(8);
  }

  /**
   * Keeps minutes within 20 to 90: 10 gives 20, 120 gives 90, and 45 stays 45.
   */
  public final int clampDuration(int minutes) {
    if (minutes < 20) {
      return 20;
    }
    if (minutes > 90) {
      return 90;
    }
    return minutes;
  }
}
