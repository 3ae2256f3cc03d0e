/*
 * Turns the student profile screen into the teacher version by reusing its views, fields and
 * submit flow. initView lets the parent bind everything, then hides the age row and shows editable
 * company and college fields. It also relabels the school-age row as years of teaching and
 * replaces its picker with a single year column, so schoolAge holds plain years here instead of
 * months. isUnchanged adds company and college to the parent's map and comparison.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.module.ControlManager;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.dialog.PickerSingleRowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoTeacherFragment extends UserInfoStudentFragment {

    public EditText companyEdit;

    public EditText collegeEdit;

    /**
     * Builds the teacher variant with empty arguments, because the parent's newInstance creates a
     * student fragment.
     */
    public static UserInfoTeacherFragment newInstance2() {
        Bundle args = new Bundle();
        UserInfoTeacherFragment fragment = new UserInfoTeacherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // The parent must run first, since it assigns ageText, schoolAgeText and the shared
        // listeners used below.
        super.initView(rootView, savedInstanceState);
        // INVISIBLE rather than GONE, so the hidden age row keeps its space in the layout.
        findView(rootView,R.id.userset_age_layout).setVisibility(View.INVISIBLE);
        ageText.setVisibility(View.INVISIBLE);

        // Reads the same cached user the parent loaded, to fill the two teacher-only fields.
        UserEntity userEntity = ControlManager.getUserModule().getUser();
        companyEdit = (EditText) findView(rootView, R.id.userset_company_info);
        companyEdit.setVisibility(View.VISIBLE);
        companyEdit.setText(userEntity.company);
        TextView companyLayout=(TextView) findView(rootView, R.id.userset_company_layout);
        companyLayout.setVisibility(View.VISIBLE);
        companyLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                companyEdit.setFocusable(true);
                companyEdit.setFocusableInTouchMode(true);
                companyEdit.requestFocus();
                showSoftInput(companyEdit);
            }
        });

        collegeEdit = (EditText) findView(rootView, R.id.userset_college_info);
        collegeEdit.setVisibility(View.VISIBLE);
        collegeEdit.setText(userEntity.college);
        TextView collegeLayout=(TextView) findView(rootView, R.id.userset_college_layout);
        collegeLayout.setVisibility(View.VISIBLE);
        collegeLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                collegeEdit.setFocusable(true);
                collegeEdit.setFocusableInTouchMode(true);
                collegeEdit.requestFocus();
                showSoftInput(collegeEdit);
            }
        });

        // for teachers the school age field holds years of teaching
        TextView label = (TextView) findView(rootView, R.id.userset_schoolage_layout);
        label.setText(R.string.text_user_school_age2);
        label.setHint(R.string.text_user_school_age_input2);
        final List<String> ages = new ArrayList<>();
        for(int age=1;age<=40;age++){
            ages.add(String.valueOf(age));
        }
        // Replaces the parent's month-based label with the loaded value read as whole years.
        String schoolAgeStr=schoolAge+"年";
        schoolAgeText.setText(schoolAgeStr);
        // A view holds one click listener, so this replaces the two-column picker the parent set
        // on the same row.
        findView(rootView,R.id.userset_schoolage_layout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PickerSingleRowDialog.showPicker(getFragmentManager(), s -> {
                    try {
                        // Stored as plain years, so 12 means twelve years of teaching, not twelve
                        // months.
                        schoolAge=Integer.parseInt(s);
                        String ageStr=schoolAge+"年";
                        schoolAgeText.setText(ageStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }, ages, schoolAge, "请教龄","年");
            }
        });
    }

    @Override
    public boolean isUnchanged(UserEntity userEntity,Map<String, Object> postMap){
        // The parent call has already put the nickname and any non-zero age and schoolAge into
        // postMap.
        boolean nocdfChanged=super.isUnchanged(userEntity,postMap);
        String companyStr=userEntity.company;
        String collegeStr=userEntity.college;
        // Falls back to the cached values when the edit boxes are not bound, so these fields then
        // count as unchanged.
        if(companyEdit!=null&&companyEdit.getText()!=null){
            companyStr=companyEdit.getText().toString();
            postMap.put("company",companyStr);
        }
        if(collegeEdit!=null&&collegeEdit.getText()!=null){
            collegeStr=collegeEdit.getText().toString();
            postMap.put("college",collegeStr);
        }
        // Unchanged only when the parent fields are unchanged and both texts match the cached
        // company and college.
        return nocdfChanged&&companyStr.equals(userEntity.company)&&collegeStr.equals(userEntity.college);
    }
}
