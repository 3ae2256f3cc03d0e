package cn.brivonix.publiclibrary.base.fragment;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment base with a view lookup.
 */
public class AttachDialogFragment extends DialogFragment {
    public <T extends View> T findView(View root, @IdRes int id) {
        return root == null ? null : root.findViewById(id);
    }
}
