/*
 * Shows the available awards in a four-column grid and adds a footer with the user's gold balance.
 * The base recycler fragment handles loading and binding. This class supplies the layout, adapter,
 * layout manager and presenter. It also sends two taps to the presenter: tapping the title calls
 * onAwardsLoaded, and tapping the footer calls onAwardsRefresh.
 */
package cn.zenrevik.piano.ui.fragment.list.gold;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.image2.ResourceUtils;
import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.piano.presenter.AwardPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.AwardEntity;
import cn.zenrevik.piano.mvp.contract.AwardContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AwardFragment extends BaseDefaultRecycleFragment<AwardEntity, AwardPresenter> implements AwardContract$View {

    public static AwardFragment newInstance() {
        // The arguments bundle is empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        AwardFragment fragment = new AwardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ViewGroup contentContainer = findView(view, R.id.rv_list);
        // Index 1 places the footer right after the container's first child. ViewGroup.addView
        // throws if the container holds no child at that point.
        contentContainer.addView(createFooterView(), 1);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Four spans per row, so eight awards fill two rows.
        return new GridLayoutManager(activity, 4);
    }

    @Override
    public void onTitleViewReady(TextView mTitleView) {
        // Appends ">" to the localized reward label. setTextSize with a bare number uses scaled
        // pixels.
        mTitleView.setText(ResourceUtils.getString(R.string.inti_reward) + ">");
        mTitleView.setTextSize(32);
        mTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onAwardsLoaded();
            }
        });
    }

    @Override
    public void setData(List<AwardEntity> data) {
        // Only delegates to the base list handling.
        super.setData(data);
    }

    @Override
    public BaseCompatAdapter<AwardEntity, BaseViewHolder> createAdapter() {
        return new BaseCompatAdapter<AwardEntity, BaseViewHolder>(R.layout.item_reward) {
            @Override
            public void convert(BaseViewHolder holder,
                                AwardEntity entity) {
                // Binds one grid cell: the image from entity.img, the award name, and the cost
                // prefixed with "x", so a needGold of 50 shows as "x50".
                ImageLoader.loadImage((ImageView) holder.getView(R.id.gift_img), entity.img);
                holder.setText(R.id.gift_tv, entity.awardName);
                holder.setText(R.id.price_tv, "x" + entity.needGold);
            }
        };
    }

    public final View createFooterView() {
        // With a null parent, the root's XML layout attributes are not applied, and the container
        // assigns default params when the view is added. The balance text is read once here, so
        // 300 gold shows as "x 300", and nothing in this class updates it later.
        View footerView = getLayoutInflater().inflate(R.layout.item_reward_footer, null);
        ((TextView) this.findView(footerView, R.id.value)).setText("x " + UserControl.getGold());
        ((TextView) this.findView(footerView, R.id.txt_more)).setText(ResourceUtils.getString(R.string.reward_map) + ">");
        // The whole footer is the tap target, not only the "more" text.
        footerView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onAwardsRefresh();
            }
        });

        return footerView;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_gold_available;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_awards;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Must be an AwardPresenter to match the class's second type argument.
        return new AwardPresenter();
    }
}
