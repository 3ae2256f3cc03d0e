/*
 * Moves between screens by posting new fragment instances, or a root-screen signal, to
 * string-keyed EventBus channels that a listening host handles. The channel key decides how the
 * fragment is placed: plain load, load with pop, or single task. Screens that need a permission
 * are posted only after the permission callback reports granted, and a toast shows otherwise.
 * Course entry checks the course status and a start and end time window, sometimes through network
 * requests, before openLiveRoom is reached.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.api.PermissionRequests;
import app.http.ApiClient;
import app.image2.DateTime;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.permission.PermissionUtils;
import app.net.Disposer;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.fragment.AdjustFragment;
import cn.zenrevik.piano.ui.fragment.BookMoreFragment;
import cn.zenrevik.piano.ui.fragment.PlayLiveFragment;
import cn.zenrevik.piano.ui.fragment.list.BookListFragment;
import cn.zenrevik.piano.ui.fragment.list.MusicListFragment;
import cn.zenrevik.piano.ui.fragment.play.PlayFragment;
import cn.zenrevik.piano.ui.fragment.play.PlayHomeworkFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;
import cn.brivonix.publiclibrary.helper.httputils.base.ApiException;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FragmentRouter {

    /**
     * Read only by openBookList and openMusicList: true sends them on the with-pop channel, false
     * on the plain load channel.
     */
    public static boolean backStackEnabled;

    public static void setBackStackEnabled(boolean enabled) {
        backStackEnabled = enabled;
    }

    public static void openRootFragment() {
        EventBus.get("key_observer_load_root_fragment", Integer.class)
                .post(0);
    }

    public static void openBookMore() {
        EventBus.get("key_observer_load_fragment", SupportFragment.class)
                .post(BookMoreFragment.newInstance());
    }

    public static void openBookList(int id, String bookName) {
        String key = backStackEnabled ? "key_observer_load_fragment_with_pop" : "key_observer_load_fragment";
        EventBus.get(key, SupportFragment.class)
                .post(BookListFragment.newInstance(id, bookName, false));
    }

    public static void openAdjust() {
        EventBus.get("key_observer_load_fragment", SupportFragment.class)
                .post(AdjustFragment.newInstance());
    }

    public static void openMusicList(int id, String bookName) {
        String key = backStackEnabled ? "key_observer_load_fragment_with_pop" : "key_observer_load_fragment";
        EventBus.get(key, SupportFragment.class)
                .post(MusicListFragment.newInstance(id, bookName));
    }

    public static void openBook(BookEntity book) {
        // hasP equal to 1 opens a nested book list keyed by pid; any other value opens the music
        // list for the book's own id.
        if (1 == book.hasP) {
            openBookList(book.pid, book.name);
        } else {
            openMusicList(book.id, book.name);
        }
    }

    public static void openPlay(final MusicInfoEntity music) {
        // The fragment is built and posted only inside the granted branch, so a denial leaves the
        // current screen as it is and just shows a toast.
        PermissionUtils.requestPermission(granted -> {
            if (granted) {
                EventBus.get("key_observer_load_fragment_single_task", SupportFragment.class)
                        .post(PlayFragment.newInstance(music));
            } else {
                ToastUtils.showResource(2131624175);
            }
        });
    }

    public static void openHomework(final String musicId, final int homeworkId) {
        PermissionUtils.requestPermission(granted -> {
            if (granted) {
                // Same permission gate and single-task channel as openPlay, with the fragment
                // built from the music id and homework id.
                EventBus.get("key_observer_load_fragment_single_task", SupportFragment.class)
                        .post(PlayHomeworkFragment.newInstance(musicId, homeworkId));
            } else {
                ToastUtils.showResource(2131624175);
            }
        });
    }

    public static void openCourse(int courseId) {
        // A courseId of 0 is treated as missing: a toast and no request.
        if (courseId == 0) {
            ToastUtils.showText("课程信息获取错误");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("id", courseId);
        Observable<CourseEntity> observable =
                ApiClient.request("getById", params, 1);
        Disposer.getInstance().add(observable.subscribe(courseEntity -> {
            // Status 2 returns here with no message, while openCourseWithCheck shows a toast for
            // it.
            if (courseEntity.status == 2) {
                return;
            }
            // Times are compared in epoch milliseconds against one reading of now. Example: a
            // start 4 minutes away gives 240,000, which is not above 300,000, so the start check
            // passes and only an end time already past still blocks entry.
            Date date = new DateTime(courseEntity.startTime);
            long now = System.currentTimeMillis();
            Date end = new DateTime(courseEntity.endTime);
            // 开课前5分钟内才能进入
            if (date.getTime() - now > 300000L) {
                ToastUtils.showResource(2131624023);

            } else if (end.getTime() - now < 0) {
                ToastUtils.showResource(2131624022);
            } else {
                openLiveRoom(courseEntity);
            }
        }, throwable -> {
            // An ApiException's message is shown as a toast; any other error is only printed.
            if (throwable instanceof ApiException) {
                ToastUtils.showText(throwable.getMessage());
            } else {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Checks the given course locally first and asks the server only when it is inside the entry
     * window.
     */
    public static void openCourseWithCheck(final FragmentManager fm, final CourseEntity course) {
        if (course == null) {
            ToastUtils.showText("课程信息获取错误");
            return;
        }
        // Status 2 is rejected with a toast before any time check.
        if (course.status == 2) {
            ToastUtils.showResource(2131624021);
            return;
        }
        Date date = new DateTime(course.startTime);
        long now = System.currentTimeMillis();
        Date endTime = new DateTime(course.endTime);
        // The same 5-minute rule as openCourse, applied to the entity the caller already holds.
        if (date.getTime() - now > 300000L) {
            ToastUtils.showResource(2131624023);

        } else if (endTime.getTime() - now < 0) {
            ToastUtils.showResource(2131624022);

        } else {
            Observable<CourseEntity> observable =
                    ApiClient.fetchWithType("getHavingClassCourse", 1);
            Disposer.getInstance().add(observable.subscribe(havingClassCourse -> {
                // When a different course is in class, the dialog's confirm posts finishCourse
                // with that course's id and only toasts the result. It does not open the room.
                if (havingClassCourse.id != course.id) {
                    ConfirmDialog.showTitledDialog(fm, null,
                            ResourceUtils.getString(2131624111),
                            ResourceUtils.getString(2131624112),
                            ResourceUtils.getString(2131623995), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> params = new HashMap<>(1);
                                    params.put("courseId", havingClassCourse.id);
                                    NetworkClient.postJsonWithCallback("http://api.example/api/piano//course/finishCourse",
                                            params, new NetworkClient.SimpleRequestCallback() {
                                                @Override
                                                public void onSuccess(String response) throws Exception {
                                                    ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                                                    if (status.success) {
                                                        ToastUtils.showCharSequence(status.message);
                                                    } else {
                                                        ToastUtils.showCharSequence("课程结束失败：" + status.message);
                                                    }
                                                }

                                                @Override
                                                public void onError(String errorMessage) {
                                                    ToastUtils.showCharSequence("课程结束失败：网络错误");
                                                }
                                            });
                                }
                            });
                } else {
                    // The same course is already in class, so go straight to the room.
                    openLiveRoom(course);
                }
            }, throwable -> {
                // A NullException falls back to openCourse, which reloads this course by id and
                // repeats the status and time checks before opening. Any other error is dropped
                // without a message.
                if ((throwable instanceof NullException)) {
                    openCourse(course.id);
                }
            }));
        }
    }


    /**
     * Unlike openLive, this posts on the plain load channel and builds the fragment from the whole
     * course entity.
     */
    public static void openLiveRoom(final CourseEntity course) {
        PermissionRequests.requestMediaPermissions(granted -> {
            if (granted) {
                EventBus.get("key_observer_load_fragment", SupportFragment.class)
                        .post(PlayLiveFragment.newInstanceWithCourse(course));
            } else {
                ToastUtils.showResource(2131624173);
            }

        });
    }

    public static void openLive(final int courseId, final int liveId) {
        // Same media permission gate as openLiveRoom, but the fragment is created from ids alone
        // and posted on the single-task channel.
        PermissionRequests.requestMediaPermissions(granted -> {
            if (granted) {
                EventBus.get("key_observer_load_fragment_single_task", SupportFragment.class)
                        .post(PlayLiveFragment.newInstanceByIds(courseId, liveId));
            } else {
                ToastUtils.showResource(2131624173);
            }
        });
    }
}
