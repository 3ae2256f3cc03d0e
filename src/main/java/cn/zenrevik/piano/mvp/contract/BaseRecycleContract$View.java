/*
 * Generic list-screen view contract over IBaseFragment, typed by row type T: paging, empty and
 * error states, reading and replacing data, item and whole-list refresh, and fragment navigation.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.brivonix.publiclibrary.base.IBaseFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;

import java.util.List;

public interface BaseRecycleContract$View<T> extends IBaseFragment {
    void loadFirstPage();

    void showEmptyView();

    void startFragment(SupportFragment fragment);

    List<T> getData();

    void showLoadMoreEnd();

    void showErrorView();

    void refreshItem(int index);

    void notifyListChanged();

    void setData(List<T> data);

    void onLoadMore();
}
