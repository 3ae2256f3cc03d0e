/*
 * Shows a list of students beside a list of course records. Tapping a student passes it to the
 * presenter, and the presenter marks the chosen row through showSelectedStudent. The student
 * list's empty view is switched between three views: studentEmptyView before and during reloads,
 * retryView when there are no students, and studentLoadingView after an error. Records reload when
 * the list is pulled to refresh or one of these views is tapped. Each record row shows its date,
 * time span, duration and a status icon.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.image2.DateTime;
import app.image2.DensityUtils;
import app.image2.TimeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.CourseRecordPresenter;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.CourseRecordContract$View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Objects;

/**
 * Two lists are shown: students in recyclerViewStudent, bound by studentAdapter, and course records in
 * the base class list.
 */
public class CourseRecordFragment extends BaseDefaultRecycleFragment<CourseEntity, CourseRecordPresenter>
        implements CourseRecordContract$View {
    /**
     * Built in initView. The callbacks below check it for null because they can be called before
     * initView has run.
     */
    public BaseQuickAdapter<UserEntity, BaseViewHolder> studentAdapter;
    /**
     * The three views below are inflated or built in onCreateView and used only as empty views for
     * the student list.
     */
    public View studentEmptyView;
    public View studentLoadingView;
    public View retryView;

    public static CourseRecordFragment newInstance() {
        CourseRecordFragment fragment = new CourseRecordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void showStudents(List<UserEntity> students) {
        // Replaces all student rows with the given list.
        studentAdapter.setNewData(students);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        RecyclerView recyclerView = findView(view, R.id.recyclerViewStudent);
        // Uses the same createLayoutManager as the base class list.
        recyclerView.setLayoutManager(createLayoutManager());
        studentAdapter = new BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.item_course_record_student) {
            private int itemHeight = 0;

            @Override
            public void convert(@NonNull BaseViewHolder helper, UserEntity userEntity) {
                // Read from the base class records list, not the student list, on each bind until
                // it is non-zero. For example, a height of 605 px gives rows of 605 / 6 = 100 px
                // under integer division.
                if (itemHeight == 0) {
                    itemHeight = CourseRecordFragment.this.recyclerView.getHeight();
                }
                // each student row takes a sixth of the list height
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                layoutParams.height = itemHeight / 6;
                helper.itemView.setLayoutParams(layoutParams);
                View indicatorView = helper.getView(R.id.selectedIndicator);
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) indicatorView.getLayoutParams();
                // The marked row is the one whose id equals categoryId, which showSelectedStudent
                // sets. That row gets no right margin; all other rows keep 15 dp.
                if (categoryId == userEntity.id) {
                    layoutParams2.rightMargin = 0;
                    indicatorView.setBackgroundResource(R.drawable.selected);
                } else {
                    layoutParams2.rightMargin = DensityUtils.dpToPx(15);
                    indicatorView.setBackgroundResource(R.drawable.selected_default);
                }
                indicatorView.setLayoutParams(layoutParams2);
                ImageView imageView = helper.getView(R.id.avatarImage);
                ImageLoader.loadSimple(imageView, userEntity.icon);
                helper.setText(R.id.nameText, userEntity.nickname);
            }
        };
        studentAdapter.setOnItemClickListener(((adapter, view1, position) -> {
            // requireNonNull throws if the adapter has no item at the position. The row's avatar
            // view is passed along with the student.
            presenter.onUserSelected(position, (UserEntity) Objects.requireNonNull(adapter.getItem(position)), view1.findViewById(R.id.avatarImage));
        }));
        recyclerView.setAdapter(studentAdapter);
        RefreshLayout refreshLayout = findView(view, R.id.refreshLayout);
        // The layout may have no refresh view. Pulling to refresh reloads records with true and
        // ends the refresh straight away without waiting for data. Load-more is turned off.
        // Refresh, which the base screen turns off, is turned back on.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refresh -> {
                showLoading2();
                refresh.finishRefresh();
            });
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public BaseQuickAdapter<CourseEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.item_course_record_scheme) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, CourseEntity courseEntity) {
                // Records show a formatted date, the start and end times joined by a hyphen, and
                // the duration followed by 分钟.
                helper.setText(R.id.courseDateText, TimeUtils.formatDate(courseEntity.date));
                String startTime = DateTime.formatFromPattern(courseEntity.startTime, "yyyy-MM-dd HH:mm:ss");
                String endTime = DateTime.formatFromPattern(courseEntity.endTime, "yyyy-MM-dd HH:mm:ss");
                helper.setText(R.id.courseTimeText, startTime + "-" + endTime);
                helper.setText(R.id.durationText, courseEntity.duration + "分钟");
                ImageView statusImg = helper.getView(R.id.statusImage);
                // Made visible first because a recycled row may have been hidden by the default
                // branch.
                statusImg.setVisibility(View.VISIBLE);
                // Status 0 and 1 show the finished image and 2 shows the hurry image. Any other
                // value hides the icon but keeps its space.
                switch (courseEntity.status) {
                    case 0:
                    case 1:
                        statusImg.setImageResource(R.drawable.finished);
                        break;
                    case 2:
                        statusImg.setImageResource(R.drawable.hurry);
                        break;
                    default:
                        statusImg.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };
    }

    @Override
    public void onLoadMore() {
        // Only passes the call on to the base class.
        super.onLoadMore();
    }

    @Override
    public void notifyStudentsChanged() {
        // Redraws every student row, for example after the selected id changes.
        if (studentAdapter != null) {
            studentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoStudents() {
        if (studentAdapter != null) {
            // Clears the student rows so that retryView, set as the empty view, is shown. The
            // records side then shows its own empty view.
            studentAdapter.setNewData(null);
            studentAdapter.setEmptyView(retryView);
        }
        showEmptyView();
    }

    @Override
    public void showStudentsError() {
        if (studentAdapter != null) {
            // studentLoadingView becomes the empty view, so it shows whenever the student list has no
            // rows.
            studentAdapter.setEmptyView(studentLoadingView);
        }
        // The records side shows its error view.
        showErrorView();
    }

    /**
     * Builds a centred, full-size tip text. By default, tapping it calls onLoadMore.
     */
    public final MyFontTextView createTipView(@StringRes int text) {
        MyFontTextView textView = new MyFontTextView(getContext());
        textView.setText(text);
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
        return textView;
    }

    @Override
    public void loadFirstPage() {
        // Calls loadRecords with false. The refresh and retry paths go through showLoading2, which
        // uses true.
        presenter.loadRecords(false);
    }

    @Override
    public void showSelectedStudent(int studentId) {
        // The id is stored in categoryId, which convert compares with each student's id to pick
        // the marked row.
        this.categoryId = studentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container for layout params, but not attached to it.
        studentLoadingView = inflater.inflate(R.layout.fragment_course_loading_default, container, false);
        studentEmptyView = inflater.inflate(R.layout.fragment_course_empty_default, container, false);
        // The retry text depends on whether UserControl.student is set.
        retryView = createTipView(UserControl.student ? R.string.fail_load_course_record_student : R.string.fail_load_course_record_teacher);
        // retryView already calls onLoadMore from createTipView. Setting this listener replaces
        // that, so a tap shows studentEmptyView and reloads records with true.
        ClickListener listener = new ClickListener() {
            @Override
            public void onViewClick(View view) {
                showEmptyView2();
                showLoading2();
            }
        };
        studentLoadingView.setOnClickListener(listener);
        retryView.setOnClickListener(listener);

        // The records list uses a tip without the retry listener, so a tap on it still calls
        // onLoadMore.
        emptyView = createTipView(R.string.no_course_records);

        return view;
    }

    public final void showLoading2() {
        // Calls loadRecords with true. Pull to refresh and the retry and loading views use this
        // path.
        presenter.loadRecords(true);
    }

    public final void showEmptyView2() {
        // Does nothing if initView has not built the student adapter yet.
        if (studentAdapter != null) {
            studentAdapter.setEmptyView(studentEmptyView);
        }
    }

    @Override
    public void onActivityCreated2(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated2(savedInstanceState);
        // The student list starts on studentEmptyView until the first load changes it.
        showEmptyView2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_record;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Supplies the presenter that handles loadRecords and onUserSelected.
        return new CourseRecordPresenter();
    }

}
