/*
 * User list data source type with only the inherited loadPage.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;

public interface UserContract extends ListContract<UserEntity> {

}
