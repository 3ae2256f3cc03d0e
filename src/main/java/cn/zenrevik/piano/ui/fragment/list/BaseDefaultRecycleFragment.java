/*
 * Base for list screens that show one category in a RecyclerView. Subclasses supply the adapter
 * and may change the layout manager, layout, title and load-more. On activity creation it requests
 * the first page through presenter.loadList(categoryId, false). Later pages come from onLoadMore
 * with true, and the presenter reports back through setData, showEmptyView, showErrorView and
 * onLoadFinished. Item taps and long presses are throttled per page and handed to the presenter
 * with the item's image view. The title bar, back button and pull-up refresh layout are wired only
 * when the layout contains them.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.ClickThrottle;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.mvp.contract.BaseListPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.brivonix.publiclibrary.base.fragment.BaseRecycleFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.List;

public abstract class BaseDefaultRecycleFragment<T, P extends BaseListPresenter> extends BaseRecycleFragment<P> implements BaseRecycleContract$View<T>, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public TextView titleView;
    public String title;
    /**
     * Read from the "bundle_id" argument. Any value above -1, including the default 0, allows
     * loading; a negative value stops both the first load and later pages.
     */
    public int categoryId = 0;

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public boolean isLoadMoreEnabled() {
        // Off by default, so the adapter's own load-more listener is not attached; the refresh
        // layout's pull-up still calls onLoadMore.
        return false;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_recycle_default;
    }

    /**
     * Passes true to loadList. The first load in loadFirstPage passes false.
     */
    @Override
    public void onLoadMore() {
        if (categoryId > -1) {
            presenter.loadList(categoryId, true);
        }
    }

    /**
     * The first request goes through loadFirstPage, so it is the non-paging load.
     */
    @Override
    public void onActivityCreated2(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated2(savedInstanceState);
        loadFirstPage();
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // A missing "bundle_id" reads as 0 and a missing "title" as null, so categoryId stays
        // loadable and the title bar keeps any text set from getTitleResId.
        categoryId = arguments.getInt("bundle_id");
        title = arguments.getString("title");
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = findView(view, R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // Only attached when the subclass enables load-more; otherwise paging relies on the
        // refresh layout alone.
        if (isLoadMoreEnabled()) adapter.getLoadMoreModule().setOnLoadMoreListener(BaseDefaultRecycleFragment.this);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Taps rejected by ClickThrottle for this pageName are dropped. The image view is
            // handed over by id and is null when the item layout has no R.id.imageView.
            if (!ClickThrottle.isAllowed(pageName)) return;
            presenter.bindItem(position, (T) adapter.getItem(position), view1.findViewById(R.id.imageView));
        });
        adapter.setOnItemLongClickListener((quickAdapter, view12, i) -> {
            // A throttled long press returns false, so the event is not consumed.
            if (!ClickThrottle.isAllowed(pageName)) return false;
            return presenter.onItemTouch(i, quickAdapter.getItem(i), view12.findViewById(R.id.imageView));
        });
        recyclerView.setAdapter(adapter);


        View backView = findView(view, R.id.backLayout);
        if (backView != null) {
            backView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    goBack();
                }
            });
        }
        titleView = findView(view, R.id.title_bar_text);
        // A non-empty title argument is applied after the resource title, so it wins; with both
        // set to "Pop" and a resource id, "Pop" is shown.
        int resId = getTitleResId();
        if (titleView != null && resId != 0) {
            titleView.setText(resId);
        }

        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        TextView descView = findView(view, R.id.desc_text);
        // The hook receives the desc_text view, not the title bar view, and is only called when
        // the layout has one.
        if (descView != null) onTitleViewReady(descView);
        RefreshLayout refreshLayout = findView(view, R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
                // The pull-up animation is finished right after the request is sent, without
                // waiting for its result; pull-down refresh is turned off.
                onLoadMore();
                refreshLayout1.finishLoadMore();
            });
            refreshLayout.setEnableRefresh(false);
        }
    }

    public void onTitleViewReady(TextView titleView) {
    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    public void showLoadMoreEnd() {
        if (adapter != null) {
            // as with the 2.x adapter, nothing to end on an adapter without load-more
            if (adapter instanceof LoadMoreModule) adapter.getLoadMoreModule().loadMoreEnd(false);
        }
    }

    /**
     * Starts the first, non-paging load.
     */
    @Override
    public void loadFirstPage() {
        if (categoryId > -1) {
            presenter.loadList(categoryId, false);
        }
    }

    @Override
    public void onReloadClick(View view) {
        onLoadMore();
    }

    @Override
    public void onLoadFinished() {
        if (adapter != null) {
            // The load-more state is completed only for adapters that implement LoadMoreModule,
            // while stopRefresh runs for any adapter.
            if (adapter instanceof LoadMoreModule) adapter.getLoadMoreModule().loadMoreComplete();
            presenter.stopRefresh();
        }
    }

    @Override
    public void startFragment(SupportFragment fragment) {
        // The fragment is posted on the "key_observer_load_fragment" bus channel rather than
        // started here, so whatever observes that key opens it.
        EventBus.get("key_observer_load_fragment", SupportFragment.class).post(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container without being attached, so the adapter can use them later
        // as its empty view.
        errorView = inflater.inflate(R.layout.view_error_layout, container, false);
        emptyView = inflater.inflate(R.layout.view_empty_layout, container, false);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // One listener serves the empty view, the error view and its try button: loadData
                // shows the loading view, then onReloadClick reaches onLoadMore with paging set to
                // true.
                loadData();
                onReloadClick(v);
            }
        };

        emptyView.setOnClickListener(clickListener);
        errorView.setOnClickListener(clickListener);

        View tryView = findView(errorView, R.id.tryView);
        tryView.setOnClickListener(clickListener);

        return layout;
    }

    @Override
    public void setData(List<T> data) {
        // A non-empty list replaces the adapter's data; a null or empty list shows the empty view
        // instead.
        if (data != null && data.size() > 0) {
            adapter.setNewData(data);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void loadData() {
        if (adapter != null) {
            // Swaps in the loading view only; no request is made here.
            adapter.setEmptyView(loadingView);
        }
    }

    public void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public List<T> getData() {
        // Null before initView has created the adapter.
        return adapter != null ? adapter.getData() : null;
    }

    @Override
    public void showEmptyView() {
        if (adapter != null) {
            // The data is cleared first because the adapter shows its empty view only when it
            // holds no items.
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void notifyListChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorView() {
        // The data is left in place, so the error view appears only when the list is already
        // empty.
        if (adapter != null) adapter.setEmptyView(errorView);
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) adapter.notifyItemChanged(position);
    }
}
