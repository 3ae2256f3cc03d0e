/*
 * Shows a home child page with a banner of scores above a four-column grid of recent books. The
 * grid is loaded by the list base class and filled by HomeRecentAdapter. Each banner page change
 * passes that page's opernid to the adapter as its current id and redraws the grid. The prev and
 * next buttons step the banner, and the reset button calls presenter.reset. The base error view is
 * replaced with a tappable text message that starts a reload.
 */
package cn.zenrevik.piano.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.lib.listener.ClickListener;
import app.mvp.contract.UsedOpernPresenter;
import app.piano.presenter.HomeChildPresenter;
import app.ui.banner.BannerImageLoader;

import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$UsedOpernView;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.adpter.HomeRecentAdapter;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;

import java.util.List;

public class HomeUsedOpernFragment extends BaseDefaultRecycleFragment<BookEntity, UsedOpernPresenter> implements HomeChildContract$UsedOpernView {

    public Banner banner;

    public static HomeUsedOpernFragment newInstance() {
        return new HomeUsedOpernFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_used_opern;
    }

    @Override
    public HomeChildPresenter createPresenter() {
        return new HomeChildPresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The base initView must run first: it creates the adapter and grid that setBannerImages
        // later reaches through the adapter field.
        super.initView(view, savedInstanceState);
        findView(view, R.id.reset).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.reset();
            }
        });

        ImageView coverView = findView(view, R.id.coverView);
        coverView.setImageResource(R.mipmap.ic_home_top_bg);
        banner = findView(view, R.id.banner);
        // Prev and next only step the banner; the grid follows through the page listener set in
        // setBannerImages.
        findView(view, R.id.prev).setOnClickListener(v -> {
            if (banner != null) banner.prev();
        });
        findView(view, R.id.next).setOnClickListener(v -> {
            if (banner != null) banner.next();
        });
    }

    @Override
    public void setBannerImages(List<MusicInfoEntity> list) {
        // Needs initView to have bound the banner. Pages advance on their own every 5000 ms. The
        // selected position indexes the same list, so selecting page 2 passes list.get(2).opernid
        // to the adapter. The whole grid is then redrawn so the old highlight clears.
        banner.setImages(list)
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(5000)
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MusicInfoEntity entity = list.get(position);

                        if (adapter instanceof HomeRecentAdapter) {
                            ((HomeRecentAdapter) adapter).setCurrentId(entity.opernid);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        banner.start();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Four columns with vertical scrolling turned off, so the grid does not scroll by itself.
        return new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call creates the error and empty views first; this then replaces only
        // errorView, so showErrorView shows this text while the empty view stays the base layout.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        TextView textView = new MyFontTextView(getContext());
        textView.setText(R.string.used_empty_text);
        textView.setTextSize(20f);
        textView.setTextColor(Color.parseColor("#48495F"));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // loadData only puts the loading view in place; onReloadClick then reaches
                // onLoadMore, which asks for categoryId with paging set to true.
                loadData();
                onReloadClick(v);
            }
        });
        errorView = textView;
        return layout;
    }

    @Override
    public BaseCompatAdapter<BookEntity, BaseViewHolder> createAdapter() {
        return new HomeRecentAdapter();
    }
}
