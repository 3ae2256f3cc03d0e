package app.module;

import app.api.NetworkClient;
import app.api.ResultCallback;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.bean.net.RegisterBean;

import java.io.File;

/**
 * ControlManager finds the implementation by reflection under the package name plus ".control",
 * through a static getInstance.
 */
public interface UserModule extends Module, IUserModule {

    UserEntity getUser();

    void setUser(UserEntity user);

    void logout();

    void clearUser();

    boolean isLoggedIn();

    void login(String phone, String pwd, ResultCallback<String> callback);

    void register(RegisterBean bean, ResultCallback<String> callback);

    void loadAddresses(ResultCallback<AddressEntity> callback);

    void editAddress(final long addressId, String jsonContent, boolean isAdd);

    void deleteAddress(long addressId, ResultCallback<String> callback);

    void saveAddress(AddressEntity address);

    void setDefaultAddress(long addressId, ResultCallback<String> callback);

    void updateProfile(String nickOrEmail, String gender, String localAddr, ResultCallback<String> callback);

    void uploadAvatar(File file, NetworkClient.RequestCallback callback);

    /**
     * RequestParams leaves a uid of 0 out of requests.
     */
    int getUid();

    default int getUserId() {
        return getUid();
    }

    String getToken();

    /**
     * A null or empty sid is left out of request parameters.
     */
    String getSid();

    String getSessionKey();

}
