/*
 * Shows three BookMoreChildListFragment instances, for kinds 0, 1 and 2, in one container and
 * switches between them with a radio group of three tabs. initView loads all three children at
 * once with the first one shown. Each tab change shows its child and hides the others through
 * showHideFragment.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.doodle.PlayLivePresenter;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.list.BookMoreChildListFragment;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;

public class BookMoreFragment extends BaseCompatFragment {
    /**
     * Holds the children in tab order, so index i belongs to tab i+1; it is filled in initView.
     */
    public SupportFragment[] childFragments = new SupportFragment[3];

    public static BookMoreFragment newInstance() {
        BookMoreFragment fragment = new BookMoreFragment();
        return fragment;
    }

    @Override
    public void setSensorLandscape() {
        // The orientation is left alone while PlayLivePresenter.doodleEditing is set.
        if (!PlayLivePresenter.doodleEditing) {
            super.setSensorLandscape();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_book_more_fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findView(rootView, R.id.tv_header_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        ((TextView) findView(rootView, R.id.tv_header_title)).setText(R.string.common_book_more_title);
        // Without a fragment manager the children are not created and the tab listener is not
        // attached, so the page shows only its header.
        if (getFragmentManager() == null) return;
        childFragments[0] = BookMoreChildListFragment.newInstance(0);
        childFragments[1] = BookMoreChildListFragment.newInstance(1);
        childFragments[2] = BookMoreChildListFragment.newInstance(2);
        // Index 0 makes the first child visible at start, matching tab_1.
        startFragments(R.id.fragment_container, 0, childFragments[0], childFragments[1], childFragments[2]);
        RadioGroup radioGroup = (RadioGroup) findView(rootView, R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the three tabs leaves the shown child unchanged.
                switch (checkedId) {
                    case R.id.tab_1 :
                        showHideFragment(childFragments[0]);
                        break;

                    case R.id.tab_2 :
                        showHideFragment(childFragments[1]);
                        break;

                    case R.id.tab_3 :
                        showHideFragment(childFragments[2]);
                        break;

                }
            }
        });
    }
}
