/*
 * Runs a short guide whose screen is chosen by the step field. For steps 0, 1 and 2, refreshStep
 * sets the headline, the description, the two indicator icons, and either a playing video or a
 * still image. Tapping the description text advances step, and the tap that takes it past 1 leaves
 * the guide. On leaving, it opens the adjust screen when VisionControl reports a link, and
 * otherwise posts a home voice event and finishes. Two other buttons open the about screen and the
 * camera application screen.
 */
package cn.zenrevik.piano.ui.fragment.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.core.FragmentRouter;
import app.core.ResourcePlayer;

import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.jzvd.JzvdStd;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

public class GuideFragment extends BaseCompatFragment {

    public static GuideFragment newInstance() {
        Bundle args = new Bundle();

        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selects what refreshStep shows. Because the switch has no default case, a value outside 0 to
     * 2 leaves the views as they were.
     */
    public int step = 0;
    public TextView headlineView;
    public ImageView coverView;
    public JzvdStd videoView;
    public TextView titleView;
    public ImageView leftIconView;
    public ImageView rightIconView;

    @Override public void initView(View view, @Nullable Bundle savedInstanceState) {
        headlineView = (TextView) findView(view, R.id.tv_headline);
        coverView = (ImageView) findView(view, R.id.iv_image);
        videoView = (JzvdStd) findView(view, R.id.media_player);
        titleView = (TextView) findView(view, R.id.tv_title);
        leftIconView = (ImageView) findView(view, R.id.iv_left);
        rightIconView = (ImageView) findView(view, R.id.iv_right);

        findView(view, R.id.tv_version_desc).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    startFragment(AboutFragment.newInstance());
                }
            }
        );
        findView(view, R.id.btn_open_vision).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    startFragment(ApplyCameraFragment.newInstance());
                }
            }
        );
        titleView.setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    // Trace from the initial 0: the first tap makes step 1 and refreshes to that
                    // screen; the second tap makes step 2, which is greater than 1, so the guide
                    // is left.
                    step++;
                    if (step > 1) {
                        // The link state is read at tap time, so which branch runs depends on the
                        // connection at that moment.
                        if (VisionControl.isLink()) {
                            // 已连接
                            ActivityCompat.finishAfterTransition(activity);
                            FragmentRouter.openAdjust();
                        } else {
                            // 未连接时通知首页播放语音
                            EventBus.get("key_observer_play_home_voice").post(null);
                            ActivityCompat.finishAfterTransition(activity);
                        }
                    } else {
                        if (step > 2) step = 0;
                        refreshStep();
                    }
                }
            }
        );

        // The first render shows step 0 and starts its video as soon as the view is built.
        refreshStep();
    }

    public final void refreshStep() {
        switch (step) {
            case 0:
                headlineView.setText(R.string.guide_screen_title1);
                titleView.setText(R.string.guide_screen_title1_desc);
                leftIconView.setImageResource(R.drawable.ic_home_anim);
                // The two icons swap between steps, so which side shows the selected dot marks the
                // current page.
                rightIconView.setImageResource(R.drawable.ic_guide_dot_select);
                videoView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                // Each video step calls setUp with its own URL index and then starts playing,
                // replacing whatever the shared player was showing.
                videoView.setUp(ResourcePlayer.getVideoUrl(1), "");
                videoView.startVideo();
                break;
            case 1:
                headlineView.setText(R.string.guide_screen_title2);
                titleView.setText(R.string.guide_screen_title2_desc);
                leftIconView.setImageResource(R.drawable.ic_guide_dot_select);
                rightIconView.setImageResource(R.drawable.ic_home_anim);
                videoView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                videoView.setUp(ResourcePlayer.getVideoUrl(2), "");
                videoView.startVideo();
                break;
            case 2:
                headlineView.setText(R.string.guide_screen_title3);
                titleView.setText(R.string.guide_screen_title3_desc);
                leftIconView.setImageResource(R.drawable.ic_home_anim);
                rightIconView.setImageResource(R.drawable.ic_guide_dot_select);
                // Step 2 hides the player and shows coverView instead. Its image is not set here,
                // so it comes from the layout.
                videoView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_guide;
    }
}
