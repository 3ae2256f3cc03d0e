/*
 * Base presenter that keeps the attached view in three fields and the model in two, all pointing
 * at the same objects, so subclasses can read whichever name they use. attachView stores the view,
 * creates the model once through createModel, then runs the four ready hooks in a fixed order.
 * detachView runs the two teardown hooks, clears the subscriptions and drops the view references.
 * The pause, resume and activity-result hooks are empty here and left to subclasses and callers.
 */
package app.common.base.mvp;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.net.Disposer;

import lib.common.base.mvp.IBaseView;

/**
 * Presenter base: holds the view and the model, and the Rx subscriptions it disposes on detach.
 * The view-ready hook is written under four names (setup, onViewReady, onStart, onInit); each
 * presenter overrides one, and attachView calls each once.
 */
public abstract class BasePresenter<M, V extends IBaseView> {
    public V view;
    public V mView;
    public V contractView;
    public M model;
    public M mModel;
    public Disposer disposables = new Disposer();

    public M createModel() {
        return null;
    }

    public M getModel() {
        return model;
    }

    public void attachView(@NonNull V view) {
        this.view = view;
        this.mView = view;
        this.contractView = view;
        // The model is created only on the first attach, and later attaches keep the same model.
        // If createModel returns null, both model fields stay null.
        if (model == null) {
            this.model = createModel();
            this.mModel = model;
        }
        // The order is setup, onViewReady, onInit, onStart, all after the view and model are set.
        setup();
        onViewReady();
        onInit();
        onStart();
    }

    public void detachView() {
        onDetach();
        onDestroy();
        // Subscriptions are cleared after both teardown hooks have run and before the view
        // references are nulled.
        disposables.clear();
        this.view = null;
        this.mView = null;
        this.contractView = null;
    }

    public void setup() {
    }

    public void onViewReady() {
    }

    public void onInit() {
    }

    public void onStart() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
