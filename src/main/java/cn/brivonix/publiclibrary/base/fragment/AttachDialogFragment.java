/*
 * Dialog fragment that keeps its host as an Activity once attached, and offers a view lookup that
 * accepts a null root.
 */
package cn.brivonix.publiclibrary.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment base with a view lookup.
 */
public class AttachDialogFragment extends DialogFragment {
    public Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity; the field stays null until
        // attach.
        activity = (Activity) context;
    }

    public <T extends View> T findView(View root, @IdRes int id) {
        return root == null ? null : root.findViewById(id);
    }
}
