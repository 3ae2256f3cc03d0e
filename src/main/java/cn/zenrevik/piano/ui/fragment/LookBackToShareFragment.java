/*
 * Plays back a screen recording so it can be reviewed before sharing. initView loads the path held
 * by the ScreenRecordControl singleton into a JzvdStd player and wires the back button to pop this
 * fragment.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.ScreenRecordControl;
import app.common.lib.listener.ClickListener;

import cn.jzvd.JzvdStd;
import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

/**
 * 回看分享页面
 */
public class LookBackToShareFragment extends BaseCompatFragment {

    /**
     * Takes no arguments, because the video path is read from ScreenRecordControl when the view is
     * built and is not passed in.
     */
    public static LookBackToShareFragment newInstance() {
        LookBackToShareFragment fragment = new LookBackToShareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_look_back;
    }

    @Override
    public void handleArguments(Bundle arguments) {
    }

    /**
     * The path is fetched at view creation, and the second argument to setUp is the player's
     * title, which is left empty here.
     */
    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState) {
        ((JzvdStd) findView(self, R.id.jz_video)).setUp(ScreenRecordControl.getInstance().getVideoPath(), "");
        findView(self, R.id.iv_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        findView(self, R.id.rl_share).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
        findView(self, R.id.btn_delete).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
        findView(self, R.id.btn_share).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
    }
}
