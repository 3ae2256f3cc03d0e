/*
 * Lists award exchange records in the base recycler fragment, binding each record's date, gold
 * amount and award name into one row. The base class handles loading. This subclass only supplies
 * the row adapter, title, layout and presenter.
 */
package cn.zenrevik.piano.ui.fragment.list.gold;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.common.base.mvp.BasePresenter;
import app.piano.presenter.AwardRecordPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.AwardRecordEntity;
import cn.zenrevik.piano.mvp.contract.AwardRecordContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AwardRecordFragment extends BaseDefaultRecycleFragment<AwardRecordEntity, AwardRecordPresenter> implements
        AwardRecordContract$View {

    public static AwardRecordFragment newInstance() {
        Bundle args = new Bundle();
        AwardRecordFragment fragment = new AwardRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseCompatAdapter<AwardRecordEntity, BaseViewHolder> createAdapter() {
        // Rows use item_changerecord.
        return new BaseCompatAdapter<AwardRecordEntity, BaseViewHolder>(R.layout.item_changerecord) {
            @Override
            public void convert(BaseViewHolder holder, AwardRecordEntity entity) {
                holder.setText(R.id.gift_time, entity.changeDate);
                // Concatenating with "" turns actualGold into text whatever its type, so 120
                // becomes "120".
                holder.setText(R.id.price_tv, "" + entity.actualGold);
                holder.setText(R.id.txt_desc, entity.awardName);
            }
        };
    }

    @Override
    public int getTitleResId() {
        // Reuses the reward string that AwardFragment shows on its tappable title.
        return R.string.inti_reward;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_awards_record;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Must be an AwardRecordPresenter to match the class's type argument.
        return new AwardRecordPresenter();
    }
}
