/*
 * Lists live room invitations and reloads them each time the screen becomes visible. A header
 * inserted above the list sends position 0 with null data to the presenter when tapped. An empty
 * result shows a blank view instead of a tip.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.piano.presenter.LiveRoomPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.LiveRoomEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LiveRoomListFragment extends BaseDefaultRecycleFragment<LiveRoomEntity, LiveRoomPresenter>
        implements BaseRecycleContract$View<LiveRoomEntity> {

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        View headerView = createHeaderView();
        headerView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Passes no entity, so the presenter gets position 0 with null data for the
                // header.
                presenter.onItemClick(0, null);
            }
        });
        // The root must be a ViewGroup. If inserting the header fails, the exception is printed
        // and the screen is shown without the header.
        try {
            ((ViewGroup) view).addView(headerView, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseQuickAdapter<LiveRoomEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<LiveRoomEntity, BaseViewHolder>(R.layout.item_live_room) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, LiveRoomEntity liveRoomEntity) {
                // Each entity must have a user with a nickname. Every occurrence of 老师 is removed
                // before it is added back once, so a nickname X老师 becomes X老师邀请你进入直播间 and does not
                // repeat the word.
                String teacherName = liveRoomEntity.user.nickname;
                if (teacherName.contains("老师")) {
                    teacherName = teacherName.replace("老师", "");
                }
                String text = teacherName + "老师邀请你进入直播间";
                helper.setText(R.id.inviteText, text);
            }
        };
    }

    public final View createHeaderView() {
        // Inflated without a parent, so the root's XML layout params are not applied until the
        // view is added in initView.
        View headerView = getLayoutInflater().inflate(R.layout.header_live_room, null);
        return headerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A blank view, so an empty list shows nothing.
        emptyView = new View(getContext());
        return view;
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // A fetch is requested through onLoadMore each time the fragment becomes visible.
        onLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_recycle;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Supplies the presenter that receives the header and row taps.
        return new LiveRoomPresenter();
    }
}
