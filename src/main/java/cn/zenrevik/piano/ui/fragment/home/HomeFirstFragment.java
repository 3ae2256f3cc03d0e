/*
 * Shows the books section of the home screen as a four-column grid of square thumbnails, each with
 * a name. It plugs into BaseDefaultRecycleFragment by supplying the layout manager, the adapter,
 * the layout and a BookListPresenter, and it forwards a button tap to presenter.onButtonClick. It
 * also inflates an error view whose retry button reloads the data.
 */
package cn.zenrevik.piano.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ui.image.ImageLoader;
import app.image2.AppContext;
import app.mvp.contract.HomeChildPresenter;
import app.piano.presenter.BookListPresenter;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$FirstView;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.fragment.list.BaseDefaultRecycleFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 首页 - 乐谱
 */
public class HomeFirstFragment extends BaseDefaultRecycleFragment<BookEntity, HomeChildPresenter>
    implements HomeChildContract$FirstView
{

    public static HomeFirstFragment newInstance() {
        return new HomeFirstFragment();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The base initView runs first, so the shared list setup is done before the extra button
        // is wired.
        super.initView(view, savedInstanceState);

        findView(view, R.id.tv_buttond).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    presenter.onButtonClick();
                }
            }
        );
    }

    @Override public RecyclerView.LayoutManager createLayoutManager() {
        // Four columns, with vertical scrolling turned off so the grid never scrolls on its own.
        return new GridLayoutManager(activity, 4) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    public BaseCompatAdapter<BookEntity, BaseViewHolder> createAdapter() {
        return new BaseCompatAdapter<BookEntity, BaseViewHolder>(R.layout.item_zone_common) {

            @Override public void convert(BaseViewHolder helper, BookEntity item) {
                ImageView mainView = helper.getView(R.id.iv_main);

                // 根据屏幕宽度设置合适的宽高
                ViewGroup.LayoutParams params = mainView.getLayoutParams();
                // Each cell is a quarter of the screen width, matching the four columns. For
                // example, a 1080 px screen gives 270 px squares, and integer division drops any
                // remainder.
                int width = AppContext.screenWidth / 4;
                params.height = width;
                params.width = width;
                mainView.setLayoutParams(params);

                // 设置图片
                ImageLoader.loadThumbnail(mainView, item.icon);

                // 设置文字
                helper.setText(R.id.tv_name, item.name);
            }
        };
    }

    /**
     * The list content comes from BookListPresenter, returned as the HomeChildPresenter type the
     * base class expects.
     */
    @NonNull @Override public HomeChildPresenter createPresenter() {
        return new BookListPresenter();
    }

    // 异常视图

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class builds the main view. The error view is then created here and stored in
        // the inherited errorView field.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated against the container so it gets matching layout params, but attachToRoot is
        // false, so it is not added to the hierarchy here.
        errorView = inflater.inflate(R.layout.view_state_default, container, false);
        View reloadView = findView(errorView, R.id.btn_error);
        reloadView.setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                // Retry starts loading the data again and then lets the base class handle the
                // reload click.
                loadData();
                onReloadClick(v);
            }
        });

        return view;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_home_first;
    }
}
