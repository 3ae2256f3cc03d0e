/*
 * Extends ListContract with three parameterless home queries, for used opern covers, the homework
 * list and the book list, each returning an Observable of a list.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Data source for the home page lists.
 *
 * @param <T>
 */
public interface HomeContract<T> extends ListContract<T> {

    Observable<List<BookEntity>> loadUsedCovers();

    Observable<List<HomeworksBean>> loadHomeworks();

    Observable<List<BookEntity>> loadBooks();

}
