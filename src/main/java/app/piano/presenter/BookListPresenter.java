/*
 * Presents a book list for the home screen, with data from UsedOpernRepository. fetchList ignores
 * paging and returns model.loadBooks(), and tapping an item opens that book through
 * FragmentRouter.
 */
package app.piano.presenter;

import android.view.View;

import app.core.FragmentRouter;
import app.mvp.contract.HomeFirstPresenter;
import app.mvp.contract.HomeContract;
import app.data.source.UsedOpernRepository;

import cn.zenrevik.piano.data.bean.BookEntity;

import io.reactivex.Observable;

import java.util.List;

public class BookListPresenter extends HomeFirstPresenter {

  @Override
  public HomeContract<BookEntity> createModel() {
    return new UsedOpernRepository<>();
  }

  @Override
  public void onStart() {
  }

  @Override
  public Observable<List<BookEntity>> fetchList(int page, boolean anim) {
    return model.loadBooks();
  }

  @Override
  public void onItemClick(int position, BookEntity book, View... views) {
    // Only the book entity is used; position and views are ignored.
    FragmentRouter.openBook(book);
  }
}
