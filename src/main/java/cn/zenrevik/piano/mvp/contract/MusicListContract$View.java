/*
 * MusicInfoEntity list view that also shows a BookEntity, has an exitDoodle call and reports
 * whether it holds data.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

public interface MusicListContract$View extends BaseRecycleContract$View<MusicInfoEntity> {
    void showBook(BookEntity bookEntity);

    void exitDoodle();

    boolean hasData();
}
