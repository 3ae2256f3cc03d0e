/*
 * Shows the books of one category in a five-column grid. The category id, title and is_cid flag
 * travel in the arguments set by newInstance and are read back in handleArguments. The flag
 * decides which presenter loads the list. Each cell is full column width, with a square image one
 * sixth of the screen width. The landscape request is skipped while
 * PlayLivePresenter.doodleEditing is set.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.mvp.BasePresenter;
import app.image2.AppContext;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.BookGridPresenter;
import app.piano.presenter.BookListPresenter2;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.adpter.BookAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 乐谱列表
 */
public class BookListFragment extends BaseDefaultRecycleFragment<BookEntity, BookListPresenter2> implements BaseRecycleContract$View<BookEntity> {

    /**
     * False until handleArguments reads "is_cid"; createPresenter uses it to choose the presenter.
     */
    public boolean isCid;

    public static BookListFragment newInstance(int categoryId, String title, boolean isCid) {
        Bundle args = new Bundle();
        args.putInt("bundle_id", categoryId);
        args.putString("title", title);
        args.putBoolean("is_cid", isCid);
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        isCid = arguments.getBoolean("is_cid");
    }

    @Override
    public void setSensorLandscape() {
        boolean editing = PlayLivePresenter.doodleEditing;
        // While doodle editing is on, the landscape request is not passed on, so the current
        // orientation stays.
        if (!editing) {
            super.setSensorLandscape();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 5);
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        // true selects BookGridPresenter and false selects BookListPresenter2.
        return isCid ? new BookGridPresenter() : new BookListPresenter2();
    }

    @Override
    public BaseCompatAdapter<BookEntity, BaseViewHolder> createAdapter() {
        return new BookAdapter() {
            @Override
            public void convert(BaseViewHolder helper, BookEntity item) {
                // Each cell fills its column width and wraps its height.
                ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                helper.itemView.setLayoutParams(lp);
                ImageView imageView = helper.getView(R.id.imageView);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // The image is a square whose side uses integer division of the screen width, so a
                // 1920 px width gives 320 px.
                para.height = AppContext.screenWidth / 6;
                para.width = AppContext.screenWidth / 6;
                imageView.setLayoutParams(para);
                ImageLoader.loadImage(imageView, item.icon);
                helper.setText(R.id.nameView, item.name);
            }
        };
    }
}
