/*
 * Base for fragments that show a Cocos2dx GL surface under a title bar. initView keeps the screen
 * on, fills in the title and the back button, and registers the layout's surface view with the
 * Cocos2dxViewCountrol singleton. The pause, resume, activity-result and destroy callbacks then
 * forward to that same singleton. The keep-screen-on flag set in initView is cleared only in
 * onDestroy, so it lasts for the fragment's whole life.
 */
package cn.zenrevik.applibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.R;
import cn.zenrevik.piano.control.Cocos2dxViewCountrol;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class BasePlayFragment<P extends BasePresenter> extends BaseMVPCompatFragment<P> {

    public String title;

    public Cocos2dxGLSurfaceView surfaceView;
    public TextView titleView;

    //在这里处理传递过来的数据
    @Override
    public void handleArguments(Bundle bundle) {
        // A missing title key gives null, which initView treats as no title, leaving the layout's
        // own text in place.
        title = bundle.getString("title");
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // title
        titleView = findView(view, R.id.title_text);
        // titleView is not null-checked, so any layout used with a non-empty title must contain
        // title_text.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        View titleBackView = findView(view, R.id.title_back);
        if (titleBackView != null){
            titleBackView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 点击title 左边图标触发
                    pop();
                }
            });
        }

        // content
        surfaceView = findView(view, R.id.opern_content_sfv);
        if (surfaceView != null){
            Cocos2dxViewCountrol.getInstance().setSurfaceView(surfaceView);
        }
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        Cocos2dxViewCountrol.getInstance().onPause();
    }

    @Override
    public void resumePlayback() {
        super.resumePlayback();
        Cocos2dxViewCountrol.getInstance().onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The Cocos2dx controller sees the result before the base class does.
        Cocos2dxViewCountrol.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Cocos2dxViewCountrol.getInstance().onDestroy();
        getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
