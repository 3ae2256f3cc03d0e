/*
 * Reuses the user list screen with a teacher-specific title, header text, add target and
 * presenter. Edit mode, selection, deletion and click forwarding come unchanged from
 * StudentListFragment.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.base.mvp.BasePresenter;
import app.piano.presenter.TeacherListPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.AddUserFragment;

public class TeacherListFragment extends StudentListFragment {

    public static TeacherListFragment newInstance(ItemClickListener clickListener) {
        Bundle args = new Bundle();
        TeacherListFragment fragment = new TeacherListFragment();
        fragment.setArguments(args);
        // As in the parent, the listener lives on the instance, not in the arguments bundle.
        fragment.setItemClickListener(clickListener);
        return fragment;
    }

    @Override
    public View createHeaderView() {
        // Relies on the parent returning a TextView. The text is replaced, and the click listener
        // is swapped so the add screen opens with argument 1 instead of 0.
        View view = super.createHeaderView();
        ((TextView) view).setText("添加新的老师");
        view.setOnClickListener(v -> startFragment(AddUserFragment.newInstance(1)));
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.line_teacher;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new TeacherListPresenter();
    }
}
