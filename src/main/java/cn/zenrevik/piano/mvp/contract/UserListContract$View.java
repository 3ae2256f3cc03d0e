/*
 * UserEntity list view with an all-selected flag and a click hook that takes the position, the
 * row's user and an array of views.
 */
package cn.zenrevik.piano.mvp.contract;

import android.view.View;

import cn.zenrevik.applibrary.bean.UserEntity;

public interface UserListContract$View extends BaseRecycleContract$View<UserEntity> {
    boolean isAllSelected();

    void setAllSelected(boolean selected);

    void dispatchUserClick(int position, UserEntity data, View[] views);
}
