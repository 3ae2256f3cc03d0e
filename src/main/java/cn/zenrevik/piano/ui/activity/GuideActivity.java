/*
 * Hosts the first-run guide. GuideFragment is loaded as the root fragment, and Jzvd video playback
 * is paused and resumed along with the activity. Two static starters open it from an activity or
 * from a fragment.
 */
package cn.zenrevik.piano.ui.activity;

import android.os.Bundle;

import app.net.Disposer;

import cn.jzvd.Jzvd;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.guide.GuideFragment;
import cn.brivonix.publiclibrary.base.IBaseFragment;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

public class GuideActivity extends BaseCompatActivity {
    public GuideActivity() {
        new Disposer();
    }

    /**
     * Opens the guide with an animated start from an activity; MainActivity calls this on its
     * first entry.
     */
    public static void startFromActivity(BaseCompatActivity baseCompatActivity) {
        baseCompatActivity.startAnimatedActivity(GuideActivity.class);
    }

    /**
     * Opens the guide from a fragment through the fragment's openActivity.
     */
    public static void startFromFragment(IBaseFragment iBaseFragment) {
        iBaseFragment.openActivity(GuideActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViewAndData(Bundle bundle) {
        // The guide content lives entirely in GuideFragment, placed in the layout's container.
        loadRootFragment(R.id.container, GuideFragment.newInstance());
    }

    /**
     * super is never called, so Back never finishes this screen through the default handling; it
     * goes only to Jzvd.backPress().
     */
    @Override
    public final void onBackPressed() {
        Jzvd.backPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
