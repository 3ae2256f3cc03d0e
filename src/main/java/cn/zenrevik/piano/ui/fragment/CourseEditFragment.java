/*
 * Edits an existing course or creates a new one for a given date, as the view half of an MVP pair
 * with CourseEditPresenter. One factory stores only a course and the other only a date, and
 * handleArguments reads both keys, so the key that was never stored comes back as null. Taps on
 * the four value rows and the save button are passed to the presenter. The presenter writes
 * results back through the show methods and reads its inputs through getCourse and getTitle. The
 * delete action appears only when a course was supplied.
 */
package cn.zenrevik.piano.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.piano.presenter.CourseEditPresenter;
import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseEditContract$View;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;

public class CourseEditFragment extends BaseMVPCompatFragment<CourseEditPresenter> implements CourseEditContract$View {

    /**
     * Value rows bound in initView, and the presenter's show callbacks write into them, so they
     * hold null until the view is built.
     */
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView durationView;

    /**
     * Set from the arguments: a non-null course means editing, and null means creating a course on
     * courseDate.
     */
    public CourseEntity courseEntity;
    public String courseDate;

    /**
     * Used to edit an existing course; courseDate will read back as null.
     */
    public static CourseEditFragment newInstanceWithEntity(CourseEntity courseEntity) {
        CourseEditFragment fragment = new CourseEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("course_entity", courseEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used to create a course on the given date; courseEntity will read back as null, so no delete
     * action is shown.
     */
    public static CourseEditFragment newInstanceWithDate(String date) {
        CourseEditFragment fragment = new CourseEditFragment();
        Bundle args = new Bundle();
        args.putString("course_date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_course_edit;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // Both keys are read whichever factory was used, and Bundle returns null for the key that
        // was never put.
        courseDate = arguments.getString("course_date");
        courseEntity = arguments.getParcelable("course_entity");
    }

    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState) {
        // This local shadows the field of the same name: it is the header title, while the field
        // is bound further down to the course title value row.
        TextView titleView = findView(self, R.id.tv_title);
        titleView.setText(R.string.title_edit_course);
        findView(self, R.id.iv_left).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                back();
            }
        });
        /** 非新建 */
        if (courseEntity != null) {
            // Relies on handleArguments having already set courseEntity; with a null course the
            // right-hand header text is not set up at all.
            TextView delete = findView(self, R.id.tv_right_text);
            delete.setText(R.string.text_delete);
            // The float overload of setTextSize works in scaled pixels, so this is 28 sp.
            delete.setTextSize(28);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_minus_circle_fill);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here; without them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            delete.setCompoundDrawables(drawable, null, null, null);
            delete.setCompoundDrawablePadding(5);
            delete.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Deletion goes through the presenter's confirmation step instead of removing
                    // the course here.
                    presenter.confirmCancel();
                }
            });
        }
        // Each value row opens the matching picker in the presenter, and the chosen value comes
        // back through showStudent, showDate, showTime or showDuration.
        this.titleView = findView(self, R.id.tv_title_value);
        this.titleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showStudentPicker();
            }
        });
        subtitleView = findView(self, R.id.tv_subtitle_value);
        subtitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showDatePicker();
            }
        });
        timeView = findView(self, R.id.tv_time_value);
        timeView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showTimePicker();
            }
        });
        durationView = findView(self, R.id.tv_duration_value);
        durationView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showDurationPicker();
            }
        });
        findView(self, R.id.btn_save).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.saveCourse();
            }
        });
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new CourseEditPresenter();
    }

    @Override
    public void showStudent(String text) {
        titleView.setText(text);
    }

    @Override
    public void showDate(String text) {
        subtitleView.setText(text);
    }

    @Override
    public void showTime(String text) {
        timeView.setText(text);
    }

    @Override
    public void showDuration(int minutes) {
        // Appends the minutes unit to the number, so 45 is shown as 45 followed by the unit.
        durationView.setText(String.valueOf(minutes).concat("分钟"));
    }

    @Override
    public CourseEntity getCourse() {
        // Null when the fragment was created for a new course.
        return courseEntity;
    }

    @Override
    public String getTitle() {
        // Returns the date argument, not the screen title, and this is null when editing an
        // existing course.
        return courseDate;
    }
}
