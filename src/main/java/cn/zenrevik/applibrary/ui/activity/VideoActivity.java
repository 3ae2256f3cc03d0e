/*
 * Plays one video full screen. launch packs the URL and name into a Bundle and opens this page,
 * and handleExtras reads them back into fields. initViewAndData then hands those fields to Jzvd,
 * which shows a MyJzvdStd player without an inline view in the layout. Back presses are offered to
 * Jzvd before the default handling.
 */
package cn.zenrevik.applibrary.ui.activity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import cn.jzvd.Jzvd;
import cn.zenrevik.applibrary.R;
import cn.zenrevik.applibrary.ui.widgets.MyJzvdStd;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

public class VideoActivity extends BaseCompatActivity {

    public String videoUrl;
    public String videoName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * 启动播放视频页面
     * @param activity 当前页面
     * @param videoUrl 视频地址
     * @param videoName 视频名称
     */
    public static void launch(BaseCompatActivity activity, String videoUrl, String videoName) {
        Bundle bundle = new Bundle();
        bundle.putString("video_url", videoUrl);
        bundle.putString("video_name", videoName);
        activity.startAnimatedActivity(VideoActivity.class, bundle);
    }

    @Override
    public void handleExtras(Bundle bundle) {
        // The keys must match the ones written in launch; a missing key leaves the field null.
        videoUrl = bundle.getString("video_url");
        videoName = bundle.getString("video_name");
    }

    @Override
    public void initViewAndData(Bundle savedInstanceState) {
        // Uses the fields filled by handleExtras, so that method must have run before this call.
        Jzvd.startFullscreenDirectly(this, MyJzvdStd.class, videoUrl, videoName);
    }

    @Override
    public final void onBackPressed() {
        // When Jzvd.backPress() returns true, the page finishes with its exit transition and default back
        // handling is skipped.
        if (Jzvd.backPress()) {
            ActivityCompat.finishAfterTransition(this);
            return;
        }
        super.onBackPressed();
    }
}
