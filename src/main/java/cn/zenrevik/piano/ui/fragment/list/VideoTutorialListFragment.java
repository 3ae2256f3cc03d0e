/*
 * Shows tutorial videos as a four-column grid over a full-page background. Each cell is built from
 * item_video_tutorial with a small rounded image and the video's name. The create methods give the
 * base recycler fragment its grid layout manager, row adapter and a VideoTutorialPresenter.
 * initView only adjusts the list padding and the page background after the base setup.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.mvp.BasePresenter;
import app.image2.DensityUtils;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.VideoTutorialPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.VideoTutorialEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VideoTutorialListFragment extends BaseDefaultRecycleFragment<VideoTutorialEntity, VideoTutorialPresenter> implements BaseRecycleContract$View<VideoTutorialEntity> {

    public static VideoTutorialListFragment newInstance() {
        Bundle args = new Bundle();
        VideoTutorialListFragment fragment = new VideoTutorialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.page_tutorial_video;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) this.findView(rootView, R.id.recyclerView);
        // 50dp of top padding, converted to pixels for the screen density, pushes the first row
        // down, while the sides and bottom stay at zero.
        recyclerView.setPadding(0, DensityUtils.dp2px(50.0F), 0, 0);
        // The background goes on the fragment's root view rather than the list, so it also fills
        // the padded strip above the first row.
        rootView.setBackgroundResource(R.drawable.bg_tutorial_video);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Each video takes one of four spans, so nine videos fill two rows and one cell of a
        // third.
        return new GridLayoutManager(this.activity, 4);
    }

    @Override
    public BaseCompatAdapter<VideoTutorialEntity, BaseViewHolder> createAdapter() {
        return new BaseCompatAdapter<VideoTutorialEntity, BaseViewHolder>(R.layout.item_video_tutorial) {
            @Override
            public void convert(BaseViewHolder holder, VideoTutorialEntity item) {
                // item.video is the source the loader gets for the cell picture, and the name is
                // shown as it is.
                ImageLoader.loadSmallRounded((ImageView)holder.getView(R.id.iv_video), item.video);
                holder.setText(R.id.tv_video_name, item.name);
            }
        };
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new VideoTutorialPresenter();
    }
}
