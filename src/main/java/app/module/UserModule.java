/*
 * Contract for the user module, covering session state, login, registration, password, address and
 * avatar operations, with asynchronous results delivered through ResultCallback or
 * NetworkClient.RequestCallback.
 */
package app.module;

import app.api.NetworkClient;
import app.api.ResultCallback;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.bean.net.RegisterBean;

import java.io.File;

/**
 * ControlManager finds the implementation by reflection in the package app.core,
 * through a static getInstance.
 */
public interface UserModule extends Module, IUserModule {

    UserEntity getUser();

    void setUser(UserEntity user);

    void logout();

    void refreshUser();

    boolean isLoggedIn();

    void changePassword(String oldPwd, String newPwd, ResultCallback<String> callback);

    void register(RegisterBean bean, ResultCallback<String> callback);

    void loadAddress(ResultCallback<AddressEntity> callback);

    void loginByPhoneCode(long account, String psw, boolean isStudent);

    void sendRegisterCode(long mobile, ResultCallback<String> callback);

    void saveAddress(AddressEntity address);

    void sendRetrieveCode(long mobile, ResultCallback<String> callback);

    void resetPassword(String code, String mobile, String newPwd, ResultCallback<String> callback);

    void uploadAvatar(File file, NetworkClient.RequestCallback callback);

    /**
     * RequestParams treats 0 as no user and then leaves uid out of request parameters.
     */
    int getUid();

    /**
     * Default alias, so implementations supply only getUid.
     */
    default int getUserId() {
        return getUid();
    }

    String getAvatarUrl();

    /**
     * A null or empty sid is left out of request parameters by RequestParams.
     */
    String getSid();

    String getNickname();

}
