/*
 * Reuses the course screen's layout and argument handling but shows only the records list.
 * initView is replaced so that no booking page, no radio group syncing and no page listener are
 * set up. A plain header title is shown in place of the tabs.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.list.CourseRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生课程页面
 */
public class CourseStudentFragment extends CourseFragment {

    /**
     * No position is stored, so the inherited position stays 0, which is the only page here.
     */
    public static CourseStudentFragment newInstance() {
        CourseStudentFragment fragment = new CourseStudentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState) {
        findView(self, R.id.iv_left).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        ViewPager pager = findView(self, R.id.vp_course);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CourseRecordFragment.newInstance());
        // A one-page adapter whose getCount is 1, so swiping has nowhere to go.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Hidden because there is no second page to switch to; the header title takes its place.
        findView(self, R.id.rg_course).setVisibility(View.GONE);
        TextView textView = findView(self, R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.title_student_course);
    }
}
