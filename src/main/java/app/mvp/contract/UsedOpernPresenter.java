/*
 * Home child presenter base for used opern books in the used-opern view.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$UsedOpernView;

public abstract class UsedOpernPresenter extends HomeChildPresenter<BookEntity, HomeChildContract$UsedOpernView> {
}
