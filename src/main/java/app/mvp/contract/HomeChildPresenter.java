/*
 * Home tab list presenter base whose button and reset actions both open the book-more screen
 * through FragmentRouter.
 */
package app.mvp.contract;

import app.core.FragmentRouter;

import cn.zenrevik.piano.mvp.contract.HomeChildContract$View;

public abstract class HomeChildPresenter<T, V extends HomeChildContract$View<T>> extends BaseListPresenter<T, HomeContract<T>, V> {

    public void reset() {
        FragmentRouter.openBookMore();
    }

    public void onButtonClick() {
        reset();
    }

}
