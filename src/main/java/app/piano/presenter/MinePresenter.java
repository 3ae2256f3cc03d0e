/*
 * Fills the profile screen with the user's avatar, nickname and unread message count, then keeps
 * them current by observing user-info and message-count events. The other methods open screens as
 * fragments, picking student or teacher variants from the static UserControl.student flag, and
 * logout hands off to UserControl. Most openers return early when view is null, but openCourse and
 * openVideoTutorials call view directly and so need an attached view.
 */
package app.piano.presenter;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.common.base.mvp.BasePresenter;
import app.core.MessageReceiver;
import app.core.UserControl;
import app.mvp.contract.ProfileContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.mvp.contract.MineContract$View;
import cn.zenrevik.piano.ui.fragment.CourseFragment;
import cn.zenrevik.piano.ui.fragment.CourseStudentFragment;
import cn.zenrevik.piano.ui.fragment.guide.AboutFragment;
import cn.zenrevik.piano.ui.fragment.list.VideoTutorialListFragment;
import cn.zenrevik.piano.ui.fragment.mine.ChangePasswordFragment;
import cn.zenrevik.piano.ui.fragment.mine.FeedbackFragment;
import cn.zenrevik.piano.ui.fragment.mine.MessageListFragment;
import cn.zenrevik.piano.ui.fragment.mine.StudentListFragment;
import cn.zenrevik.piano.ui.fragment.mine.TeacherListFragment;
import cn.zenrevik.piano.ui.fragment.mine.UserInfoStudentFragment;
import cn.zenrevik.piano.ui.fragment.mine.UserInfoTeacherFragment;

public class MinePresenter extends BasePresenter<ProfileContract, MineContract$View> {
    @Override
    public ProfileContract createModel() {
        return new ProfileContract() {
        };
    }

    @Override
    public void onViewReady() {
        if (view == null) {
            return;
        }
        // These values are read once here; later changes reach the view only through the two
        // observers below.
        view.showAvatar(UserControl.getInstance().getAvatarUrl());
        view.showNickname(UserControl.getInstance().getNickname());
        // showUnreadCount is given the unread message count here and in the count observer.
        view.showUnreadCount(MessageReceiver.getInstance().getUnreadCount());

        //绑定监听器
        EventBus.get("key_observer_update_user_info", UserEntity.class).observe(view, user -> {
            // The posted UserEntity is not used; avatar and nickname are read again from
            // UserControl.
            view.showAvatar(UserControl.getInstance().getAvatarUrl());
            view.showNickname(UserControl.getInstance().getNickname());
        });

        EventBus.get("key_observer_update_msg_count", Integer.class).observe(view, count -> {
            // The posted count is ignored as well, and the current count is fetched again from
            // MessageReceiver.
            view.showUnreadCount(MessageReceiver.getInstance().getUnreadCount());
        });
    }


    public void openFeedback() {
        if (view == null) {
            return;
        }
        view.startFragment(FeedbackFragment.newInstance());
    }

    public void logout() {
        // There is no view check because logging out does not touch the view.
        UserControl.getInstance().logout();
    }

    public void openChangePassword() {
        if (view == null) {
            return;
        }
        view.startFragment(ChangePasswordFragment.newInstance());
    }

    public void openUserInfo() {
        if (view == null) {
            return;
        }
        if (UserControl.student) {
            //学生信息
            view.startFragment(UserInfoStudentFragment.newInstance());
        } else {
            //老师信息
            view.startFragment(UserInfoTeacherFragment.newInstance2());
        }
    }

    public void openAbout() {
        if (view == null) {
            return;
        }
        view.startFragment(AboutFragment.newInstance());
    }


    public void openCourse() {
        if (UserControl.student) {
            view.startFragment(CourseStudentFragment.newInstance());
        } else {
            // Teachers get CourseFragment built with argument 1, while students get
            // CourseStudentFragment with no argument.
            view.startFragment(CourseFragment.newInstance(1));
        }
    }

    public void openTeacherOrStudentList() {
        if (view == null) {
            return;
        }
        if (UserControl.student) {
            // Students see their teachers and teachers see their students; both lists are created
            // with a null argument.
            view.startFragment(TeacherListFragment.newInstance(null));
        } else {
            view.startFragment(StudentListFragment.newInstance(null));
        }
    }

    public void openMessages() {
        if (view == null) {
            return;
        }
        view.startFragment(MessageListFragment.newInstance());
    }

    public void openVideoTutorials() {
        view.startFragment(VideoTutorialListFragment.newInstance());
    }
}
