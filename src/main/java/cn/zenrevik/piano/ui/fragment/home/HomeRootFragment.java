/*
 * Shows the home screen's header: nickname, avatar, today's play time, gold and medal counts and
 * an unread badge. It also shows a USB connection banner and a course tip, and hands every tap to
 * HomePresenter. The presenter answers through the HomeContract$View callbacks, which either fill
 * those views or put a child page into R.id.container and hide the hint. The view fields stay null
 * until initView binds them, which is why most callbacks return early when their view is missing.
 * initView must run first; onActivityCreated2 then starts the loads whose results reach those
 * callbacks.
 */
package cn.zenrevik.piano.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.image2.TimeUtils;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.HomePresenter;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.mvp.contract.HomeContract$View;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;

public class HomeRootFragment extends BaseMVPCompatFragment<HomePresenter> implements HomeContract$View {

    /**
     * Bound in initView and read by the callbacks after it returns; before binding they are null
     * and the guarded callbacks do nothing.
     */
    public TextView nicknameView, playTimeView;
    public ImageView avatarView;
    public TextView badgeView, medalView, goldView;
    public View hintView, usbStateView;
    public TextView tipText;
    public ImageView tipIcon;

    public static HomeRootFragment newInstance() {
        return new HomeRootFragment();
    }

    /**
     * The four loads start only after the base setup has run. Their results come back through the
     * HomeContract$View callbacks below, which return early while their views are still unbound.
     */
    @Override
    public void onActivityCreated2(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated2(savedInstanceState);
        presenter.loadUserStatus();
        presenter.checkOpernUsage();
        presenter.loadDomain();
        presenter.loadCurrentCourse();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_root;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Header views are kept in fields because the presenter updates them later, not only
        // during setup.
        nicknameView = findView(view, R.id.nicknameView);
        avatarView = findView(view, R.id.avatarView);
        playTimeView = findView(view, R.id.playTimeView);
        goldView = findView(view, R.id.goldView);
        medalView = findView(view, R.id.medalView);
        badgeView = findView(view, R.id.badgeView);

        findView(view, R.id.todayReportView).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openPracticeReports();
            }
        });
        findView(view, R.id.goldLayout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openAward();
            }
        });
        findView(view, R.id.medalLayout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openMedals();
            }
        });
        findView(view, R.id.avatarView).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openMine();
            }
        });

        // Kept as a field because showUsbState looks up its text and icon children on every call.
        usbStateView = findView(view, R.id.usbStateView);
        usbStateView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.showGuideDialog();
            }
        });
        View studentView = findView(view, R.id.studentView);
        // UserControl.student is read once here, so exactly one of the student and teacher entries
        // is visible for the life of this view.
        studentView.setVisibility(UserControl.student ? View.VISIBLE : View.GONE);
        studentView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openClockList();
            }
        });

        View teacherView = findView(view, R.id.teacherView);
        teacherView.setVisibility(UserControl.student ? View.GONE : View.VISIBLE);
        teacherView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openCourse();
            }
        });

        hintView = findView(view, R.id.hintView);
        // Tapping the hint stops voice playback; the hint itself is hidden by setHintVisible
        // whenever a child page is shown.
        hintView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.stopVoice();
            }
        });

        tipText = findView(view, R.id.tipText);
        tipIcon = findView(view, R.id.tipIcon);
        // The tip icon opens the current course, and showCourseTime decides whether it is visible
        // at all.
        tipIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.openCurrentCourse();
            }
        });

        // Applies the USB state already known when the view is built, so the banner is correct
        // before any later showUsbState call.
        showUsbState(VisionControl.usbState);
    }

    public final void setHintVisible(boolean visible) {
        // Does nothing before initView, so the child-page callbacks can call it at any time.
        if (hintView == null) return;
        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showGoldCount(int count) {
        if (goldView == null) return;
        // The count is shown with an X prefix, so 12 becomes "X12".
        String text = "X" + count;
        goldView.setText(text);
    }

    @Override
    public void showUsedOpern() {
        // This method and the two after it each replace the child page in R.id.container and hide
        // the hint; which page is chosen is left to the presenter.
        startChildFragment(R.id.container, HomeUsedOpernFragment.newInstance());
        setHintVisible(false);
    }

    @Override
    public void showHomework() {
        startChildFragment(R.id.container, new HomeHomeworkFragment());
        setHintVisible(false);
    }

    @Override
    public void showFirstPage() {
        startChildFragment(R.id.container, HomeFirstFragment.newInstance());
        setHintVisible(false);
    }

    @Override
    public void showUserInfo(UserEntity userEntity) {
        if (userEntity == null) return;
        if (nicknameView == null) return;

        // Delegates to the single-field callbacks, so the presenter can also refresh play time,
        // gold or medals alone through those methods.
        nicknameView.setText(userEntity.nickname);
        ImageLoader.loadSimple(avatarView, userEntity.icon);
        showPlayTime(userEntity.todayPlayTime);
        showGoldCount(userEntity.gold);
        showMedalCount(userEntity.medalCount);
    }

    @Override
    public void showPlayTime(long timestamp) {
        if (playTimeView == null) return;
        // Receives the user's today play time from showUserInfo and formats it with
        // TimeUtils.formatDurationSpan.
        playTimeView.setText(TimeUtils.formatDurationSpan(timestamp));
    }

    @Override
    public void showMedalCount(int count) {
        if (medalView == null) return;
        String text = "X" + count;
        medalView.setText(text);
    }

    @Override
    public void showUsbState(int stateVal) {
        if (usbStateView == null) return;
        // The children are looked up on each call rather than cached, so this only needs
        // usbStateView to be bound.
        TextView usbText = findView(usbStateView, R.id.usbText);
        ImageView iconView = findView(usbStateView, R.id.usbIconView);
        switch (stateVal) {
            // 2: USB device connected
            case 2: {
                usbText.setTextColor(Color.parseColor("#A3F883"));
                iconView.setImageResource(R.mipmap.ic_state_normal);
                usbText.setText(R.string.usb_state_connected);
                break;
            }
            // Every value other than 2, including 0 and negatives, gets the abnormal text and the
            // error icon.
            default: {
                usbText.setTextColor(Color.parseColor("#F56060"));
                usbText.setText(R.string.usb_state_abnormal);
                iconView.setImageResource(R.mipmap.ic_state_error);
            }
        }
    }

    @Override
    public void showUnreadCount(int count) {
        if (badgeView == null) return;
        // Zero hides the badge; any other value, negatives included, is shown as its decimal text,
        // so 5 shows "5".
        if (count == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        }
    }

    @Override
    public void showCourseTime(boolean login, String classContent) {
        // Unlike the other callbacks this has no unbound-view check, so it expects initView to
        // have run. When logged out the icon is hidden and the text is cleared. When logged in the
        // icon is always shown, and a null or empty classContent leaves the text blank.
        if (!login) {
            tipIcon.setVisibility(View.GONE);
            tipText.setText("");
            return;
        }

        tipIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(classContent)) {
            tipText.setText("");
        } else {
            tipText.setText(classContent);
        }
    }
}
