/*
 * Shows a two-page course screen, with booking on page 0 and records on page 1. The user switches
 * pages either by swiping the ViewPager or by using the radio group above it. The listener on each
 * control moves the other, so the radio selection and the page stay in step. The starting page
 * comes from the position argument, and it is applied only after the adapter and both listeners
 * are in place.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.list.CourseBookingFragment;
import cn.zenrevik.piano.ui.fragment.list.CourseRecordFragment;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页面
 */
public class CourseFragment extends BaseCompatFragment {

    /**
     * Index of the starting page, read from the arguments; Bundle.getInt yields 0 when the key is
     * absent.
     */
    public int position = 0;
    public static CourseFragment newInstance(int position) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        position = arguments.getInt("position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_course;
    }

    @Override
    public void initView(View self, @Nullable Bundle savedInstanceState) {
        findView(self, R.id.iv_left).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        RadioButton booking = findView(self, R.id.rb_course_booking);
        RadioButton record = findView(self, R.id.rb_course_record);
        ViewPager pager = findView(self, R.id.vp_course);
        // Keeps the radio buttons in step with swipes. Checking a button that is already checked
        // does nothing, which stops the two listeners from bouncing back and forth.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        booking.setChecked(true);
                        break;
                    case 1:
                        record.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // The page fragments are created once, and getItem hands back the same instances, so page
        // 0 is the booking list and page 1 the records list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CourseBookingFragment.newInstance());
        fragments.add(CourseRecordFragment.newInstance());
        // With this behaviour only the visible page is resumed, and the other page goes no further
        // than started.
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
        ((RadioGroup) findView(self, R.id.rg_course))
                .setOnCheckedChangeListener((group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.rb_course_booking:
                            pager.setCurrentItem(0);
                            break;
                        case R.id.rb_course_record:
                            pager.setCurrentItem(1);
                            break;
                        default:
                            break;
                    }
                });
        // Runs after setAdapter because ViewPager ignores page changes while it has no adapter. An
        // index past the last page is clamped, so a position of 5 lands on page 1.
        pager.setCurrentItem(position);
    }

}
