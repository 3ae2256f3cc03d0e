/*
 * Generic list presenter: it asks its model for one page, subscribes, and pushes the results, or
 * an empty or error state, to the view. The subscription is kept in the inherited disposables
 * container. Subclasses may override the item hooks, which do nothing by default.
 */
package app.mvp.contract;

import android.view.View;

import app.common.base.mvp.BasePresenter;

import cn.zenrevik.piano.mvp.contract.BaseRecycleContract$View;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

import io.reactivex.Observable;

import java.util.List;

public abstract class BaseListPresenter<T, M extends ListContract<T>, V extends BaseRecycleContract$View<T>>
        extends BasePresenter<M, V> {

    public Observable<List<T>> fetchList(int page, boolean isRefresh) {
        // A null model yields null, which loadList treats as nothing to load.
        if (model == null) return null;
        return model.loadPage(page, isRefresh);
    }

    public void loadList(int page, boolean isRefresh) {
        Observable<List<T>> observable = fetchList(page, isRefresh);
        if (observable == null) {
            return;
        }
        // The subscription is added to the inherited disposables container alongside the
        // presenter's other subscriptions.
        disposables.add(observable
                .subscribe(this::onListLoaded, throwable -> {
                    // Errors are dropped while the view is absent or not visible, and a
                    // NullException means an empty result rather than a failure.
                    if (view == null || !view.isFragmentVisible()) {
                        return;
                    }
                    if (throwable instanceof NullException) {
                        view.showEmptyView();
                        return;
                    }
                    throwable.printStackTrace();
                    view.showToast(2131624056);
                    view.showErrorView();
                }));
    }

    public void stopRefresh() {
        if (view != null) {
            view.showLoadMoreEnd();
        }
    }

    public void onListLoaded(List<T> data) {
        if (view == null) return;
        view.setData(data);
    }

    public boolean onItemTouch(int position, T item, View... views) {
        return false;
    }

    public void onItemClick(int position, T item, View... views) {
    }

    public void bindItem(int position, T item, View... views) {
        // Binding an item is treated as a click by default.
        onItemClick(position, item, views);
    }

}
