/*
 * Contract a fragment view offers to presenters and helpers: its host activity, view and fragment
 * manager, a visibility flag, and navigation for opening activities, starting fragments
 * (optionally for a result under a request code), replacing the current fragment and popping back.
 */
package cn.brivonix.publiclibrary.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import lib.common.base.mvp.IBaseView;

import cn.brivonix.publiclibrary.fragmentation.SupportFragment;

import nav.fragment.core.IFragment;

public interface IBaseFragment extends IBaseView, LifecycleOwner {
    Activity getHostActivity();

    View getView();

    FragmentManager getFragmentManager();

    boolean isFragmentVisible();

    void openActivity(@NonNull Class<?> cls);

    void startFragment(IFragment support);

    void startFragmentForResult(IFragment support, int reqCode);

    void replaceFragment(@NonNull SupportFragment fragment);

    /** Pops back to the fragment of class target; includeTarget pops that fragment too. */
    void popTo(Class<?> target, boolean includeTarget);
}
