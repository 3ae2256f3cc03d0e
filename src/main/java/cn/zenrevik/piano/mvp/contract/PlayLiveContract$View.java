package cn.zenrevik.piano.mvp.contract;

import androidx.lifecycle.LifecycleOwner;

import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;
import cn.brivonix.publiclibrary.base.IBaseFragment;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Live lesson view; video and doodle views are fetched by int index. As a LifecycleOwner,
 * observers can bind to its lifecycle.
 */
public interface PlayLiveContract$View extends IBaseFragment, LifecycleOwner {
    void setMicState(boolean z, int i);

    void setRemoteAudio(int i, boolean z);

    void setRemoteVideo(int i, boolean z);

    void showViewerCount(int i);

    DoodleView getDoodleView(int i);

    void setCameraEnabled(boolean z);

    void closePage();

    void showDoodleColor(int i);

    void showMessages(List<Object> list);

    CourseEntity getCourse();

    TXCloudVideoView getVideoView(int i);

    int getStudentCount();
}
