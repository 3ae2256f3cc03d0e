/*
 * Activity that owns the top-level fragment stack and drives it through SupportHelper.
 * loadRootFragment must run first, because it records the container that every later start adds
 * into. pop finishes the activity once only the root remains, and Back asks the top fragment
 * before popping.
 */
package cn.brivonix.publiclibrary.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import nav.fragment.core.IFragment;
import app.permission.PermissionUtils;

/**
 * Host of a single-activity fragment stack: Back goes to the top fragment first, then pops it,
 * and closes the activity at the root.
 */
public class SupportActivity extends AppCompatActivity {
    public int containerId;

    public FragmentAnimator getFragmentAnimator() {
        // Null means start uses the default transitions.
        return null;
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        this.containerId = containerId;
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, fragment);
    }

    public void start(IFragment fragment) {
        SupportHelper.start(getSupportFragmentManager(), containerId, fragment, getFragmentAnimator());
    }

    public void pop() {
        // False means the back stack was empty, so only the root is shown and the activity closes.
        if (!SupportHelper.pop(getSupportFragmentManager())) {
            finish();
        }
    }

    public void popTo(Class<?> target, boolean includeTarget) {
        SupportHelper.popTo(getSupportFragmentManager(), target, includeTarget);
    }

    public void onBackPressedSupport() {
        pop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes on only the request code and the results, not the permission names.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        IFragment top = SupportHelper.getTopFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }
}
