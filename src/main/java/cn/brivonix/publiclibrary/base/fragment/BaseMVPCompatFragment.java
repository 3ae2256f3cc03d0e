/*
 * Adds a presenter to the screen base, skipping every call while presenter is null. The presenter
 * and its model are made in onCreate, after the arguments are handled. It is attached in
 * onViewReady once initView and initData have run, then receives pause, resume and activity
 * results, and is detached in onDestroy.
 */
package cn.brivonix.publiclibrary.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;

/**
 * Screen with a presenter: created after the arguments are handled, attached once the views
 * exist, given the pause, resume and activity results, and detached on destroy.
 */
public abstract class BaseMVPCompatFragment<P extends BasePresenter> extends BaseCompatFragment {
    public P presenter;

    @NonNull
    public abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: a presenter that is not a P fails only where it is used as P.
        presenter = (P) createPresenter();
        // the model exists from the start: the view may call the presenter while it is being built
        if (presenter != null && presenter.model == null) {
            presenter.model = presenter.createModel();
            // Both fields point to the same model object.
            presenter.mModel = presenter.model;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Runs after the fragment's own onDestroy work has finished.
            presenter.detachView();
        }
    }
}
