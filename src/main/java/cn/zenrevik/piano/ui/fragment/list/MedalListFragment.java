/*
 * Shows the user's medals as a four-column grid. Each cell is built from item_medal with the medal
 * image, name and gain date. The create methods hand the base recycler fragment its grid layout
 * manager, row adapter and a MedalPresenter. initView only changes the list padding once the base
 * setup has run.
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
import app.piano.presenter.MedalPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.MedalEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MedalListFragment extends BaseDefaultRecycleFragment<MedalEntity, MedalPresenter> implements BaseRecycleContract$View<MedalEntity> {

    /**
     * No arguments are needed, so an empty bundle is attached and getArguments returns it rather
     * than null.
     */
    public static MedalListFragment newInstance() {
        Bundle args = new Bundle();
        MedalListFragment fragment = new MedalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_mine_medal;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findView(rootView, R.id.recyclerView);
        // 10dp, converted to pixels for the screen density, goes on the left and right only. The
        // outer cells sit inset from the screen edges, and the top and bottom stay flush.
        int padding = DensityUtils.dp2px(10.0F);
        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Each medal takes one of four spans, so five medals fill one row and one cell of the
        // next.
        return new GridLayoutManager(this.activity, 4);
    }

    @Override
    public BaseCompatAdapter<MedalEntity, BaseViewHolder> createAdapter() {
        return new BaseCompatAdapter<MedalEntity, BaseViewHolder>(R.layout.item_medal) {
            @Override
            public void convert(BaseViewHolder holder, MedalEntity item) {
                // item.img is handed to the avatar loader as it is, and the name and gain date are
                // shown as raw strings with no formatting.
                ImageLoader.loadAvatar((ImageView) holder.getView(R.id.iv_medal), item.img);
                holder.setText(R.id.tv_name, item.medalName);
                holder.setText(R.id.tv_date, item.gainDate);
            }
        };
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new MedalPresenter();
    }
}
