/*
 * Lists saved clocks, each row with an on/off switch and a delete button, and passes every user
 * action to ClockListPresenter. The presenter's answers come back through setData and removeItem.
 * An empty list closes this screen and opens the clock editor, and a successful edit reopens a
 * fresh list. Deleting the last row also closes the screen.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.api.EmptyResultCallback;
import app.piano.presenter.ClockListPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.ClockEntity;
import cn.zenrevik.piano.mvp.contract.ClockListContract$View;
import cn.zenrevik.piano.ui.adpter.BaseRecyclerViewAdapter;
import cn.zenrevik.piano.ui.fragment.ClockEditFragment;
import cn.zenrevik.piano.ui.widgets.SlideRecyclerView;
import cn.brivonix.publiclibrary.widgets.SwitchButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Shows the saved clocks. Rows are bound by clockAdapter, which is built in initView; createAdapter
 * returns null, so the base class adapter is not used for this list.
 */
public class ClockListFragment extends BaseDefaultRecycleFragment<ClockEntity, ClockListPresenter>
        implements ClockListContract$View {

    /**
     * Assigned only in initView. removeItem checks it for null, but setData uses it directly.
     */
    public BaseRecyclerViewAdapter<ClockEntity> clockAdapter;

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static ClockListFragment newInstance() {
        Bundle args = new Bundle();
        ClockListFragment fragment = new ClockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The back icon pops this fragment off the stack.
        findView(view, R.id.backIcon).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        ((TextView) findView(view, R.id.titleText)).setText(R.string.clock);
        // The SlideRecyclerView is used as a plain vertical list through LinearLayoutManager.
        RecyclerView recyclerView = (SlideRecyclerView) findView(view, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row is inflated from item_clock and filled in convert for the entity at that
        // position.
        clockAdapter = new BaseRecyclerViewAdapter<ClockEntity>(getContext(), R.layout.item_clock) {
            @Override
            public void convert(BaseViewHolder helper, ClockEntity entity, final int position) {
                SwitchButton switchButton = helper.getView(R.id.switchBtn);
                // The switch state is set on every bind, so a recycled row shows this row's isOpen
                // value and not the previous one.
                switchButton.setChecked(entity.isOpen);
                helper.setText(R.id.timeText, entity.date);
                // The info line is the repeat text from parseRepeat(true), a space, then the
                // label.
                helper.setText(R.id.infoText, entity.parseRepeat(true) + " " + entity.label);
                // The listener is set again on every bind, so it always acts on the entity and
                // position bound last.
                helper.getView(R.id.switchBtn).setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // The switch has already flipped when the click arrives, so its checked
                        // state is written into the entity before the presenter sees it. The
                        // entity is changed in place.
                        entity.isOpen = switchButton.isChecked();
                        presenter.toggleClock(entity);
                    }
                });
                helper.getView(R.id.deleteBtn).setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Passes the position captured when the row was bound, together with its
                        // entity.
                        presenter.deleteClock(entity, position);
                    }
                });
            }
        };
        // A tap on the row body sends the adapter position and the item read from clockAdapter at
        // that position.
        clockAdapter.setOnItemClickListener((adapter, view1, position) -> presenter.onItemClick(position, clockAdapter.getItem(position)));
        recyclerView.setAdapter(clockAdapter);
        // The toolbar's action button is hidden by default. Here it is shown and labelled with the
        // add string.
        final TextView editBtn = (TextView) findView(view, R.id.actionBtn);
        editBtn.setVisibility(View.VISIBLE);
        editBtn.setText(R.string.add);
        editBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.addClock();
            }
        });
    }

    /**
     * Returns the same string that initView puts in the title text.
     */
    @Override
    public int getTitleResId() {
        return R.string.clock;
    }

    @Override
    public BaseQuickAdapter<ClockEntity, BaseViewHolder> createAdapter() {
        return null;
    }

    @Override
    public void setData(List<ClockEntity> data) {
        // A null list and an empty list both take the editor branch.
        if (data != null && data.size() > 0) {
            clockAdapter.setData(data);
        } else {
            // no clocks left: close the list and open the editor instead
            pop();
            // The editor is started right after this list is popped, so the user lands on the
            // editor instead of an empty list.
            startFragment(ClockEditFragment.newInstance(new EmptyResultCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    // When the editor reports success, a new list screen is opened through
                    // startWithPop, and its presenter loads the clocks again.
                    startWithPop(ClockListFragment.newInstance());
                }
            }));
        }
    }

    @Override
    public void removeItem(int position) {
        // This can be called before initView has built clockAdapter. In that case nothing is removed.
        if (clockAdapter == null) {
            return;
        }
        // Once the last row is removed, the screen pops itself, as setData does for an empty list.
        clockAdapter.removeItem(position);
        if (clockAdapter.getItemCount() == 0) {
            pop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clock_list;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Supplies the presenter whose toggleClock, deleteClock, onItemClick and addClock are
        // called from initView.
        return new ClockListPresenter();
    }
}
