/*
 * Shows the books of one category id in a four-column grid. The presenter is built inline:
 * OpernByCidRepository is its model, a tapped book opens through FragmentRouter.openBook, and
 * setup does nothing. newInstance passes only the id, so the base title bar is not overwritten by
 * a title argument. Thumbnails are square and sized from the screen height.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.mvp.BasePresenter;
import app.image2.AppContext;
import app.core.FragmentRouter;
import app.module.ui.image.ImageLoader;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;
import app.data.source.OpernByCidRepository;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BookMoreChildListFragment extends BaseDefaultRecycleFragment<BookEntity, BaseListPresenter<BookEntity, ListContract<BookEntity>, BaseRecycleContract$View<BookEntity>>> implements BaseRecycleContract$View<BookEntity> {

    public static BookMoreChildListFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("bundle_id", categoryId);
        BookMoreChildListFragment fragment = new BookMoreChildListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 4);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new BaseListPresenter<BookEntity, ListContract<BookEntity>, BaseRecycleContract$View<BookEntity>>() {
            @Override
            public ListContract<BookEntity> createModel() {
                return new OpernByCidRepository();
            }

            @Override
            public void bindItem(final int pos, final BookEntity item, View... itemViews) {
                // Opens the tapped book; the position and the passed item views are not used.
                FragmentRouter.openBook(item);
            }

            @Override
            public void setup() {

            }
        };
    }

    @Override
    public BaseCompatAdapter<BookEntity, BaseViewHolder> createAdapter() {
        return new BaseCompatAdapter<BookEntity, BaseViewHolder>(R.layout.item_book_recent) {
            @Override
            public void convert(BaseViewHolder helper, BookEntity item) {
                ImageView imageView = helper.getView(R.id.imageView);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // The side is 0.259 of the screen height, cut to an int, so a 1080 px height gives
                // 279 px for both sides.
                para.height = (int) (AppContext.screenHeight * 0.259F);
                para.width = (int) (AppContext.screenHeight * 0.259F);
                imageView.setLayoutParams(para);
                ImageLoader.loadThumbnail(imageView, item.icon);
                helper.setText(R.id.nameView, item.name);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_more_child_list;
    }
}
