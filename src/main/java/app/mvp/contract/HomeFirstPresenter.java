/*
 * Home child presenter base specialized for book entities in the first home view.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$FirstView;

public abstract class HomeFirstPresenter extends HomeChildPresenter<BookEntity, HomeChildContract$FirstView> {
}
