/*
 * User list presenter base connecting UserContract models with the user list view.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.mvp.contract.UserListContract$View;

public abstract class UserListPresenter extends BaseListPresenter<UserEntity, UserContract, UserListContract$View> {
}
