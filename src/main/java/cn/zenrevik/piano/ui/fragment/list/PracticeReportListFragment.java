/*
 * Shows the practice report list with a mastered-pieces counter, and uses a custom empty view from
 * include_calendar_empty when there are no records. showGraspCount fills in the counter and shows
 * it, and showEmptyView hides it again. onCreateView assigns the empty view after the base has
 * built the content. Its redo button closes the page, and a tap on the view itself reloads the
 * data.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;
import app.piano.presenter.PracticeReportPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.net.PracticeReportBean;
import cn.zenrevik.piano.mvp.contract.PracticeReportContract$View;
import cn.zenrevik.piano.ui.adpter.PracticeReportAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PracticeReportListFragment extends BaseDefaultRecycleFragment<PracticeReportBean.DateRecordsEntity, PracticeReportPresenter> implements PracticeReportContract$View {
    public TextView masteredText;

    public static PracticeReportListFragment newInstance() {
        Bundle args = new Bundle();
        PracticeReportListFragment fragment = new PracticeReportListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_recyclerview;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // masteredText stays null until initView runs, and this check lets showEmptyView be called
        // before that.
        if (this.masteredText != null) {
            this.masteredText.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        this.masteredText = (TextView) this.findView(rootView, R.id.tv_mastered);
    }

    @Override
    public int getTitleResId() {
        return R.string.button_practice_report;
    }

    @Override
    public BaseQuickAdapter<PracticeReportBean.DateRecordsEntity, BaseViewHolder> createAdapter() {
        return new PracticeReportAdapter();
    }

    @Override
    public void showGraspCount(int count) {
        // With count 3 the label reads the fixed prefix, then 3, then the unit suffix. There is no
        // null check, so this must run after initView.
        String content = "已掌握：" + count + "首";
        this.masteredText.setText(content);
        this.masteredText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // It is inflated with the container for its layout params but is not attached to it. It is
        // assigned after super.onCreateView, so it overwrites any empty view set there.
        this.emptyView = inflater.inflate(R.layout.include_calendar_empty, container, false);
        View redoView = this.findView(this.emptyView, R.id.tv_Redo);
        redoView.setOnClickListener((v) -> {
            this.close();
        });
        this.emptyView.setOnClickListener((v) -> {
            // loadData runs first, and then the base's own reload handling in onReloadClick.
            this.loadData();
            this.onReloadClick(v);
        });
        return contentView;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new PracticeReportPresenter();
    }
}
