/*
 * Shows the user's messages in the base recycler fragment and adds an edit mode for batch
 * selection and deletion. toggleEdit and the adapter share the inEditMode flag. toggleEdit flips
 * it, shows or hides the bottom bar, relabels the title, rebinds every row and tells the
 * presenter. convert reads the flag to swap each row's time for a checkbox. Select-all and delete
 * taps go to the presenter, which answers through setAllSelected and can query isAllSelected.
 * onCreateView also supplies a custom empty view.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.ui.image.ImageLoader;
import app.image2.DensityUtils;
import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.piano.presenter.MessagePresenter;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.MessageListContract$View;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MessageListFragment extends BaseDefaultRecycleFragment<MessageEntity, MessagePresenter>
        implements MessageListContract$View {
    /**
     * The title view handed over by the base class, used here as the edit/done toggle.
     */
    public TextView titleView2;
    /**
     * Holds the delete button and the select-all box; it is visible only in edit mode.
     */
    public ViewGroup bottomBar;
    /**
     * Starts false, so rows first bind in normal mode.
     */
    public boolean inEditMode = false;
    public CheckBox selectAllBox;

    public static MessageListFragment newInstance() {
        Bundle args = new Bundle();
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_message;
    }

    @Override
    public void resetViews() {
        // bottomBar and titleView2 must already be stored by initView and onTitleViewReady, or
        // these calls hit null.
        super.resetViews();
        bottomBar.setVisibility(View.GONE);
        titleView2.setVisibility(View.GONE);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        findView(view, R.id.btn_delete).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.deleteSelected();
            }
        });
        selectAllBox = findView(view, R.id.chk_selectall);
        // The tap only notifies the presenter. The box's final label and checked state come from
        // setAllSelected.
        selectAllBox.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.toggleSelectAll();
            }
        });
        bottomBar = findView(view, R.id.ll_bottom_btn);
    }

    @Override
    public void setAllSelected(boolean selected) {
        // The label is chosen from the flag and the box is set to match, so it reflects what the
        // presenter reports.
        selectAllBox.setText(selected? R.string.game_select_all :R.string.game_cancel_select_all);
        selectAllBox.setChecked(selected);
    }

    @Override
    public BaseQuickAdapter<MessageEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_list_message) {

            @Override
            public void convert(@NonNull BaseViewHolder holder, MessageEntity entity) {

                holder.setText(R.id.txt_title, entity.title);
                holder.setText(R.id.txt_content, entity.content);
                TextView time;
                (time = holder.getView(R.id.txt_time)).setText(entity.createTime);
                // The time and the checkbox show alternately: the time in normal mode, the
                // checkbox in edit mode.
                time.setVisibility(!inEditMode ? View.VISIBLE : View.GONE);
                CheckBox selectedBox ;
                (selectedBox = holder.getView(R.id.chx_select)).setChecked(entity.isChecked);
                selectedBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
                // marker view toggled by the message status
                holder.setVisible(R.id.iv_unread, entity.status == 1);
                // Margins are rewritten on every bind because recycled rows keep their previous
                // params. They are 0 on both sides in edit mode and 80dp on both sides otherwise,
                // so the content shifts when the mode changes.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.layout_content).getLayoutParams();
                if (inEditMode) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                } else {
                    params.rightMargin = params.leftMargin = DensityUtils.dp2px(80.0F);
                }
                ImageView viewById =  holder.getView(R.id.img_avatar);
                ImageLoader.loadSimple(viewById, entity.pic);
            }
        };
    }

    @Override
    public void onTitleViewReady(TextView mTitleView) {
        titleView2 = mTitleView;
        titleView2.setVisibility(View.VISIBLE);
        titleView2.setText(R.string.message_title_edit);
        titleView2.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                toggleEdit();
            }
        });
    }

    @Override
    public boolean isAllSelected() {
        // Reads the checkbox itself, so the answer matches whatever setAllSelected or the last tap
        // left there.
        return selectAllBox.isChecked();
    }

    public final void toggleEdit() {
        inEditMode = !inEditMode;
        bottomBar.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        titleView2.setText(inEditMode ? R.string.message_title_done : R.string.message_title_edit);
        // Rebinds all rows so that convert applies the new flag to visibility and margins.
        adapter.notifyDataSetChanged();
        // The presenter is told last, after the view has switched modes.
        presenter.setBatchMode(inEditMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hint is built after the base view exists. It is stored in the base emptyView field,
        // replacing whatever that field held.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        TextView my_hint1 = new MyFontTextView(getContext());
        my_hint1.setText(R.string.toast_no_message);
        my_hint1.setTextSize(20);
        my_hint1.setTextColor(Color.parseColor("#FFD6B385"));
        my_hint1.setGravity(Gravity.CENTER);
        my_hint1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        my_hint1.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Tapping the empty hint calls the base onLoadMore.
                onLoadMore();
            }
        });
        emptyView = my_hint1;
        return fragmentView;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new MessagePresenter();
    }

}
