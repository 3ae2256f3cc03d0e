/*
 * Base activity for the library's screens, built on SupportActivity. onCreate runs initActivity,
 * which initializes AppContext, inflates getLayoutId(), applies the status bar and orientation,
 * passes intent extras to handleExtras, calls initViewAndData then initData, and registers the
 * activity with AppManager; onDestroy unregisters it. The activity is attached to AppContext, and
 * its LifecycleHelper becomes LifecycleHolder's current one on create and on every resume.
 * Starting activities and finishing add horizontal transition animations while hasTransitionAnim
 * is true.
 */
package cn.brivonix.publiclibrary.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatDelegate;

import lib.common.base.AppManager;
import lib.common.base.lifecycle.LifecycleHelper;
import lib.common.base.lifecycle.LifecycleHolder;
import app.image2.AppContext;
import lib.common.base.helper.ActivityHelper;

import cn.zenrevik.publiclibrary.R;
import cn.brivonix.publiclibrary.fragmentation.SupportActivity;
import cn.brivonix.publiclibrary.global.GlobalApplication;
import cn.brivonix.publiclibrary.utils.StatusBarUtils;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseCompatActivity extends SupportActivity {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public LifecycleHelper lifecycleHelper = new LifecycleHelper(this);

    /**
     * Set to true in initActivity; subclasses can turn it off in handleExtras, initViewAndData or
     * initData, which run after that assignment.
     */
    public boolean hasTransitionAnim;

    public abstract void initViewAndData(Bundle savedInstanceState);

    public void handleExtras(Bundle extras) {
    }

    public void initData() {
    }

    public abstract int getLayoutId();

    /**
     * Default locks to sensor-driven landscape; override to allow other orientations. Called right
     * after the status bar is set in initActivity.
     */
    public void setupOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public final void initActivity(Bundle savedInstanceState) {
        AppContext.init();
        GlobalApplication globalApplication=(GlobalApplication)getApplication();
        ActivityHelper mActivityHelper = new ActivityHelper(this);

        hasTransitionAnim = true;//进入 的时候 是否有 动画
        setContentView(getLayoutId());
        StatusBarUtils.setStatusBar(this);
        setupOrientation();

        // Extras are only handed over when present, so handleExtras never receives null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleExtras(extras);
        }

        // initViewAndData always runs before initData, so views exist when initData runs.
        initViewAndData(savedInstanceState);
        initData();

        //在显示的时候，就将当前Activity压入栈
        AppManager.getInstance().addActivity(BaseCompatActivity.this);
    }

    public boolean hideSoftKeyboard() {
        // With no focused view there is no keyboard to hide.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void startAnimatedActivity(Class<?> cls) {
        final Intent intent = new Intent(this, cls);
        startActivity(intent);
        // overridePendingTransition follows startActivity directly so the animation applies to
        // this launch.
        if (hasTransitionAnim) {
            overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit);
        }

    }

    public void startAnimatedActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (hasTransitionAnim) {
            overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit);
        }
    }

    public <T extends View> T findView(@IdRes int id) {
        return super.findViewById(id);
    }

    @Override
    public void finish() {
        super.finish();
        // The pop animations mirror the ones used when starting, applied right after
        // super.finish().
        if (hasTransitionAnim) {
            overridePendingTransition(R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(savedInstanceState);

        AppContext.attach(this);

        // Set here and again in onResume so LifecycleHolder follows whichever activity came to the
        // foreground last.
        LifecycleHolder.setCurrent(lifecycleHelper);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Paired with addActivity at the end of initActivity.
        AppManager.getInstance().removeActivity(BaseCompatActivity.this);

    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleHolder.setCurrent(lifecycleHelper);
    }
}
