/*
 * Lists video tutorials from VideoTutorialSource through the inherited BaseListPresenter logic and
 * plays one on tap by launching VideoActivity with the entity's video and name; setup does
 * nothing.
 */
package app.piano.presenter;

import android.view.View;

import app.data.source.VideoTutorialSource;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;

import cn.zenrevik.applibrary.ui.activity.VideoActivity;
import cn.zenrevik.piano.data.bean.VideoTutorialEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

public class VideoTutorialPresenter extends BaseListPresenter<VideoTutorialEntity, ListContract<VideoTutorialEntity>, BaseRecycleContract$View<VideoTutorialEntity>> {
    @Override
    public void setup() {
    }

    @Override
    public ListContract<VideoTutorialEntity> createModel() {
        return new VideoTutorialSource();
    }

    @Override
    public void onItemClick(int position, VideoTutorialEntity videoTutorialEntity, View... views) {
        if (contractView == null) return;
        // The host activity must be a BaseCompatActivity, since the cast throws ClassCastException
        // otherwise.
        VideoActivity.launch((BaseCompatActivity) contractView.getHostActivity(), videoTutorialEntity.video, videoTutorialEntity.name);
    }
}
