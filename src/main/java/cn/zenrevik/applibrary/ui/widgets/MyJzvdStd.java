/*
 * Jzvd player that VideoActivity uses for full-screen playback. clearFloatScreen tears the player
 * down and also finishes its host activity, so closing the player closes that page.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.jzvd.JZUtils;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearFloatScreen() {
        ((ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView()).removeView(this);
        if (mediaInterface != null) {
            mediaInterface.release();
        }

        Jzvd.CURRENT_JZVD = null;
        // 同时关闭所在页面
        Activity activity = JZUtils.scanForActivity(getContext());
        // Nothing is finished when scanForActivity returns no activity.
        if (activity != null) {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
