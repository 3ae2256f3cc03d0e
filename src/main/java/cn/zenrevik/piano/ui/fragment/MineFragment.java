/*
 * Builds the personal page in an MVP pair with MinePresenter, where each row or button tap is
 * forwarded to a presenter method for navigation or logout. The presenter pushes the avatar,
 * nickname and unread message count back through the show methods. Each show method returns early
 * until initView has bound its view. The label of the list link depends on UserControl.student.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.MinePresenter;
import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.MineContract$View;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;

public class MineFragment extends BaseMVPCompatFragment<MinePresenter>
        implements MineContract$View {

    /**
     * Bound in initView and null before then, which the show methods check for.
     */
    public ImageView avatarView;
    public TextView nameView;
    public TextView messageCountView;

    /**
     * Unlike the other factories, this one attaches no argument bundle.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void showAvatar(String text) {
        // A call made before initView binds the view is dropped, as in the other show methods.
        if (avatarView == null) return;
        // The string is handed to ImageLoader as the image source for the avatar.
        ImageLoader.loadSimple(avatarView, text);
    }

    @Override
    public void showNickname(String text) {
        if (nameView == null) return;
        nameView.setText(text);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine;
    }

    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState) {
        findView(self, R.id.iv_left).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                back();
            }
        });
        this.nameView = findView(self, R.id.tv_name);
        this.avatarView = findView(self, R.id.iv_avatar);
        // One listener is shared by the name and the avatar, so tapping either one opens the user
        // info screen.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openUserInfo();
            }
        };
        nameView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        TextView tag = findView(self, R.id.tv_status);
        // A student sees the teacher list label and anyone else sees the student list label; the
        // same tap handler serves both cases.
        tag.setText(UserControl.student ? R.string.text_teacher_list : R.string.text_student_list);
        tag.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openTeacherOrStudentList();
            }
        });
        findView(self, R.id.layout_course).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openCourse();
            }
        });
        findView(self, R.id.layout_message).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openMessages();
            }
        });
        findView(self, R.id.tv_video).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openVideoTutorials();
            }
        });
        findView(self, R.id.tv_change_password).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openChangePassword();
            }
        });
        findView(self, R.id.tv_feed_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openFeedback();
            }
        });
        findView(self, R.id.tv_about).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openAbout();
            }
        });
        findView(self, R.id.btn_logout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.logout();
            }
        });
        // Bound last; showUnreadCount ignores calls until this runs.
        this.messageCountView = findView(self, R.id.tv_count);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void showUnreadCount(int count) {
        if (messageCountView == null) return;
        // Zero hides the badge entirely. Any other value, for example 3, makes the badge visible
        // with the text 3.
        if (count == 0) {
            messageCountView.setVisibility(View.GONE);
        } else {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText(String.valueOf(count));
        }
    }
}
