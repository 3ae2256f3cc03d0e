/*
 * Static operations that make one FragmentManager behave as a stack. The top is found by scanning
 * the fragment list for the last added, shown IFragment. start hides that top and adds the new
 * fragment with a back stack entry named by its class, and pop undoes the newest entry. popTo
 * looks up an entry by class name.
 */
package cn.brivonix.publiclibrary.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import nav.fragment.core.IFragment;

/**
 * Fragment stack operations on one FragmentManager: each started fragment is added over the one
 * below it (which is hidden) and recorded in the back stack under its class name; the root is not
 * in the back stack.
 */
public final class SupportHelper {
    public SupportHelper() {
    }

    public static IFragment getTopFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // Searches from the newest fragment and skips hidden ones, so the last shown fragment
        // wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof IFragment && f.isAdded() && !f.isHidden()) {
                return (IFragment) f;
            }
        }
        return null;
    }

    static void loadRoot(FragmentManager fm, int containerId, IFragment root) {
        Fragment fragment = (Fragment) root;
        // The root gets no back stack entry, so pop can never remove it.
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    static void start(FragmentManager fm, int containerId, IFragment to, FragmentAnimator animator) {
        Fragment fragment = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit);
        }
        // Read before the add so the new fragment is not picked as the top.
        IFragment top = getTopFragment(fm);
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (top != null) {
            ft.hide((Fragment) top);
        }
        ft.addToBackStack(fragment.getClass().getName());
        ft.commitAllowingStateLoss();
        // Forces the commit to finish now, so the next getTopFragment already sees the new
        // fragment.
        fm.executePendingTransactions();
    }

    /** Pops the top fragment; false when only the root is left. */
    static boolean pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        fm.popBackStackImmediate();
        return true;
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        String name = target.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                // Flag 0 pops the entries above the newest match; the inclusive flag also pops the
                // match.
                fm.popBackStackImmediate(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // The root is not in the back stack: popping to it pops everything above it.
        Fragment root = fm.findFragmentByTag(name);
        // Works only when the root's tag equals the class name, as loadRoot sets it; with
        // includeTarget nothing is popped.
        if (root != null && !includeTarget && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
