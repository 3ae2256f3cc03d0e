/*
 * MVP base activity: initData creates the presenter and attaches this activity as its view,
 * onDestroy detaches it, and the IBaseView and IBaseActivity calls map to toasts, pop and animated
 * activity starts.
 */
package cn.brivonix.publiclibrary.base.activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.common.base.mvp.BasePresenter;
import app.image2.ToastUtils;
import app.log.AppLog;

import cn.brivonix.publiclibrary.base.IBaseActivity;

public abstract class BaseMVPCompatActivity<P extends BasePresenter> extends BaseCompatActivity implements IBaseActivity {
    public P presenter;

    public abstract BasePresenter createPresenter();

    @Override
    public void goBack() {
        super.pop();
    }

    @Override
    public void showResource(@StringRes int id) {
        ToastUtils.showResource(id);
    }

    @Override
    public void showText(String message) {
        ToastUtils.showCharSequence(message);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs from initActivity after initViewAndData, so presenter is still null inside
        // initViewAndData; the cast to P is unchecked, and a null from createPresenter leaves
        // nothing attached.
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            AppLog.debug(getClass().getName(), "attach M V success.");
        }
    }

    @Override
    public void openActivity(@NonNull Class<?> cls) {
        startAnimatedActivity(cls);
    }

    @Override
    public void onDestroy() {
        // Detaches only after super.onDestroy has removed the activity from AppManager.
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
