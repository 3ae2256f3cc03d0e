package app.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import e.a.h_2;

import java.util.List;

/**
 * Data source for the home page lists.
 *
 * @param <T>
 */
public interface HomeContract<T> extends ListContract<T> {

    h_2<List<BookEntity>> loadUsedCovers();

    h_2<List<HomeworksBean>> loadHomeworks();

    h_2<List<BookEntity>> loadBooks();

}
