/*
 * Drives the home screen. onStart subscribes to event bus keys through which other screens request
 * navigation, push counters, user info or USB state, or announce lesson changes; it also creates
 * playTimer, whose tick reloads the current lesson. Lesson loads end in onCourseLoaded, which
 * stores currentCourse, shows the start time and rearms playTimer to fire shortly after the lesson
 * ends, so the header moves on without user action. Most open methods check that a view exists
 * and, for student-only features, that UserControl.student is set, showing a toast otherwise.
 */
package app.piano.presenter;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.common.base.mvp.BasePresenter;
import app.image2.CountdownTimer;
import app.image2.DateTime;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.api.EmptyResultCallback;
import app.core.FragmentRouter;
import app.core.MessageReceiver;
import app.core.ResourcePlayer;
import app.core.SettingControl;
import app.core.UserControl;
import app.database.ClockDao;
import app.mvp.contract.CourseApiContract;
import app.data.source.CourseRepository;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.HomeContract$View;
import cn.zenrevik.piano.ui.activity.GuideActivity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.fragment.ClockEditFragment;
import cn.zenrevik.piano.ui.fragment.CourseFragment;
import cn.zenrevik.piano.ui.fragment.MineFragment;
import cn.zenrevik.piano.ui.fragment.PlayLiveFragment;
import cn.zenrevik.piano.ui.fragment.home.HomeRootFragment;
import cn.zenrevik.piano.ui.fragment.list.ClockListFragment;
import cn.zenrevik.piano.ui.fragment.list.MedalListFragment;
import cn.zenrevik.piano.ui.fragment.list.PracticeReportListFragment;
import cn.zenrevik.piano.ui.fragment.list.gold.AwardFragment;
import cn.zenrevik.piano.ui.fragment.play.PlayFragment;
import cn.brivonix.publiclibrary.base.IBaseFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;

import nav.fragment.core.IFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;

public class HomePresenter extends BasePresenter<CourseApiContract, HomeContract$View> {

  /**
   * Last lesson shown in the header; showCourseDate clears it when given no time.
   */
  public CourseEntity currentCourse;
  /**
   * Created in onStart and null before it, in which case onCourseLoaded schedules nothing.
   */
  public CountdownTimer playTimer;
  /**
   * Set by the touch listener during the first-run voice, and suppresses the second clip.
   */
  public boolean userTouched = false;
  /**
   * Only the first status response chooses the start page; later responses are ignored.
   */
  public boolean statusHandled = false;

  public void checkOpernUsage() {
    disposables.add(model.loadUserStatus().subscribe(entity -> {
      if (statusHandled) {
        return;
      }
      statusHandled = true;
      // Homework takes priority over used scores, and a failed request falls back to the first
      // page.
      if (entity.hasHomework) {
        view.showHomework();
        return;
      }
      if (entity.hasUsedOpern) {
        view.showUsedOpern();
      } else {
        view.showFirstPage();
      }
    }, throwable -> {
      if (view == null) {
        return;
      }
      view.showFirstPage();
    }));
  }

  public void loadDomain() {
    SettingControl.loadQiNiuDomain(disposables);
  }

  public void loadCurrentCourse() {
    disposables.add(model.loadLastCourse().subscribe(this::onCourseLoaded,
        throwable -> showCourseDate(!UserControl.student, null)));
  }

  public void loadUserStatus() {
    if (model == null) {
      return;
    }
    disposables.add(model.loadUserInfo().subscribe(userEntity -> {
      if (view == null) {
        return;
      }
      view.showUserInfo(userEntity);
      // The fresh user is stored globally before the unread count is shown.
      UserControl.getInstance().setUser(userEntity);
      view.showUnreadCount(MessageReceiver.getInstance().getUnreadCount());
    }, throwable -> {
      if (view == null) {
        return;
      }
      // On failure, the cached user from UserControl is shown along with an error message.
      view.showUserInfo(UserControl.getInstance().getUser());
      view.showMessage(2131624056);
    }));
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Stops any reload that onCourseLoaded scheduled.
    if (playTimer != null) {
      playTimer.cancel();
    }
  }

  public final void loadClassPrompt(int courseId) {
    // Triggered by the class-prompt event; a loaded course replaces the header and rearms the
    // timer, just as loadCurrentCourse does.
    disposables.add(model.loadCourse(courseId).subscribe(this::onCourseLoaded, Throwable::printStackTrace));
  }

  @Override
  public void onStart() {
    // These fragment-loading keys are observed without the view as owner, so each handler checks
    // that a view is still attached.
    EventBus.get("key_observer_load_fragment", SupportFragment.class).observeForever(fragment -> {
      if (view == null) {
        return;
      }
      view.startFragment(fragment);
    });
    EventBus.get("key_observer_load_fragment_single_task", SupportFragment.class).observeForever(fragment -> {
      if (view == null) {
        return;
      }
      IFragment current = SupportHelper.getTopFragment(view.getFragmentManager());
      // A play screen on top is popped with popTo before the new fragment is started
      // for result with request code 2.
      if (current instanceof PlayFragment || current instanceof PlayLiveFragment) {
        view.popTo(current.getClass(), true);
      }
      view.startFragmentForResult(fragment, 2);
    });
    EventBus.get("key_observer_load_fragment_with_pop", SupportFragment.class).observeForever(fragment -> {
      if (view == null) {
        return;
      }
      view.replaceFragment(fragment);
    });
    // Any posted index returns to HomeRootFragment; the value itself is unused.
    EventBus.get("key_observer_load_root_fragment", Integer.class).observeForever(index -> {
      if (view == null) {
        return;
      }
      view.popTo(HomeRootFragment.class, false);
    });
    EventBus.get("key_observer_update_play_time", Long.class).observe(view, seconds -> {
      if (view == null || seconds == null) {
        return;
      }
      view.showPlayTime(seconds);
    });
    EventBus.get("key_observer_update_gold", Integer.class).observe(view, count -> {
      if (view == null || count == null) {
        return;
      }
      view.showGoldCount(count);
    });
    EventBus.get("key_observer_update_medal", Integer.class).observe(view, count -> {
      if (view == null || count == null) {
        return;
      }
      view.showMedalCount(count);
    });
    EventBus.get("key_observer_update_user_info", UserEntity.class).observe(view, userEntity -> {
      if (view == null) {
        return;
      }
      view.showUserInfo(userEntity);
    });
    EventBus.get("key_observer_update_msg_count", Integer.class).observe(view, dummy -> {
      if (view == null) {
        return;
      }
      view.showUnreadCount(MessageReceiver.getInstance().getUnreadCount());
    });
    EventBus.get("key_observer_usb_state", Integer.class).observe(view, usbState -> {
      if (view == null) {
        return;
      }
      view.showUsbState(usbState);
    });
    // Sticky, so a post made before onStart still runs here. The first-in flag is cleared
    // afterwards, so the voice plays only on the first run.
    EventBus.get("key_observer_play_home_voice").observeStickyForever(obj -> {
      if (view == null) {
        return;
      }
      if (SettingControl.isFirstInUser()) {
        ResourcePlayer.playAudio(4);
        // The listener lives for the 3000 ms countdown and is removed when it ends, whether or not
        // a touch occurred.
        final MainActivity.TouchListener touchListener = ev -> userTouched = true;
        MainActivity.instance.registerMyOnTouchListener(touchListener);
        // play the follow-up voice only if the user did not touch the screen meanwhile
        new CountdownTimer(time -> {
          if (!userTouched) {
            ResourcePlayer.playAudio(5);
          }
          MainActivity.instance.unregisterMyOnTouchListener(touchListener);
        }).start(3000, 1);
      }
      SettingControl.setFirstInUser(false);
    });
    EventBus.get("key_observer_class_prompting", Integer.class).observe(view, courseId -> {
      if (view == null) {
        return;
      }
      loadClassPrompt(courseId);
    });
    EventBus.get("key_observer_update_course", String.class).observe(view, date -> {
      if (view == null) {
        return;
      }
      // The posted string is the lesson date from the edit screen; loadCurrentCourse runs only
      // when it matches formatToday's result.
      boolean today = new DateTime(date).formatToday().equals(date);
      if (today) {
        loadCurrentCourse();
      }
    });
    // Each tick reloads the lesson, and onCourseLoaded decides when the next tick comes.
    playTimer = new CountdownTimer(time -> loadCurrentCourse());
  }

  public void showGuideDialog() {
    if (view == null) {
      return;
    }
    // Student-only feature: any other user gets a toast.
    if (!UserControl.student) {
      ToastUtils.showResource(2131624058);
      return;
    }
    // When VisionControl.isLink() is true, FragmentRouter.openAdjust is used instead of the guide
    // dialog.
    if (VisionControl.isLink()) {
      FragmentRouter.openAdjust();
      return;
    }
    String title = ResourceUtils.getString(2131624040);
    String content = ResourceUtils.getString(2131624038);
    String btnMsg = ResourceUtils.getString(2131624039);
    ConfirmDialog.showDialog(view.getFragmentManager(), title, content, btnMsg, null, null, view1 -> GuideActivity.startFromFragment((IBaseFragment) view), null, null);
  }

  public void openClockList() {
    if (view == null) {
      return;
    }
    if (!UserControl.student) {
      ToastUtils.showResource(2131624058);
      return;
    }
    // With no stored clocks, the editor opens first, and a successful save replaces it with the
    // clock list.
    if (ClockDao.getInstance().isEmpty()) {
      view.startFragment(ClockEditFragment.newInstance(new EmptyResultCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
          view.replaceFragment(ClockListFragment.newInstance());
        }
      }));
      return;
    }
    view.startFragment(ClockListFragment.newInstance());
  }


  public void openCourse() {
    if (view == null) {
      return;
    }
    view.startFragment(CourseFragment.newInstance(0));
  }

  public void openAward() {
    if (view == null) {
      return;
    }
    if (!UserControl.student) {
      ToastUtils.showResource(2131624058);
      return;
    }
    view.startFragment(AwardFragment.newInstance());
  }

  public void openCurrentCourse() {
    if (view == null) {
      return;
    }
    // The load is asynchronous, so the check below sees currentCourse from an earlier completed
    // load; without one, a toast is shown.
    loadCurrentCourse();
    if (currentCourse == null) {
      ToastUtils.showResource(2131624024);
      return;
    }
    FragmentRouter.openCourseWithCheck(view.getFragmentManager(), currentCourse);
  }

  public void openMedals() {
    if (view == null) {
      return;
    }
    if (!UserControl.student) {
      ToastUtils.showResource(2131624058);
      return;
    }
    view.startFragment(MedalListFragment.newInstance());
  }

  public void stopVoice() {
    FragmentRouter.openBookMore();
  }

  public void openPracticeReports() {
    if (view == null) {
      return;
    }
    if (!UserControl.student) {
      ToastUtils.showResource(2131624058);
      return;
    }
    view.startFragment(PracticeReportListFragment.newInstance());
  }

  public void openMine() {
    if (view == null) {
      return;
    }
    view.startFragment(MineFragment.newInstance());
  }

  @Override
  public CourseApiContract createModel() {
    return new CourseRepository();
  }

  public final void onCourseLoaded(CourseEntity course) {
    this.currentCourse = course;
    // A known course always shows the welcome flag.
    showCourseDate(true, new DateTime(course.startTime));
    long now = System.currentTimeMillis();
    DateTime end = new DateTime(currentCourse.endTime);
    // Seconds until the lesson ends: an end 120 s away gives delta 120, and the timer is set to
    // (120 + 3) * 1000 = 123000 ms. A lesson that has already ended (delta <= 0) schedules
    // nothing.
    int delta = (int) ((end.getTime() - now) / 1000);
    // reload a few seconds after the current course has ended
    if (delta > 0 && playTimer != null) {
      // A running timer is cancelled first, so only one reload is pending.
      if (playTimer.isRunning()) {
        playTimer.cancel();
      }
      playTimer.start((delta + 3) * 1000, 1);
    }
  }

  public final void showCourseDate(boolean showWelcome, DateTime dateTime) {
    if (view == null) {
      return;
    }
    // No time means no current lesson: currentCourse is cleared and an empty time is shown.
    if (dateTime == null) {
      currentCourse = null;
      view.showCourseTime(showWelcome, "");
      return;
    }
    String[] dates = dateTime.formatDefault().split(" ");
    // Any text other than a date and a time separated by one space leaves the header unchanged.
    if (dates.length != 2) {
      return;
    }
    // date part as month/day, time part without seconds
    String date = dates[0].replace("-", "月") + "日";
    // One leading zero of the first number is dropped, e.g. 05 becomes 5.
    if (date.charAt(0) == '0') {
      date = date.substring(1);
    }
    String time = dates[1];
    // Cuts at the last colon, so 14:30:00 becomes 14:30.
    time = time.substring(0, time.lastIndexOf(":"));
    String dateTimeStr = date + " " + time;
    view.showCourseTime(showWelcome, dateTimeStr);
  }
}
