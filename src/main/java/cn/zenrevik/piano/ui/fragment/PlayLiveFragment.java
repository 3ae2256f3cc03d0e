/*
 * Builds a live-lesson screen with two video views and their loading labels, a paged area of
 * doodle views with dot indicators, a title bar with two toggle texts, and a bottom-right control
 * panel. initView binds the views and wires clicks that forward to the presenter. The presenter
 * drives the screen back through the contract methods, such as showMessages, showViewMode,
 * showToolbarMode and showVideoLoading. The course comes from the arguments, or is requested by
 * courseId in onViewPrepared when no course entity was passed. exitPage sets hasChanged, after
 * which confirmExit posts a course-update event and leaves without a dialog.
 */
package cn.zenrevik.piano.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.UserControl;
import app.camera.CameraControl;
import app.live.doodle.PlayLivePresenter;
import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.common.base.mvp.BasePresenter;
import app.image2.AnimationUtils2;
import app.image2.AppContext;
import app.image2.DateTime;
import app.image2.DensityUtils;
import app.image2.ResourceUtils;
import app.image2.TimeUtils;
import app.image3.BitmapUtils;
import app.log.AppLog;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.PlayLiveContract$View;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;
import cn.brivonix.publiclibrary.widgets.NoScrollViewPager;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

public class PlayLiveFragment extends BaseMVPCompatFragment<PlayLivePresenter> implements PlayLiveContract$View {
    /**
     * getVideoView returns these two for indexes 0 and 1; showViewMode shows or hides
     * firstScrollView and secondScrollView in the same first/second order.
     */
    public TXCloudVideoView firstVideoView;
    public TXCloudVideoView secondVideoView;

    /**
     * showVideoLoading uses these labels per index, with 0 for the first and 1 for the second.
     */
    public TextView firstLoadingView;
    public TextView secondLoadingView;

    public HorizontalScrollView firstScrollView;
    public HorizontalScrollView secondScrollView;

    /**
     * Starts visible for non-students and hidden for students. showMessages hides it once content
     * pages exist, and tapping it opens the title menu in the same way as toggleButton1.
     */
    public View placeholderView;//占位视图

    public TextView startTimeView;//显示开始上课的时间

    public NoScrollViewPager pager;//中间 手写板 图片
    public LinearLayout indicatorLayout;
    public ViewGroup titleContainer;//上方 标题
    public TextView toggleView1;//上方 第一个切换按钮
    public TextView toggleView2;//上方 第二个切换按钮

    /**
     * Filled only by bindControlPanel. showToolbarMode and setOptionHidden dereference it without
     * a null check, so they need initView to have run first.
     */
    public ControlViews controls;

    /**
     * Kept parallel with indicatorDots, one dot per doodle view, and both are rebuilt together by
     * showMessages. The page listener in bindPager indexes the dots by pager position, so the two
     * lists must stay the same length.
     */
    public List<DoodleView> doodleViews = new ArrayList<>();
    public List<ImageView> indicatorDots = new ArrayList<>();
    /**
     * Pixel values converted once when the fragment is constructed. addIndicatorDot and the page
     * listener both build dot layout params from them, so every dot keeps the same size whether it
     * is selected or not.
     */
    public int dotSize = DensityUtils.dp2px(10);
    public int dotMargin = DensityUtils.dp2px(7);
    public int selectedDotRes = R.drawable.dot_cricle_selected_teacher;
    public int unselectedDotRes = R.drawable.dot_cricle_unselected_teacher;

    public CourseEntity course;
    /**
     * Set from the "live_course_id" argument; Bundle.getInt returns 0 when that key is absent, as
     * it is for newInstanceWithCourse.
     */
    public int courseId;
    //退出之后要更新其他页面的信息
    public boolean hasChanged = false;


    /**
     * Stores roomId under "live_course_id" and teacherId under "live_room_id". handleArguments
     * copies the first into courseId. No course entity is stored, so course stays null and
     * onViewPrepared calls presenter.loadCourse with the roomId value.
     */
    public static PlayLiveFragment newInstanceByIds(int roomId, int teacherId) {
        Bundle bundle = new Bundle();
        bundle.putInt("live_course_id", roomId);
        bundle.putInt("live_room_id", teacherId);
        PlayLiveFragment instance = new PlayLiveFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 最初就有课程信息，用此方法创建Fragment
     *
     * @param course 课程对象
     */
    public static PlayLiveFragment newInstanceWithCourse(CourseEntity course) {
        // courseId stays 0 here, and because course is not null, onViewPrepared skips
        // presenter.loadCourse.
        PlayLiveFragment instance = new PlayLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_course_entity", course);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void handleArguments(@NonNull Bundle bundle) {
        bundle.getInt("live_friend_id");
        bundle.getInt("live_room_id");
        courseId = bundle.getInt("live_course_id");
        // getParcelable returns null when the key is missing, and a null course is what makes
        // onViewPrepared request the course by id.
        course = bundle.getParcelable("live_course_entity");
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        startTimeView = findView(rootView, R.id.tv_start_time);

        // The contract methods later read fields set by these four binders (placeholderView, the
        // video and loading views, pager, titleContainer, controls), most of them without null
        // checks.
        bindBottomButtons(rootView);
        bindTopViews(rootView);
        bindPager(rootView);
        bindControlPanel(rootView);

        // Only when VisionControl reports a link and isAoA is false is a hidden TextureView added
        // and handed to CameraControl; otherwise CameraControl gets nothing from this screen.
        boolean cameraEmpty = VisionControl.isLink() && !VisionControl.isAoA;
        if (cameraEmpty) {
            TextureView textureView = addHiddenTextureView((ViewGroup) rootView);
            CameraControl.getInstance().setTextureView(textureView);
        }
    }

    /**
     * Appends a 1 by 1 pixel TextureView as the last child of parent and returns it. The caller
     * casts rootView to ViewGroup, which throws ClassCastException if the layout root is not a
     * ViewGroup.
     */
    public final TextureView addHiddenTextureView(ViewGroup parent) {
        TextureView textureView;
        textureView = new TextureView(getActivity());
        // A TextureView only gets its SurfaceTexture once it is attached to a window, so it is
        // added to the hierarchy; the 1 by 1 size keeps it effectively out of sight.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
        textureView.setLayoutParams(params);
        parent.addView(textureView);
        return textureView;
    }

    /**
     * 底部按钮：返回、切换标题、切换模式、占位视图
     *
     * @param rootView
     */
    public final void bindBottomButtons(View rootView) {
        //返回上一页
        View backButton = findView(rootView, R.id.btn_confirm_exit);
        // confirmExit either exits at once, when hasChanged is set, or shows a confirmation dialog
        // that depends on UserControl.student.
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmExit();
            }
        });
        //切换标题
        View toggleButton1 = findView(rootView, R.id.btn_switch_camera);
        //切换模式
        View toggleButton2 = findView(rootView, R.id.btn_hide_selection);
        //占位视图 初始可见
        placeholderView = findView(rootView, R.id.view_placeholder);
        //切换模式按钮 初始不可见
        toggleButton2.setVisibility(View.GONE);
        // For students both title-menu entry points are hidden here, so presenter.showTitleMenu
        // cannot be reached from this screen.
        if (UserControl.student) {
            //学生没有切换标题
            toggleButton1.setVisibility(View.GONE);
            //学生没有占位视图
            placeholderView.setVisibility(View.GONE);
        }

        // Looked up by a numeric resource id and captured for the listeners below. Its measured
        // height is read at click time, after layout, rather than now, when it would still be 0.
        final View panel = findView(rootView, 2131296970);
        toggleButton1.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showTitleMenu(v, panel.getMeasuredHeight());
            }
        });
        //点击切换模式
        toggleButton2.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // toggleButton2 is set to GONE above, so this listener only fires once other code
                // makes the button visible.
                presenter.toggleSelection();
            }
        });

        placeholderView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showTitleMenu(v, panel.getMeasuredHeight());
            }
        });
    }

    /**
     * 上方顶部视图：标题切换按钮、滚动区域、视频视图和加载提示
     *
     * @param rootView
     */
    public final void bindTopViews(@NonNull View rootView) {
        //顶部标题切换
        toggleView1 = findView(rootView, R.id.tv_toggle1);
        toggleView1.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.toggleFirstPanel(v);
                //标题按钮的箭头旋转180度
                Drawable d = getResources().getDrawable(R.drawable.up_arrow_white);
                int minimumWidth = d.getMinimumWidth();
                int minimumHeight = d.getMinimumHeight();
                d = BitmapUtils.rotateAndScale(d, 180f, minimumWidth, minimumHeight);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set or the arrow has no size.
                d.setBounds(0, 0, minimumWidth, minimumHeight);
                toggleView1.setCompoundDrawables(null, null, d, null);
            }
        });
        toggleView2 = findView(rootView, R.id.tv_toggle2);
        toggleView2.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.toggleSecondPanel(v);
            }
        });

        firstScrollView = findView(rootView, R.id.hsv_content);
        secondScrollView = findView(rootView, R.id.hsv_content1);

        firstVideoView = findView(rootView, R.id.ptr_main);
        secondVideoView = findView(rootView, R.id.ptr_main1);

        firstLoadingView = findView(rootView, R.id.tv_loading_info);
        secondLoadingView = findView(rootView, R.id.tv_loading_info1);
    }

    /**
     * 右下控制面板：工具栏、单选组和选项按钮
     *
     * @param rootView
     */
    public final void bindControlPanel(@NonNull View rootView) {
        controls = new ControlViews();
        // showToolbarMode toggles getChildAt(0) of this FrameLayout, so the layout must give the
        // toolbar at least one child.
        controls.toolbar = findView(rootView, R.id.fl_toolbar);
        controls.toolbar.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onToolbarClick();
            }
        });
        controls.radioGroup = findView(rootView, R.id.rg_select);
        controls.radioFirst = findView(rootView, R.id.rb_first);
        controls.radioSecond = findView(rootView, R.id.rb_second);
        // Maps the two radio ids to positions 0 and 1. Any other id, including -1 when the group
        // is cleared, is forwarded as position -1.
        controls.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position = -1;
            if (checkedId == R.id.rb_first) {
                position = 0;
            } else if (checkedId == R.id.rb_second) {
                position = 1;
            }
            presenter.selectOption(position);
        });

        // Options 2 to 5 share one index space with the radios at 0 and 1, both in
        // presenter.selectOption and in setOptionHidden.
        controls.option2View = findView(rootView, R.id.tv_option_second);
        controls.option2View.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.selectOption(2);
            }
        });

        controls.option3View = findView(rootView, R.id.tv_option_third);
        controls.option3View.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.selectOption(3);
            }
        });

        controls.option4View = findView(rootView, R.id.tv_option_forth);
        controls.option4View.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.selectOption(4);
            }
        });

        controls.option5View = findView(rootView, R.id.tv_option_fifth);
        controls.option5View.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.selectOption(5);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出后恢复横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Recomputes the density on the shared resources against a design height of 1024, for
        // whatever screen shows next.
        AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 1024.0f);
    }

    @Override
    public void onViewPrepared(@Nullable Bundle savedInstanceState) {
        super.onViewPrepared(savedInstanceState);

        // 初始化 presenter
        presenter.init();
        //没有课程实体对象的,请求课程信息
        if (course == null) {
            // If neither factory was used, course is null and courseId is 0, so loadCourse(0) is
            // requested.
            presenter.loadCourse(courseId);
        }
    }

    @Override
    public void onResume2() {
        super.onResume2();
        //可见时允许随传感器旋转
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_play_live;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined both take the
        // other branch.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        //更改适配 宽度
        AutoSizeConfig.getInstance().setScreenWidth(landscape ? AppContext.screenHeight : AppContext.screenWidth);
        //更改适配 高度
        AutoSizeConfig.getInstance().setScreenHeight(landscape ? AppContext.screenWidth : AppContext.screenHeight);
        // Unlike the click listeners, this path checks presenter for null before forwarding the
        // orientation.
        if (presenter != null) {
            presenter.onOrientationChanged(landscape);
        }

    }

    /********************************************底部右侧控制视图 ***********************************/
    public static class ControlViews {
        /**
         * Groups the control-panel views so they can be passed around as one reference; all fields
         * are assigned in bindControlPanel.
         */
        public FrameLayout toolbar;

        public RadioGroup radioGroup;
        public RadioButton radioFirst;
        public RadioButton radioSecond;

        public View option2View;
        public View option3View;
        public View option4View;
        public View option5View;
    }

    @Override
    public void showClassTime(boolean shown, int seconds) {
        // The label is shown or hidden by shown, and the text is refreshed on every call, even when
        // the label is hidden.
        startTimeView.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The text is rebuilt from the seconds value on every call, whether or not the label is
        // shown.
        String msg = "开始上课  " + TimeUtils.formatDuration(seconds);
        startTimeView.setText(msg);
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new PlayLivePresenter();
    }

    /**
     * 返回指定索引的DoodleView，越界返回null
     *
     * @param textureIndex
     */
    @Override
    public DoodleView getDoodleView(int textureIndex) {
        // Only indexes at or past the end return null; a negative index goes to List.get, which
        // throws IndexOutOfBoundsException.
        if (textureIndex >= doodleViews.size())
            return null;
        return doodleViews.get(textureIndex);
    }

    @Override
    public TXCloudVideoView getVideoView(int index) {
        // Any index other than 0 or 1 returns null.
        switch (index) {
            case 0:
                return firstVideoView;
            case 1:
                return secondVideoView;
            default:
        }
        return null;
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
    }

    @Override
    public void setOptionHidden(int index, boolean hidden) {
        // While the radio group is not visible, which is the case in toolbar modes 0 and 1, calls
        // are dropped rather than stored. They therefore do not take effect when mode 2 later
        // shows the group.
        if (controls.radioGroup.getVisibility() != View.VISIBLE)
            return;
        // Indexes match presenter.selectOption: 0 and 1 are the radios and 2 to 5 are the option
        // views. Any other index changes nothing.
        switch (index) {
            case 0:
                controls.radioFirst.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
            case 1:
                controls.radioSecond.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
            case 2:
                controls.option2View.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
            case 3:
                controls.option3View.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
            case 4:
                controls.option4View.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
            case 5:
                controls.option5View.setVisibility(hidden ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * 显示或隐藏视频加载提示
     *
     * @param index
     * @param isVisible
     */
    @Override
    public void showVideoLoading(int index, final boolean isVisible) {
        int visibility = View.VISIBLE;
        // Every call is logged at error level, including calls that change nothing.
        AppLog.error(pageName, "showVideoLoading i=" + index + " isVisible=" + isVisible);
        if (!isVisible) {
            visibility = View.GONE;
        }

        if (index == 0) {
            // The early return compares against the visibility already applied, not against a
            // change still queued by post. For example, after a GONE is posted, an immediate
            // VISIBLE call still sees VISIBLE and returns, and the queued GONE then applies.
            if (visibility == firstLoadingView.getVisibility())
                return;
            final int finalVisibility = visibility;
            // View.post runs setVisibility on the UI thread, so callers on other threads can use
            // this method.
            firstLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    firstLoadingView.setVisibility(finalVisibility);
                }
            });
        } else if (1 == index) {
            if (visibility == secondLoadingView.getVisibility())
                return;
            final int finalVisibility = visibility;
            secondLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    secondLoadingView.setVisibility(finalVisibility);
                }
            });

        }
    }

    @Override
    public void exitPage() {
        // Set before leaving, so any later confirmExit call posts the course-update event and
        // skips the dialogs.
        hasChanged = true;
        super.exitPage();
    }

    /**
     * 根据状态切换底部工具栏与单选组的显示
     *
     * @param num
     */
    @Override
    public void showToolbarMode(int mode) {
        // Mode 0 shows the toolbar but disables its first child and its clicks. Mode 1 enables
        // them. Mode 2 hides the toolbar and shows the radio group. Any other value leaves
        // everything as it is.
        switch (mode) {
            case 0:
                controls.toolbar.getChildAt(0).setEnabled(false);
                controls.toolbar.setClickable(false);
                controls.toolbar.setVisibility(View.VISIBLE);
                controls.radioGroup.setVisibility(View.GONE);
                pager.setScroll(true);
                break;
            case 1:
                controls.toolbar.getChildAt(0).setEnabled(true);
                controls.toolbar.setClickable(true);
                controls.toolbar.setVisibility(View.VISIBLE);
                controls.radioGroup.setVisibility(View.GONE);

                // Visibilities are already set directly above. Mode 0 makes no switchViews call,
                // while modes 1 and 2 pass the view being shown first.
                AnimationUtils2.switchViews(controls.toolbar, controls.radioGroup, true);
                pager.setScroll(true);
                break;
            case 2:
                controls.toolbar.getChildAt(0).setEnabled(false);
                controls.toolbar.setClickable(false);
                controls.toolbar.setVisibility(View.GONE);
                controls.radioGroup.setVisibility(View.VISIBLE);

                AnimationUtils2.switchViews(controls.radioGroup, controls.toolbar, true);
                // pager.setScroll is true in modes 0 and 1 and false only in mode 2, while the
                // radio group is shown.
                pager.setScroll(false);
                break;
        }
    }

    /**
     * 根据模式切换顶部滚动区域、标题文字、箭头方向和约束
     *
     * @param mode
     */
    @Override
    public void showViewMode(int mode) {
        // Returns silently if bindTopViews has not run yet.
        if (firstScrollView == null || secondScrollView == null) {
            return;
        }
        // These values are reset on every call because the default branch changes them, and modes
        // 0 to 2 rely on the reset to undo that.
        toggleView1.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams toggleParams = (ConstraintLayout.LayoutParams) toggleView2.getLayoutParams();
        toggleParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
        titleParams.topToBottom = R.id.hsv_content1;
        // Ends up true only in the default branch, so only there is toggleView2's arrow turned by
        // 180 degrees.
        boolean rotateArrow = true;
        switch (mode) {
            case 0:
                firstScrollView.setVisibility(View.GONE);
                secondScrollView.setVisibility(View.VISIBLE);
                toggleView1.setText(2131624108);
                toggleView2.setText(2131624113);
                toggleParams.bottomToBottom = R.id.hsv_content1;
                rotateArrow = false;
                break;
            case 1:
                firstScrollView.setVisibility(View.VISIBLE);
                secondScrollView.setVisibility(View.GONE);
                toggleView1.setText(2131624107);
                toggleView2.setText(2131624113);
                toggleParams.bottomToBottom = R.id.hsv_content;
                rotateArrow = false;
                break;
            case 2:
                firstScrollView.setVisibility(View.VISIBLE);
                secondScrollView.setVisibility(View.VISIBLE);
                toggleView1.setText(2131624109);
                toggleView2.setText(2131624113);
                toggleParams.bottomToBottom = R.id.hsv_content1;
                rotateArrow = false;
                break;
            // Any mode other than 0 to 2 hides both scroll areas and toggleView1, and pins
            // toggleView2 to the top of the title container. The title is placed below the view
            // whose numeric id bindBottomButtons looks up as panel.
            default:
                firstScrollView.setVisibility(View.GONE);
                secondScrollView.setVisibility(View.GONE);
                toggleView1.setVisibility(View.GONE);
                toggleView2.setText(2131624118);
                toggleParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                toggleParams.topToTop = R.id.cl_title_container;
                titleParams.topToBottom = 2131296970;
                break;
        }
        Drawable arrow = getResources().getDrawable(2131231209);
        int minimumWidth = arrow.getMinimumWidth();
        int minimumHeight = arrow.getMinimumHeight();
        if (rotateArrow) {
            arrow = BitmapUtils.rotateAndScale(arrow, 180f, minimumWidth, minimumHeight);
        }
        arrow.setBounds(0, 0, minimumWidth, minimumHeight);
        toggleView2.setCompoundDrawables(null, null, arrow, null);
        // toggleView1 always gets the unrotated up arrow here, which undoes the rotation applied
        // by its click listener.
        Drawable upArrow = getResources().getDrawable(R.drawable.up_arrow_white);
        upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
        toggleView1.setCompoundDrawables(null, null, upArrow, null);
        // setLayoutParams requests a new layout, so the edited constraints take effect; changing
        // the params object alone would not trigger one.
        toggleView2.setLayoutParams(toggleParams);
        titleContainer.setLayoutParams(titleParams);
    }

    ////////////////////////////////////中间手写板和图片===================================================
    public final void bindPager(View rootView) {
        titleContainer = findView(rootView, R.id.cl_title_container);
        pager = findView(rootView, R.id.viewPager_container);
        indicatorLayout = findView(rootView, R.id.ll_indicators);
        // Pager and indicators stay hidden until showMessages supplies pages.
        pager.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        //内容页 滑动切换时, 底部指示器的位置移动
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at 0, matching the first dot that showMessages marks as selected.
            public int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // The modulo wraps a stale lastPosition left over from an earlier, longer page
                // set. For example, with lastPosition 4 and a new size of 3, (4+3)%3 gives 1, so
                // dot 1 is reset.
                int size = doodleViews.size();
                // Separate params objects of the same size and margins are built for the old and
                // the new dot, so each dot gets its own instance.
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                newParams.leftMargin = dotMargin;
                newParams.rightMargin = dotMargin;
                LinearLayout.LayoutParams oldParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                oldParams.leftMargin = dotMargin;
                oldParams.rightMargin = dotMargin;

                indicatorDots.get((lastPosition + size) % size).setImageResource(unselectedDotRes);
                indicatorDots.get((lastPosition + size) % size).setLayoutParams(oldParams);

                indicatorDots.get((position + size) % size).setImageResource(selectedDotRes);
                indicatorDots.get((position + size) % size).setLayoutParams(newParams);


                lastPosition = position;
            }
        });
    }

    /**
     * 添加一个底部指示点
     *
     * @param selected
     */
    public final void addIndicatorDot(boolean selected) {
        ImageView dot;
        dot = new ImageView(getContext());
        dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        dot.setImageResource(selected ? selectedDotRes : unselectedDotRes);
        // The chained assignment gives both margins the same dotMargin.
        imgParams.rightMargin = imgParams.leftMargin = dotMargin;
        indicatorDots.add(dot);
        indicatorLayout.addView(dot, imgParams);
    }

    @Override
    public void showMessages(List<Object> messages) {
        // Returns silently if bindPager or bindBottomButtons has not run.
        if (pager == null || indicatorLayout == null || placeholderView == null) {
            return;
        }
        pager.setVisibility(View.VISIBLE);
        indicatorLayout.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);

        // Both lists and the indicator views are cleared before rebuilding, so a repeated call
        // replaces the pages rather than adding to them.
        doodleViews.clear();
        indicatorDots.clear();
        indicatorLayout.removeAllViews();
        //内容页
        boolean isFirst = true;
        for (Object message : messages) {
            // The presenter creates one doodle view per message, in message order, which is also
            // the order of the dots.
            doodleViews.add(presenter.createDoodleView(message));
            addIndicatorDot(isFirst);
            isFirst = false;
        }
        // The adapter reads doodleViews directly, so getCount follows the list. Each doodle view
        // is both the page view and its key object, which is why isViewFromObject compares by
        // identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return doodleViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(doodleViews.get(position));
                return doodleViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here lets instantiateItem add the same view again when the
                // page comes back into range.
                container.removeView((View) object);
            }

        };

        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出确认弹窗
     */
    @Override
    public boolean confirmExit() {
        // On this path, today's date formatted as yyyy-MM-dd is posted on the
        // "key_observer_update_course" channel, and the result comes from the base confirmExit.
        if (hasChanged) {
            //通知更新课程信息
            EventBus.get("key_observer_update_course", String.class).post(new DateTime().formatNow("yyyy-MM-dd"));
            return super.confirmExit();
        }

        // Students get a two-button dialog whose listener only exits. Other users get a dialog
        // with two listeners: one submits through the presenter and the other exits.
        if (UserControl.student) {
            String message = ResourceUtils.getString(R.string.confirm_exit_without_exam);
            String cancel = ResourceUtils.getString(R.string.keep_exam);
            String confirm = ResourceUtils.getString(R.string.exit_exam);
            ConfirmDialog.showTwoButtonDialog(getFragmentManager(), message, cancel, confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // exitPage sets hasChanged, so a later confirmExit takes the first branch.
                    exitPage();
                }
            });
        } else {
            String message = ResourceUtils.getString(R.string.confirm_exit_without_submission);
            String confirm = ResourceUtils.getString(R.string.exit_live_exam);
            String cancel = ResourceUtils.getString(R.string.cancel_confirm_submit);
            ConfirmDialog.showDialog(getFragmentManager(), null, message, confirm, cancel, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.submit();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            }, null);

        }
        // Both dialog branches return true as soon as the dialog is shown, before the user has
        // chosen.
        return true;
    }

    @Override
    public CourseEntity getCourse() {
        return course;
    }

    @Override
    public int getCurrentPage() {
        // Throws NullPointerException if bindPager has not run. The returned position indexes
        // doodleViews.
        return pager.getCurrentItem();
    }

}
