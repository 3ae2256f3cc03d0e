/*
 * Shows the user's friends and lets one be picked. The presenter is built inline here and fetches
 * the list with ApiClient.fetchLive("getFriendList", loadMore). A tap on a friend passes it to the
 * listener given to newInstance and then leaves the screen. A button added above the list opens
 * AddUserFragment.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;
import app.image2.DensityUtils;
import app.http.ApiClient;
import app.module.ui.image.ImageLoader;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.ui.widgets.MyFontTextView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.zenrevik.piano.ui.fragment.AddUserFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FriendListFragment extends BaseDefaultRecycleFragment<UserEntity, BaseListPresenter<UserEntity, ListContract<UserEntity>, BaseRecycleContract$View<UserEntity>>>
        implements BaseRecycleContract$View<UserEntity> {

    /**
     * Kept only as an instance field, not in the arguments bundle. It may be null, and the
     * presenter checks for that before calling it.
     */
    public OnUserItemClickListener listener;

    public static FriendListFragment newInstance(OnUserItemClickListener listener) {
        Bundle args = new Bundle();
        FriendListFragment fragment = new FriendListFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }


    /**
     * Overridden to do nothing when the empty view's action is triggered.
     */
    @Override
    public void onEmptyAction() {

    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ViewGroup viewGroup = findView(view, R.id.rootWrapper);
        // Index 1 inserts the button as the second child of rootWrapper, right after its first
        // child.
        viewGroup.addView(createAddFriendButton(), 1);
    }

    @Override
    public BaseQuickAdapter<UserEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.item_user_small) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, UserEntity userEntity) {
                ImageView avatarImg = helper.getView(R.id.avatarImage);
                ImageLoader.loadSimple(avatarImg, userEntity.icon);
                helper.setText(R.id.nameText, userEntity.nickname);
            }
        };
    }

    /**
     * Builds a centred text button with the add_friend drawable above the text.
     */
    public final View createAddFriendButton() {
        MyFontTextView textView = new MyFontTextView(getContext());
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#FFD6B385"));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(v -> {
            // Opens AddUserFragment with argument 2.
            startFragment(AddUserFragment.newInstance(2));
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top and bottom margins are given in dp and converted to pixels.
        layoutParams.topMargin = DensityUtils.dpToPx(23);
        layoutParams.bottomMargin = DensityUtils.dpToPx(15);
        textView.setLayoutParams(layoutParams);
        textView.setText("添加新的好友");
        Drawable drawable = getResources().getDrawable(R.drawable.add_friend);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size, or the image would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(3);
        return textView;
    }

    public final void setListener(OnUserItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_recycle;
    }

    @Override
    public int getTitleResId() {
        return R.string.friend_list;
    }


    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new BaseListPresenter<UserEntity, ListContract<UserEntity>, BaseRecycleContract$View<UserEntity>>() {
            @Override
            public ListContract<UserEntity> createModel() {
                // The model ignores the page number and passes only loadMore to the request.
                return (page, loadMore) -> ApiClient.fetchLive("getFriendList", loadMore);
            }

            @Override
            public void onItemClick(int position, UserEntity data, View... v) {
                // The listener is optional. If it is null the tap only leaves the screen.
                if (listener != null) {
                    listener.onItemClick(position, data, v);
                }
                // Goes back after every tap, whether or not a listener was set.
                view.goBack();
            }

            @Override
            public void onStart() {
            }
        };
    }

    /**
     * Receives the tapped friend, its position and any views passed with the click.
     */
    public interface OnUserItemClickListener {
        void onItemClick(int position, UserEntity user, View... views);
    }
}
