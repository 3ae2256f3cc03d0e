package cn.zenrevik.applibrary.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import c.a.v;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides its own teardown, this finishes the hosting activity, so closing the player also
     * closes the page.
     */
    @Override
    public void e() {
        ((ViewGroup) v.h(getContext()).getWindow().getDecorView()).removeView(this);
        if (g != null) {
            g.release();
        }

        Jzvd.K = null;
        // 同时关闭所在页面
        Activity activity = v.h(getContext());
        // Nothing is finished when v.h returns no activity.
        if (activity != null) {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
