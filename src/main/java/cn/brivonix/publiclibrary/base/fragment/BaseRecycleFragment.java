/*
 * List screen base on top of the presenter screen. onCreateView inflates the normal layout and
 * also builds a full-size frame with a centred spinner, kept in loadingView. emptyView and
 * errorView start null, and the load, reload and reset methods are empty hooks.
 */
package cn.brivonix.publiclibrary.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;

/**
 * List screen base: the loading view it makes, and the empty and error views that subclasses
 * set, with the reload hooks.
 */
public abstract class BaseRecycleFragment<P extends BasePresenter> extends BaseMVPCompatFragment<P> {
    public View loadingView;
    public View emptyView;
    public View errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout loading = new FrameLayout(inflater.getContext());
        loading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The frame is not added to the returned layout; it is only stored.
        loadingView = loading;
        return layout;
    }

    public void onReloadClick(View view) {
    }

    public void loadData() {
    }

    public void onLoadMore() {
    }

    public void onLoadFinished() {
    }

    public void resetViews() {
    }

    public void reset() {
        // reset only delegates to resetViews, so overriding resetViews changes both.
        resetViews();
    }

    public void onEmptyAction() {
    }

    public void onEmptyViewShown() {
    }
}
