/*
 * Fragment view for a live lesson that is also a LifecycleOwner. It lends out TXCloudVideoView
 * surfaces and DoodleView pages by index, the current page and the CourseEntity. It also takes
 * state back: class time with a shown flag, per-index video loading and hidden options, toolbar
 * and view modes, camera on or off and a message list. It can close the page.
 */
package cn.zenrevik.piano.mvp.contract;

import androidx.lifecycle.LifecycleOwner;

import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;
import cn.brivonix.publiclibrary.base.IBaseFragment;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public interface PlayLiveContract$View extends IBaseFragment, LifecycleOwner {
    void showClassTime(boolean shown, int seconds);

    void setOptionHidden(int index, boolean hidden);

    void showVideoLoading(int index, boolean visible);

    void showToolbarMode(int mode);

    DoodleView getDoodleView(int page);

    void setCameraEnabled(boolean enabled);

    void closePage();

    void showViewMode(int mode);

    void showMessages(List<Object> list);

    CourseEntity getCourse();

    TXCloudVideoView getVideoView(int index);

    int getCurrentPage();
}
