/*
 * Presents a grid of books loaded by OpernByCidLiveRepository through the generic
 * BaseListPresenter; list loading is inherited, setup does nothing, and tapping a book hands it to
 * FragmentRouter.openBook.
 */
package app.piano.presenter;

import android.view.View;

import app.core.FragmentRouter;
import app.data.source.OpernByCidLiveRepository;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;

public class BookGridPresenter extends BaseListPresenter<BookEntity, ListContract<BookEntity>, BaseRecycleContract$View<BookEntity>> {

    @Override
    public void setup() {
    }

    @Override
    public ListContract<BookEntity> createModel() {
        return new OpernByCidLiveRepository();
    }

    @Override
    public void onItemClick(int position, BookEntity item, View... views) {
        FragmentRouter.openBook(item);
    }
}
