/*
 * Home child list view for BookEntity rows; it adds no members.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;

public interface HomeChildContract$FirstView extends HomeChildContract$View<BookEntity> {
}
