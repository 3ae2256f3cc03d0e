/*
 * Drives the live-class doodle toolbar: it turns toolbar taps, popup menu picks and visibility
 * toggles into calls on the current page's DoodleView and on the view contract, and forwards tool
 * choices to the owning PlayLivePresenter. The parent presenter passed to the constructor supplies
 * the model, the remote-user check and the doodle sender, so it must be ready before these methods
 * run. selectedViewMode and viewsShown are shared by the view picker and the visibility toggle, so
 * the last picked view mode comes back when the views are shown again.
 */
package app.live.doodle;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.common.base.mvp.BasePresenter;
import app.image2.DensityUtils;
import app.image2.ImagePicker;
import app.core.FragmentRouter;
import app.mvp.contract.CourseOpContract;
import app.ui.popup.NumberPopupWindow;
import app.ui.popup.OptionPopupWindow;
import app.widget.doodle.PenType;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.PlayLiveContract$View;
import cn.zenrevik.piano.ui.fragment.list.FriendListFragment;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 涂鸦工具栏掌控者
 */
public class DoodleToolPresenter extends BasePresenter<CourseOpContract, PlayLiveContract$View> {

    /**
     * Owning presenter; getModel, inviteUser, onToolSelected and finishDoodle all reach through
     * it.
     */
    public final PlayLivePresenter liveController;
    /**
     * Position last picked in the view picker, shown again by its dismiss callback and by
     * toggleVisibility; starts at 2.
     */
    public int selectedViewMode = 2;
    /**
     * True while the views show selectedViewMode, false while mode 3 is shown.
     */
    public boolean viewsShown = true;

    public DoodleToolPresenter(PlayLivePresenter liveController) {
        this.liveController = liveController;
    }

    /**
     * 涂鸦时选中用户
     */
    public final void onUserSelected(UserEntity user) {
        if (mView == null) {
            return;
        }
        if (mModel != null) {
            return;
        }
    }

    /**
     * Maps a toolbar position to an action on the current page's DoodleView: 0 brush at 2dp, 1
     * eraser at 15dp, 2 clear, 3 undo one step, 4 redo, 5 enter edit mode; any other position
     * changes nothing locally but is still sent.
     */
    public void onToolSelected(int position) {
        if (view == null) {
            return;
        }
        int count = view.getCurrentPage();
        DoodleView doodleView = view.getDoodleView(count);
        // With no doodle view for the current page, showToolbarMode(0) runs and
        // selectTool is never reached.
        if (doodleView == null) {
            view.showToolbarMode(0);
            return;
        }

        switch (position) {
            case 0:
                doodleView.setPen(PenType.BRUSH);
                doodleView.setSize(DensityUtils.dp2px(2));
                break;
            case 1:
                doodleView.setPen(PenType.ERASER);
                doodleView.setSize(DensityUtils.dp2px(15));
                break;
            case 2:
                doodleView.clear();
                break;
            case 3:
                // setOptionHidden(3, true) runs only when undo(1) reports false.
                if (!doodleView.undo(1)) {
                    view.setOptionHidden(3, true);
                }
                break;
            case 4:
                doodleView.redo();
                break;
            case 5: {
                view.showToolbarMode(1); //进入涂鸦编辑
                doodleView.setEditMode(true);
            }
            break;
        }

        // Clear (2) is sent as 4, undo (3) as 2, and every other position, brush, eraser, redo and
        // edit included, as 0; for example position 1 sends 0.
        liveController.doodleOpernPresenter.sendDoodleTool(position == 2 ? 4 : position == 3 ? 2 : 0);
    }

    public void inviteUser() {
        if (view == null) {
            return;
        }

        // Inviting only proceeds while the room has no remote user; the friend list callback drops
        // a null entity before handing the pick to onUserSelected.
        if (liveController.liveRoomPresenter.isRemoteUserEmpty()) {
            view.showToast("已邀请，等待对方进入");
            view.startFragment(FriendListFragment.newInstance((integer, entity, view1) -> {
                if (entity == null) {
                    return;
                }
                onUserSelected(entity);
            }));
        } else {
            view.showToast("正在上课中，不能再邀请其他人呦～");
        }
    }

    //底部菜单
    public void showActionMenu(View anchor, int position) {
        if (mView == null) {
            return;
        }

        // Popup positions 0 to 2 map to finishing the doodle, the camera and the gallery; mView is
        // cast to Fragment for the picker calls, so any other view type throws ClassCastException
        // there.
        OptionPopupWindow.show(anchor, (popupWindow, pos) -> {
            switch (pos) {
                case 0:
                    finishDoodle();
                    break;
                case 1:
                    ImagePicker.openCamera((Fragment) mView, 0);
                    break;
                case 2:
                    ImagePicker.openGallery((Fragment) mView, 0);
                    break;
            }
        }, position);
    }

    //底部菜单：选择显示的画面
    public void showViewPicker(View anchor) {
        if (view == null) {
            return;
        }

        List<Integer> ints = new ArrayList<>();
        ints.add(2131624108);
        ints.add(2131624107);
        ints.add(2131624109);

        // The finish button's measured size, bottom margin and text size are passed to
        // NumberPopupWindow as its sizing arguments; measured values read 0 until the layout has
        // been measured.
        TextView textView = view.getView().findViewById(R.id.tv_doodle_finish);
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        int margin = lp.bottomMargin;
        float size = textView.getTextSize();

        // Picking an item stores its position as selectedViewMode. Dismissing the popup shows
        // selectedViewMode again, so it ends on the last pick.
        NumberPopupWindow.showPopup(anchor, ints, (adapter, view1, position) -> {
            mView.showViewMode(position);
            selectedViewMode = position;
        }, () -> {
            mView.showViewMode(selectedViewMode);
        }, w, h, margin, size);
    }

    /**
     * Leaves edit mode: the toolbar goes to mode 2 and the current page's DoodleView stops
     * editing; with no doodle view for the page nothing changes, not even the toolbar.
     */
    public void finishEditing() {
        if (view == null) {
            return;
        }

        DoodleView todView = view.getDoodleView(view.getCurrentPage()); //涂鸦版
        if (todView == null) {
            return;
        }

        view.showToolbarMode(2);
        DoodleView doodleView = view.getDoodleView(view.getCurrentPage());
        if (doodleView == null) {
            return;
        }
        doodleView.setEditMode(false);
    }

    public void toggleVisibility(View imageView) {
        if (view == null) {
            return;
        }

        // The hidden state shows view mode 3. selectedViewMode is kept, so showing the views
        // again restores the last pick.
        viewsShown = !viewsShown;
        if (viewsShown) {
            view.showViewMode(selectedViewMode);
        } else {
            view.showViewMode(3);
        }
    }

    /**
     * Nothing is released on detach.
     */
    @Override
    public void onDetach() {
    }

    @Override
    public CourseOpContract getModel() {
        // The model is taken from the parent presenter rather than held here.
        return liveController.getModel();
    }

    /**
     * 涂鸦完成，跳转
     */
    public void finishDoodle() {
        // Marks doodle editing on the parent before FragmentRouter.openBookMore routes away.
        liveController.setDoodleEditing(true);
        FragmentRouter.openBookMore();
    }
}
