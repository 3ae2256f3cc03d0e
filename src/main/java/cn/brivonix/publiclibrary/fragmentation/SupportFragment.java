/*
 * Fragment base for the stack. Navigation calls go to the host, so the host must be a
 * SupportActivity. Child fragments are managed here with immediate commits that allow state loss.
 * onResume, onPause and onHiddenChanged are folded into onSupportVisible and onSupportInvisible,
 * giving subclasses one pair of hooks for both lifecycle and show/hide changes.
 */
package cn.brivonix.publiclibrary.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import nav.fragment.core.IFragment;

/**
 * A screen of the stack. start/pop work on the host activity's stack; loadRootFragment,
 * loadMultipleRootFragment and showHideFragment on this fragment's children.
 */
public class SupportFragment extends Fragment implements IFragment {
    public FragmentActivity _mActivity;
    /**
     * Stays -1 until startForResult sets it on the target fragment.
     */
    public int requestCode = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    public SupportActivity getSupportActivity() {
        // Throws ClassCastException if the host activity is not a SupportActivity.
        return (SupportActivity) _mActivity;
    }

    public void start(IFragment fragment) {
        getSupportActivity().start(fragment);
    }

    public void startForResult(IFragment fragment, int requestCode) {
        // A target that is not a SupportFragment is started without the request code.
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).requestCode = requestCode;
        }
        start(fragment);
    }

    public void startWithPop(IFragment fragment) {
        // The pop runs first; if only the root was left, it finishes the activity and the start
        // still follows.
        getSupportActivity().pop();
        getSupportActivity().start(fragment);
    }

    public void pop() {
        getSupportActivity().pop();
    }

    public void popTo(Class<?> target, boolean includeTarget) {
        getSupportActivity().popTo(target, includeTarget);
    }

    public void loadRootFragment(int containerId, IFragment fragment) {
        Fragment f = (Fragment) fragment;
        // Replaces the container's content without a back stack entry, tagged by class name.
        getChildFragmentManager().beginTransaction().replace(containerId, f, f.getClass().getName()).commitNowAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showIndex, IFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            // The index in the tag keeps tags distinct when the same class fills several slots.
            ft.add(containerId, f, f.getClass().getName() + i);
            if (i != showIndex) {
                ft.hide(f);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    public void showHideFragment(IFragment show) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Every child other than show is hidden, including children in other containers.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f == show) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called when this fragment becomes the visible screen. */
    public void onSupportVisible() {
    }

    /** Called when this fragment stops being the visible screen. */
    public void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments report nothing on resume or pause; onHiddenChanged reports for them
        // instead.
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Changes while not resumed are ignored; the next onResume reports the state.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onSupportInvisible();
        } else {
            onSupportVisible();
        }
    }
}
