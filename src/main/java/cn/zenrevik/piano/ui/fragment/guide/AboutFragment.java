/*
 * Shows a fixed about screen: tapping the layout's back view finishes the fragment, and the
 * version text view is filled from a string resource. newInstance attaches an empty argument
 * bundle, and the base fragment calls getLayoutId and initView to build the view.
 */
package cn.zenrevik.piano.ui.fragment.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

public class AboutFragment extends BaseCompatFragment {

    public static AboutFragment newInstance() {
        Bundle args = new Bundle();

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void initView(View view, @Nullable Bundle savedInstanceState) {
        findView(view, R.id.view_back).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    finish();
                }
            }
        );
        ((TextView) findView(view, R.id.tv_version)).setText(R.string.about_version);
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_about;
    }
}
