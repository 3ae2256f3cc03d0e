/*
 * Shows homework groups in a horizontal list that pages through its items, with a page counter.
 * After the first layout, the list's width is passed to HomeworkAdapter and every item is rebound.
 * PagingScrollHelper reports page changes, which update the counter. setData resets the counter
 * text to 1/N when data arrives, and item taps go to presenter.openHomework with the entity and a
 * type string. Like the books grid, it adds an error view whose retry button reloads.
 */
package cn.zenrevik.piano.ui.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.DensityUtils;
import app.mvp.contract.HomeChildPresenter;
import app.piano.presenter.HomeworkPresenter;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.ui.widgets.PagingScrollHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.HomeworkEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$HomeworkView;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.adpter.HomeworkAdapter;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 首页 - 作业练习
 */
public class HomeHomeworkFragment extends BaseDefaultRecycleFragment<HomeworksBean, HomeworkPresenter>
    implements HomeChildContract$HomeworkView
{

    /**
     * Null until initView runs, which is why setData and updatePageIndicator both check it before
     * writing.
     */
    public TextView pageIndicator;
    public PagingScrollHelper pagingHelper;
    /**
     * Zero-based page index from PagingScrollHelper, shown one higher in the counter.
     */
    public int currentPage = 0;

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        final RecyclerView recyclerView = (RecyclerView) findView(view, R.id.recyclerView);
        // The list has no width before layout, so the width is read in the first global layout
        // callback.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override public void onGlobalLayout() {
                    // The listener removes itself so the width is applied only once. API 16 and
                    // later use removeOnGlobalLayoutListener; older versions only have the
                    // deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int measuredWidth = recyclerView.getWidth();

                    ((HomeworkAdapter) adapter).setItemWidth(measuredWidth);
                    // Rebinds the items already shown so they pick up the new width.
                    adapter.notifyDataSetChanged();
                }
            }
        );
        // The page listener is set before the helper is attached, so no page change is missed.
        pagingHelper = new PagingScrollHelper();
        pagingHelper.setOnPageChangeListener(
            new PagingScrollHelper.onPageChangeListener() {
                @Override public void onPageChange(int index) {
                    currentPage = index;
                    updatePageIndicator();
                }
            }
        );
        pagingHelper.setUpRecycleView(recyclerView);

        pageIndicator = (TextView) findView(view, R.id.tv_page);
        findView(view, R.id.tv_buttond).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    presenter.onButtonClick();
                }
            }
        );

        ((HomeworkAdapter) adapter).setOnHomeworkClickListener(
            new HomeworkAdapter.OnHomeworkClickListener() {
                @Override
                public void onHomeworkClick(HomeworkEntity entity, String type) {
                    presenter.openHomework(entity, type);
                }
            }
        );
    }

    @Override public RecyclerView.LayoutManager createLayoutManager() {
        // Horizontal and not reversed, so paging runs from the first item to the right.
        return new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public BaseCompatAdapter<HomeworksBean, BaseViewHolder> createAdapter() {
        return new HomeworkAdapter();
    }

    @Override
    public void setData(List<HomeworksBean> data) {
        // The base class handles the list first; the counter is only adjusted afterwards.
        super.setData(data);

        // Null or empty data leaves the counter text as it was.
        if (pageIndicator != null && data != null && data.size() > 0) {
            int size = data.size();
            // Three items a page, rounded up: 7 items give 3 pages, 6 give 2.
            int page = (size + 2) / 3;
            // Shows 1 as the current page; currentPage itself is not changed here.
            pageIndicator.setText("1/" + page);
        }
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_home_homework;
    }

    // 异常视图

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        errorView = inflater.inflate(R.layout.view_state_default, container, false);

        // The cast relies on the container producing FrameLayout params; if it does not, a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        // The 70 dp top margin is converted to pixels, and the bottom margin is cleared.
        params.topMargin = DensityUtils.dpToPx(70.0F);
        params.bottomMargin = 0;

        View reloadView = findView(errorView, R.id.btn_error);
        reloadView.setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                // Retry starts loading the data again and then lets the base class handle the
                // reload click.
                loadData();
                onReloadClick(v);
            }
        });

        return view;
    }

    /**
     * The list content comes from HomeworkPresenter.
     */
    @NonNull @Override public HomeChildPresenter createPresenter() {
        return new HomeworkPresenter();
    }

    /**
     * Called from the page-change listener, after currentPage has been updated.
     */
    public final void updatePageIndicator() {
        if (pageIndicator != null) {
            String page = String.valueOf(currentPage + 1);
            // Both numbers are shown one higher than their source. For example, index 0 with
            // getPageCount() returning 2 displays 1/3.
            String count = String.valueOf(pagingHelper.getPageCount() + 1);
            pageIndicator.setText(page + "/" + count);
        }
    }
}
