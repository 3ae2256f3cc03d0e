/*
 * Screen base for the fragment stack, turning lifecycle callbacks into a fixed sequence of
 * overridable hooks. Arguments are handed over in onCreate, and initView, initData and the ready
 * hooks run once the view exists. Each time the screen becomes visible it forces sensor landscape
 * and runs the resume hooks and resumePlayback; hiding it runs pausePlayback. The many close and
 * back methods all pop the host activity's stack. Toasts, activity starts and child fragment
 * loading go through shared helpers and SupportFragment.
 */
package cn.brivonix.publiclibrary.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.image2.ToastUtils;
import cn.brivonix.publiclibrary.base.IBaseFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;
import nav.fragment.core.IFragment;

/**
 * Base screen fragment: inflates getLayoutId(), hands the arguments to handleArguments, then
 * initView and initData; visibility hooks and the navigation helpers of the fragment stack.
 */
public abstract class BaseCompatFragment extends SupportFragment implements IBaseFragment {
    /**
     * activity and hostActivity are the same object, set in onAttach; both are null before attach.
     */
    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    public Context context;
    /**
     * Taken from the runtime class, so each subclass gets its own simple name; logTag starts equal
     * to it.
     */
    public String pageName = getClass().getSimpleName();
    public String logTag = pageName;

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public void handleArguments(Bundle arguments) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onActivityCreated2(@Nullable Bundle savedInstanceState) {
    }

    public void onViewPrepared(@Nullable Bundle savedInstanceState) {
    }

    public void onResume2() {
    }

    public void onVisible() {
    }

    public void onFragmentResume() {
    }

    public void pausePlayback() {
    }

    public void resumePlayback() {
    }

    public void setSensorLandscape() {
        // Runs on every onSupportVisible, so each screen shown forces landscape that follows the
        // sensor; it needs the fragment attached.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
        this.hostActivity = activity;
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, handleArguments is never called and subclasses keep their defaults.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters to subclasses. Views are found first, then data is loaded, then
        // onViewReady runs (where BaseMVPCompatFragment attaches its presenter), then the two
        // later hooks.
        initView(view, savedInstanceState);
        initData(savedInstanceState);
        onViewReady(savedInstanceState);
        onActivityCreated2(savedInstanceState);
        onViewPrepared(savedInstanceState);
    }

    /** Runs after initView and initData, before the first loads. */
    public void onViewReady(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to view, not just the first, so these hooks must tolerate repeats.
        setSensorLandscape();
        onResume2();
        onVisible();
        onFragmentResume();
        resumePlayback();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The only hook on hide; resumePlayback in onSupportVisible is its counterpart.
        pausePlayback();
    }

    public <T extends View> T findView(View root, @IdRes int id) {
        return root == null ? null : root.findViewById(id);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    public boolean isFragmentVisible() {
        // Visible only while added, not hidden and resumed; a paused fragment counts as not
        // visible.
        return isAdded() && !isHidden() && isResumed();
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    public boolean confirmExit() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes Back; the default false lets SupportActivity pop the stack.
        return confirmExit();
    }

    /**
     * exitPage, closePage, back, goBack, finish and close all pop the host activity's stack, and
     * at the root the activity finishes.
     */
    public void exitPage() {
        pop();
    }

    public void closePage() {
        exitPage();
    }

    public void back() {
        pop();
    }

    @Override
    public void goBack() {
        pop();
    }

    public void finish() {
        pop();
    }

    public void close() {
        pop();
    }

    @Override
    public void showText(String message) {
        ToastUtils.showCharSequence(message);
    }

    @Override
    public void showResource(@StringRes int id) {
        ToastUtils.showResource(id);
    }

    @Override
    public void openActivity(@NonNull Class<?> cls) {
        // Uses the attached activity as the Intent's context, so onAttach must have run.
        startActivity(new Intent(activity, cls));
    }

    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void startFragment(IFragment support) {
        start(support);
    }

    @Override
    public void startFragmentForResult(IFragment support, int reqCode) {
        // Stores the request code on the target only if it is a SupportFragment, then starts it
        // normally.
        startForResult(support, reqCode);
    }

    /** Pops the top fragment and starts the new one in its place. */
    @Override
    public void replaceFragment(@NonNull SupportFragment fragment) {
        startWithPop(fragment);
    }

    public void startFragments(int containerId, int showIndex, SupportFragment... fragments) {
        // Adds all the children at once and hides every one except showIndex; none goes on a back
        // stack.
        loadMultipleRootFragment(containerId, showIndex, fragments);
    }

    public void startChildFragment(int containerId, SupportFragment fragment) {
        // Replaces whatever is in the container with this child.
        loadRootFragment(containerId, fragment);
    }

    public void showSoftInput(View view) {
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If getSystemService gives null, the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
