/*
 * First step of registration: the user picks student or teacher, the choice is stored in
 * UserControl, and the RegisterFragment is started, which reads that flag.
 */
package cn.zenrevik.piano.ui.fragment.register;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.core.UserControl;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

public class SelectStudentTeacher extends BaseCompatFragment {

    public static SelectStudentTeacher newInstance() {
        return new SelectStudentTeacher();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_select_student_teacher;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        final RadioGroup radioGroup = findView(rootView, R.id.radioGroup);
        findView(rootView, R.id.buttonNext).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so an empty choice
                // counts as not a student.
                UserControl.setStudent(radioGroup.getCheckedRadioButtonId() == R.id.radioButtonStudent);
                startFragment(RegisterFragment.newInstance());
            }
        });
    }
}
