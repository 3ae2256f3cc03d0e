/*
 * A parent presenter that builds three sub-presenters, each given a reference back to it: live
 * room, doodle tools and doodle score. It passes attach, destroy, activity results and UI actions
 * on to the one that handles them. Two static flags are shared across the process: isLive is set
 * on attach and cleared on destroy, and doodleEditing is written only through setDoodleEditing.
 */
package app.live.doodle;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.FragmentRouter;
import app.data.source.CourseOpRepository;
import app.mvp.contract.CourseOpContract;

import app.common.base.mvp.BasePresenter;

import cn.zenrevik.piano.mvp.contract.PlayLiveContract$View;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

/**
 * P - 播放直播、涂鸦操作
 */
public class PlayLivePresenter extends BasePresenter<CourseOpContract, PlayLiveContract$View> {


    /**
     * Static, so one value is shared by all instances; it follows the last setDoodleEditing call.
     */
    public static boolean doodleEditing;
    /** True from attach to destroy: score lists come from the live endpoints. */
    public static boolean isLive;

    /**
     * Each sub-presenter is built with this object when the field is set up, before any view is
     * attached.
     */
    public final LiveRoomPresenter liveRoomPresenter = new LiveRoomPresenter(this);

    public final DoodleToolPresenter doodleToolPresenter = new DoodleToolPresenter(this);

    public final DoodleOpernPresenter doodleOpernPresenter = new DoodleOpernPresenter(this);

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each sub-presenter is destroyed after this presenter. Editing is then turned off, which
        // also passes false to FragmentRouter.setBackStackEnabled.
        liveRoomPresenter.onDestroy();
        doodleToolPresenter.onDestroy();
        doodleOpernPresenter.onDestroy();
        setDoodleEditing(false);
        isLive = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the score presenter handles activity results, such as a picked image.
        doodleOpernPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attachView(@NonNull PlayLiveContract$View view) {
        // This presenter's view is set first, then each sub-presenter gets the same view.
        super.attachView(view);
        isLive = true;
        liveRoomPresenter.attachView(view);
        doodleToolPresenter.attachView(view);
        doodleOpernPresenter.attachView(view);
    }


    public void submit(){
        liveRoomPresenter.sendStartCommand();
    }


    public void selectOption(int type) {
        doodleToolPresenter.onToolSelected(type);
    }

    public void toggleSelection(){
        doodleToolPresenter.inviteUser();
    }

    public void showTitleMenu(View view, int type) {
        doodleToolPresenter.showActionMenu(view,type);
    }

    public void toggleFirstPanel(View view){
        doodleToolPresenter.showViewPicker(view);
    }

    public void onToolbarClick(){
        doodleToolPresenter.finishEditing();
    }

    public void toggleSecondPanel(View dryView){
        doodleToolPresenter.toggleVisibility(dryView);
    }

    public DoodleView createDoodleView(Object uri) {
        return doodleOpernPresenter.createDoodleView(uri);
    }

    @Override
    public CourseOpContract createModel() {
       // The existing model is reused when present; otherwise a new CourseOpRepository is
       // returned. DoodleOpernPresenter also gets its model through this method.
       return this.model != null ? this.model : new CourseOpRepository();
    }

    public void onOrientationChanged(boolean isVertical){
        liveRoomPresenter.changeOrientation(isVertical);
    }

    public void loadCourse(int courseId) {
        liveRoomPresenter.loadCourse(courseId);
    }

    public void init() {
        liveRoomPresenter.startLive();
    }


    /**
     * Also passes the same value to FragmentRouter.setBackStackEnabled, so that setting follows
     * the editing state.
     */
    public void setDoodleEditing(boolean doodleEditing) {
        PlayLivePresenter.doodleEditing = doodleEditing;
        FragmentRouter.setBackStackEnabled(doodleEditing);
    }

}
