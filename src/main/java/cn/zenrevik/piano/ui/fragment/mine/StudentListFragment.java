/*
 * Shows a list of users with a header entry for adding one, plus an edit mode for selecting and
 * deleting entries. toggleEdit and the adapter share the inEditMode flag. Select-all and delete
 * taps go to the presenter, and setAllSelected and isAllSelected keep the select-all box in step
 * with it. Row clicks arriving through dispatchUserClick are forwarded to the ItemClickListener
 * passed to newInstance. TeacherListFragment overrides createHeaderView, getTitleResId and
 * createPresenter to reuse the same screen.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.ui.image.ImageLoader;
import app.image2.DensityUtils;
import app.image2.ResourceUtils;
import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.piano.presenter.StudentListPresenter;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.UserListContract$View;
import cn.zenrevik.piano.ui.fragment.AddUserFragment;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class StudentListFragment extends BaseDefaultRecycleFragment<UserEntity, StudentListPresenter>
        implements UserListContract$View {
    public ViewGroup bottomBar;
    public TextView titleView3;
    public boolean inEditMode = false;
    /**
     * Set by newInstance or setItemClickListener. It may be null, in which case dispatched clicks
     * are dropped.
     */
    public ItemClickListener itemClickListener;
    public CheckBox selectAllBox;

    public static StudentListFragment newInstance(ItemClickListener clickListener) {
        Bundle args = new Bundle();
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(args);
        // The listener is stored on the instance, not in the arguments bundle.
        fragment.setItemClickListener(clickListener);
        return fragment;
    }

    @Override
    public void dispatchUserClick(int position, UserEntity data, View... views) {
        if (itemClickListener != null) {
            // Forwards the position, entity and views unchanged.
            itemClickListener.onChildClick(position, data, views);
        }
    }

    @Override
    public void resetViews() {
        super.resetViews();
        // bottomBar and titleView3 must already be set by initView and onTitleViewReady, or these
        // calls hit null.
        bottomBar.setVisibility(View.GONE);
        titleView3.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_list;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ViewGroup contentContainer = findView(view, R.id.rv_list);
        // The header goes in at index 1 of the list container, and ViewGroup.addView throws if the
        // container has no child there yet. createHeaderView is overridable, so a subclass
        // supplies its own header here.
        contentContainer.addView(createHeaderView(), 1);
        findView(view, R.id.btn_delete).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.deleteSelectedStudents();
            }
        });
        selectAllBox = findView(view, R.id.chk_selectall);
        // The tap only notifies the presenter. The box's label and checked state follow later
        // through setAllSelected.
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
        // The label is chosen from the flag and the box is set to match the presenter's answer.
        selectAllBox.setText(selected ? R.string.game_select_all : R.string.game_cancel_select_all);
        selectAllBox.setChecked(selected);
    }

    @Override
    public BaseQuickAdapter<UserEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.item_top_list) {

            @Override
            public void convert(@NonNull BaseViewHolder holder, UserEntity entity) {
                CheckBox cb = holder.getView(R.id.chk_select);
                cb.setChecked(entity.isCheck);
                // The checkbox shows only in edit mode, while its checked state always follows
                // entity.isCheck.
                cb.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
                // Margins are rewritten on every bind because recycled rows keep their old params:
                // 0 in edit mode, 62dp on each side otherwise.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.ll_content).getLayoutParams();
                if (inEditMode) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                } else {
                    params.rightMargin = params.leftMargin = DensityUtils.dp2px(62.0F);
                }
                ImageLoader.loadSimple(holder.getView(R.id.iv_head), entity.icon);

                holder.setText(R.id.txtv_username, entity.nickname);


            }

        };
    }

    /**
     * The empty body replaces the base implementation, so showing the empty view triggers nothing
     * extra here.
     */
    @Override
    public void onEmptyViewShown() {
    }

    @Override
    public void onTitleViewReady(TextView mTitleView) {
        titleView3 = mTitleView;
        titleView3.setVisibility(View.VISIBLE);
        titleView3.setText(R.string.setting_item_edit_student_list);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum size.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_gangqin_start);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView3.setCompoundDrawables(drawable, null, null, null);
        titleView3.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                toggleEdit();
            }
        });
    }

    @Override
    public boolean isAllSelected() {
        return selectAllBox.isChecked();
    }

    public final void toggleEdit() {
        inEditMode = !inEditMode;
        bottomBar.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        // Shows the done label in edit mode; otherwise it returns to the edit-list label.
        titleView3.setText(inEditMode ? R.string.message_title_done : R.string.setting_item_edit_student_list);
        // Rebinds all rows so the new flag applies, then informs the presenter.
        adapter.notifyDataSetChanged();
        presenter.setEditMode(inEditMode);
    }

    public View createHeaderView() {
        TextView textView = new MyFontTextView(getContext());
        textView.setTextSize(35);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        // Tapping opens AddUserFragment with argument 0. TeacherListFragment replaces this
        // listener with one that passes 1.
        textView.setOnClickListener(view -> startFragment(AddUserFragment.newInstance(0)));
        // A centered, wrap-content header with 40dp above it and 30dp below.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.dp2px(40);
        textParams.bottomMargin = DensityUtils.dp2px(30);
        textParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParams);
        textView.setText("添加新的学生");

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_add_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        // The gap between icon and text is 20 pixels.
        textView.setCompoundDrawablePadding(20);
        return textView;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_activity_student;
    }

    public interface ItemClickListener {
        /**
         * Receives the position, the entity and any views passed to dispatchUserClick.
         */
        void onChildClick(int position, UserEntity entity, View... views);
    }

    public void setItemClickListener(ItemClickListener itemClick) {
        // Can be called after creation to replace or clear the listener.
        itemClickListener = itemClick;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new StudentListPresenter();
    }
}
