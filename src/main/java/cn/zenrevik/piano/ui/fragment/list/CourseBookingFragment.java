/*
 * Books lessons against a calendar. Picking a day stores it in selectedDate and asks the presenter
 * for that day's lessons, which fill the base class list. The presenter marks the days that have
 * lessons through showBookingSlots. The month title and back arrow follow the calendar as it
 * scrolls. Today is the earliest day that can be picked. Row buttons send the lesson to the
 * presenter to be edited or opened in detail.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.image2.DateTime;
import app.calendar.adapter.CalendarDate;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.CourseBookingPresenter;

import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseBookingContract$View;
import cn.brivonix.publiclibrary.widgets.calendar.CalendarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Map;

public class CourseBookingFragment extends BaseDefaultRecycleFragment<CourseEntity, CourseBookingPresenter>
        implements CourseBookingContract$View {

    /**
     * Holds the string form of the last selected CalendarDate. It stays null until a day is
     * picked, and onLoadMore does nothing until then.
     */
    public String selectedDate;

    /**
     * Set in initView and read by updateMonthTitle, so updateMonthTitle must not run before
     * initView.
     */
    public TextView monthTitle;
    public ImageView arrowView;

    public CalendarView calendarView;

    public static CourseBookingFragment newInstance() {
        CourseBookingFragment fragment = new CourseBookingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** After a lesson changes, the days that have lessons are loaded again too. */
    @Override
    public void reset() {
        super.reset();
        // Requests with 0 and true, whereas loadFirstPage uses 0 and false.
        presenter.loadList(0, true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each time the fragment resumes, the calendar scrolls back to the current day.
        calendarView.scrollToCurrent();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Fired by setOnItemChildClick in convert. callBtn opens the lesson for editing and
        // infoBtn opens its details. Other ids are ignored.
        adapter.setOnItemChildClickListener(((adapter, view1, position) -> {
            CourseEntity courseEntity = (CourseEntity) adapter.getItem(position);
            switch (view1.getId()) {
                case R.id.callBtn:
                    presenter.editCourse(courseEntity);
                    break;
                case R.id.infoBtn:
                    presenter.openCourseDetail(courseEntity);
                    break;
                default:
                    break;
            }
        }));
        monthTitle = findView(view, R.id.monthText);
        arrowView = findView(view, R.id.arrowBtn);
        calendarView = findView(view, R.id.calendarView);
        findView(view, R.id.addBtn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.openAddCourse();
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
                // isClick is not checked, so any selection loads that day's lessons, including
                // selections the calendar makes by itself.
                selectedDate = calendar.toString();
                loadCourses(selectedDate);
            }

            // Days outside the allowed range, such as days before the minimum set below, are
            // ignored.
            @Override
            public void onCalendarOutOfRange(CalendarDate calendar) {

            }
        });
        // A month change updates the title directly. A year change passes the calendar's current
        // index month along with the new year.
        calendarView.setOnMonthChangeListener(this::updateMonthTitle);
        calendarView.setOnYearChangeListener(year -> updateMonthTitle(year, calendarView.getIndexMonth()));
        monthTitle.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                calendarView.scrollToCurrent();
            }
        });
        // The arrow moves the calendar back one month, passing true to scrollToPre.
        arrowView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                calendarView.scrollToPre(true);
            }
        });
        // The view with id todayText moves the calendar forward one month, passing true to
        // scrollToNext.
        findView(view, R.id.todayText).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                calendarView.scrollToNext(true);
            }
        });
        CalendarDate today = calendarView.getCurrentDay();
        // Today becomes the first selectable day, so past days cannot be picked.
        calendarView.setMinDay(today);
        // The first title shows the current month, which also hides the back arrow.
        updateMonthTitle(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    // the back arrow is hidden while the current month is shown
    public final void updateMonthTitle(int year, int month) {
        if (year == calendarView.getCurYear() && month == calendarView.getCurMonth()) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // For example, year y and month 3 give the text y年3月.
        String text = year + "年" + month + "月";
        monthTitle.setText(text);
    }

    @Override
    public BaseQuickAdapter<CourseEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.item_course_booking) {

            // Read from the list's height on each bind until it is non-zero, then kept.
            private int itemHeight = 0;

            @Override
            public void convert(@NonNull BaseViewHolder helper, CourseEntity courseEntity) {
                // Rows with no entity or no student are left without new text or images.
                if (courseEntity == null || courseEntity.student == null) {
                    return;
                }
                if (itemHeight == 0) {
                    itemHeight = CourseBookingFragment.this.recyclerView.getHeight();
                }
                ImageView imageView = helper.getView(R.id.avatarImage);
                ImageLoader.loadSimple(imageView, courseEntity.student.icon);
                helper.setText(R.id.nameText, courseEntity.student.nickname);
                // Start and end are both formatted with the same pattern and joined by a hyphen.
                String startTime = DateTime.formatFromPattern(courseEntity.startTime, "yyyy-MM-dd HH:mm:ss");
                String endTime = DateTime.formatFromPattern(courseEntity.endTime, "yyyy-MM-dd HH:mm:ss");
                helper.setText(R.id.courseTimeText, startTime + "-" + endTime);
                // The duration is shown as a number followed by 分钟.
                helper.setText(R.id.durationText, courseEntity.duration + "分钟");
                // Both buttons pass the holder's current adapter position to setOnItemChildClick,
                // which calls the child click listener set in initView.
                for (int id : new int[]{R.id.infoBtn, R.id.callBtn}) helper.getView(id).setOnClickListener(v -> setOnItemChildClick(v, helper.getBindingAdapterPosition()));
            }
        };
    }

    @Override
    public void showBookingSlots(Map<String, CalendarDate> map) {
        // The map's CalendarDate entries are handed to the calendar to mark the days that have
        // lessons.
        calendarView.setSchemeDate(map);
    }

    @Override
    public String getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onLoadMore() {
        // Without a selected day there is no date to ask for, so nothing is requested.
        if (TextUtils.isEmpty(selectedDate)) {
            return;
        }
        // Fetches for the selected day with true. A day selection uses false through loadCourses.
        presenter.fetchCourses(selectedDate, true);
    }

    @Override
    public void loadFirstPage() {
        // Requests page 0 with false.
        presenter.loadList(0, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The empty view is a centred tip text. Tapping it calls onLoadMore, which fetches again
        // for the selected day.
        TextView textView = new MyFontTextView(getContext());
        textView.setText(R.string.no_course_bookings);
        textView.setTextSize(26);
        textView.setTextColor(Color.parseColor("#FFD6B385"));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                onLoadMore();
            }
        });
        // Assigned after super.onCreateView returns, so it replaces whatever the base class set
        // there.
        emptyView = textView;

        return view;
    }

    public void loadCourses(String date) {
        // Calls fetchCourses with false. onLoadMore calls it with true.
        presenter.fetchCourses(date, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_booking;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new CourseBookingPresenter();
    }
}
