/*
 * Runs the course-booking calendar: loadList fetches the days that have courses and hands them to
 * the view as CalendarDate slots, and fetchCourses loads one chosen day's courses into the
 * inherited list. setup subscribes to the course-update event so any change resets the view and
 * triggers onLoadMore. The other methods open CourseEditFragment for a new or existing course or
 * route to a course's detail page.
 */
package app.piano.presenter;

import android.view.View;

import app.calendar.adapter.CalendarDate;
import app.core.FragmentRouter;
import app.data.source.TeacherCourseRepository;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.TeacherCourseContract;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseBookingContract$View;
import cn.zenrevik.piano.ui.fragment.CourseEditFragment;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

import java.util.HashMap;
import java.util.Map;

public class CourseBookingPresenter extends BaseListPresenter<CourseEntity, TeacherCourseContract, CourseBookingContract$View> {

    @Override
    public void setup() {
        if (contractView == null) return;

        // contractView is passed as the observer's owner, which is why setup returns early when no
        // view is attached.
        EventBus.get("key_observer_update_course", String.class)
                .observe(contractView, date -> {
                    if (contractView == null) return;
                    contractView.reset();
                    contractView.onLoadMore();
                });
    }

    @Override
    public void loadList(int pageIndex, boolean forceReload) {

        // Each call fetches the whole set of dates from model.loadCourseDates, and the
        // subscription joins disposables with the presenter's other work.
        disposables.add(model.loadCourseDates()
                .subscribe(data -> {

                            if (contractView == null) return;

                            // Each entry is split on '-' and needs at least three parts, read as
                            // year, month and day; an entry with only two parts is skipped and
                            // parts past the third are ignored. The map is keyed by the
                            // CalendarDate's toString, so entries giving the same key keep only
                            // the last one.
                            Map<String, CalendarDate> map = new HashMap<>(data.size());
                            for (String time : data) {
                                String[] str = time.split("-");
                                if (str.length < 3) continue;
                                CalendarDate timeSlot = toDate(Integer.parseInt(str[0]), Integer.parseInt(str[1]), Integer.parseInt(str[2]));
                                map.put(timeSlot.toString(), timeSlot);
                            }

                            contractView.showBookingSlots(map);

                        },
                        error -> {
                            // Errors are shown only while the fragment is visible, so a failure
                            // after leaving the screen stays silent.
                            if ((contractView != null) && contractView.isFragmentVisible()) {
                                contractView.showMessage("加载课程日期错误");
                            }
                        }
                ));

    }

    /**
     * 打开预约课程
     */
    public void openAddCourse() {
        if (contractView == null) {
            return;
        }
        // The new course is pre-filled with whatever day the view currently has selected.
        contractView.startFragment(CourseEditFragment.newInstanceWithDate(contractView.getSelectedDate()));
    }

    /**
     * 打开课程详情
     */
    public void openCourseDetail(CourseEntity entity) {
        if (contractView == null) return;
        FragmentRouter.openCourseWithCheck(contractView.getFragmentManager(), entity);
    }

    /**
     * 打开编辑课程
     */
    public void editCourse(CourseEntity course) {
        if (contractView == null) return;
        contractView.startFragment(CourseEditFragment.newInstanceWithEntity(course));
    }

    @Override
    public void onItemClick(int position, CourseEntity item, View... views) {
    }

    @Override
    public TeacherCourseContract createModel() {
        return new TeacherCourseRepository();
    }

    /**
     * Builds a CalendarDate from three numbers without checking their ranges; loadList uses it to
     * turn each parsed entry into a slot.
     */
    public final CalendarDate toDate(int year, int month, int day) {
        CalendarDate timeSlot = new CalendarDate();
        timeSlot.setYear(year);
        timeSlot.setMonth(month);
        timeSlot.setDay(day);
        return timeSlot;
    }

    /**
     * 重新加载指定日期的课程安排
     */
    public void fetchCourses(String selectedday, boolean forceReload) {

        // Success feeds onListLoaded from the base presenter. A NullException counts as a day with
        // no courses and shows the empty view; any other error shows msg_fetch_error and the error
        // view, and nothing is shown unless the fragment is visible.
        disposables.add(model.loadCoursesByDate(selectedday, forceReload)
                .subscribe(this::onListLoaded, error -> {
                    if (null != contractView) {
                        if (contractView.isFragmentVisible()) {
                            if (error instanceof NullException) {
                                contractView.showEmptyView();
                            } else {
                                contractView.showErrorResource(R.string.msg_fetch_error);
                                contractView.showErrorView();
                            }
                        }
                    }
                }));
    }
}
