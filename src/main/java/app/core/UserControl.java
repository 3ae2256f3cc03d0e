/*
 * Holds the logged-in user's state in static fields and sends the login, registration, password,
 * message-code and address requests to the API. The constructor restores the login status from the
 * user preferences and the most recently saved user, and falls back to logged out when no user row
 * exists. handleLoginResult and logout are the only methods that flip loginStatus and persist it,
 * and each announces the change on the event bus. refreshUser and setUser copy server fields into
 * currentUser and save it. getUserType both reads and writes the student flag, so building a URL
 * also persists the current user's role.
 */
package app.core;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.api.ResultCallback;
import app.database.UserDao;
import app.http.ApiClient;
import app.log.AppLog;
import app.module.ControlManager;
import app.module.UserModule;
import app.net.Disposer;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.net.retrofit.RxUtils;
import app.params.RequestParams;
import c.c.a.i.prefs.SpUtils;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.bean.net.GetUserBean;
import cn.zenrevik.applibrary.bean.net.RegisterBean;
import cn.brivonix.publiclibrary.helper.httputils.base.BaseResponseInfo;
import cn.brivonix.publiclibrary.utils.NetworkStateUtil;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserControl implements UserModule {
    /**
     * The first getInstance call creates it and also publishes it to ControlManager.
     */
    public static UserModule instance;

    // 用户信息
    public static UserEntity currentUser;
    /**
     * Cache for loadAddress; once set, later calls return it without a request.
     */
    public static AddressEntity address;
    /**
     * Defaults to student until the constructor reads the stored flag.
     */
    public static boolean student = true;
    /**
     * 登录状态
     */
    public static int loginStatus;
    /**
     * Collects the subscriptions started by refreshUser, loadAddress and loginByPhoneCode.
     */
    public Disposer disposables = new Disposer();


    public UserControl() {
        // 0 means logged out and 1 is what handleLoginResult stores; isLoggedIn treats any
        // non-zero value as logged in.
        loginStatus = SpUtils.getInstance("user").getInt("key_pref_login_status", 0);
        if(isLoggedIn()){
            currentUser = UserDao.getInstance().queryRecent();
            if(currentUser != null) {
                ProfileAnalytics.signInProfile(currentUser.id);
            }else{
                // Reset in memory only; the stored preference keeps its previous value.
                loginStatus = 0;
            }
        }
        // The in-memory value, true by default, is the fallback when no preference was saved.
        student = SpUtils.getInstance("user").getBoolean("key_pref_is_student",student);
        AppLog.debug("UserControl", "isStudent="+student);
    }

    public static void setStudent(boolean student) {
        UserControl.student = student;
        // Both memory and the user preferences change, so the role survives a restart.
        SpUtils.getInstance("user").putBooleanSync("key_pref_is_student",student,true);
    }

    public static UserModule getInstance() {
        if (instance == null) {
            instance = new UserControl();
            ControlManager.userModule = instance;
        }
        return instance;
    }

    public static String getUserType() {
        if (currentUser != null) {
            // A logged-in user's isStudent overrides the flag and persists it on every call, so a
            // teacher account yields "teacher" even right after setStudent(true).
            setStudent(currentUser.isStudent);
        }
        return student ? "student" : "teacher";
    }

    public static int getGold() {
        return currentUser != null ? currentUser.gold : 0;
    }

    @Override
    public void init() {
    }

    @Override
    public void refreshUser() {
        // The method name is built from the role, for example studentGetBasicUserInfo.
        String method = getUserType() + "GetBasicUserInfo";
        Observable<UserEntity> observable = ApiClient.fetchWithType(method, 1);
        // Errors are swallowed, so a failed refresh leaves currentUser unchanged and posts nothing
        // to listeners.
        disposables.add(observable.subscribe((Consumer<UserEntity>) user -> {
            setUser(user);
            EventBus.get("key_observer_update_user_info", UserEntity.class).post(user);
        }, (Consumer<Throwable>) throwable -> {
        }));
    }

    @Override
    public void setUser(UserEntity user) {
        AppLog.info("UserControl", "updateUserInfo:" + user);
        // A reply that arrives after logout has no user to update.
        if (currentUser == null) {
            return;
        }
        // Only these profile fields are copied; the stored user keeps its id, sid and isStudent.
        currentUser.nickname = user.nickname;
        currentUser.icon = user.icon;
        currentUser.age = user.age;
        currentUser.company = user.company;
        currentUser.college = user.college;
        currentUser.schoolAge = user.schoolAge;
        currentUser.level = user.level;
        currentUser.medalCount = user.medalCount;
        currentUser.gold = user.gold;
        currentUser.masterNum = user.masterNum;
        currentUser.todayPlayTime = user.todayPlayTime;
        currentUser.notReadMessage = user.notReadMessage;
        // The unread count is passed to MessageReceiver before the user row is saved.
        MessageReceiver.getInstance().setUnreadCount(currentUser.notReadMessage);
        UserDao.getInstance().save(currentUser);
    }

    @Override
    public void loadAddress(final ResultCallback<AddressEntity> callback) {
        // With a cached address the callback runs synchronously; otherwise it runs when the
        // request completes, and errors arrive as the throwable's text.
        if (address != null) {
            callback.onSuccess(address);
        } else {
            final Observable<AddressEntity> observable = ApiClient.fetchWithType("getChangeAddress", 2);
            disposables.add(observable.subscribe((Consumer<AddressEntity>) addressModels -> {//地址数据赋值
                address = addressModels;
                callback.onSuccess(addressModels);
            }, (Consumer<Throwable>) throwable -> callback.onError(throwable.toString())));
        }
    }

    @Override
    public void saveAddress(AddressEntity addressEntity) {
        UserControl.address = addressEntity;
    }

    /**
     * Listeners receive "succeed" after a successful login and an error text otherwise.
     */
    public final void notifyLogin(String msg) {
        EventBus.get("key_observer_on_login", String.class)
                .post(msg);
    }

    @Override
    public UserEntity getUser() {
        return currentUser;
    }

    @Override
    public String getAvatarUrl() {
        return currentUser != null ? currentUser.icon : "";
    }

    @Override
    public String getNickname() {
        return currentUser != null ? currentUser.nickname : "";
    }

    @Override
    public boolean isLoggedIn() {
        return loginStatus != 0;
    }

    @Override
    public void loginByPhoneCode(long account, String psw, boolean isStudent) {
        // The role is stored before the network check, so it changes even when the login fails.
        setStudent(isStudent);

        if (!NetworkStateUtil.isNetworkAvailable()) {
            notifyLogin("登录错误，没有网络");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userMobile", account);
        params.addProperty("password", psw);
        // RequestParams adds the shared request fields before the body is serialized.
        String json = RequestParams.addCommonParams(params).toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseResponseInfo<GetUserBean>> loginCall;
        // The role picks the student or the teacher login endpoint.
        if (isStudent) {
            loginCall = ApiClient.createClient().studentLogin(requestBody);
        } else {
            loginCall = ApiClient.createClient().teacherLogin(requestBody);
        }
        disposables.add(loginCall.compose(RxUtils.ioToMainTransformer())
                .subscribe(loginResponse -> {
                    GetUserBean data;
                    if (loginResponse == null) {
                        notifyLogin("登录错误");
                        return;
                    } else if ((data = loginResponse.getData()) != null && data.userInfo != null) {
                        data.userInfo.isStudent = isStudent;
                        handleLoginResult(data);
                    } else {
                        notifyLogin(loginResponse.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    notifyLogin("登录错误");
                }));
    }

    @Override
    public void sendRegisterCode(final long id, final ResultCallback<String> resultCallback) {
        // requestMessageCode fetches a code first; RegisterCodeCallback then posts it with the
        // mobile number, and RegisterCodeResponse passes the final msg to resultCallback.
        requestMessageCode(new RegisterCodeCallback(this, id, resultCallback));
    }

    @Override
    public void sendRetrieveCode(long id, ResultCallback<String> callback) {
        // The same two-step chain as for registration, through RetrieveCodeCallback and
        // RetrieveCodeResponse.
        requestMessageCode(new RetrieveCodeCallback(this, id, callback));
    }

    @Override
    public void uploadAvatar(File file, NetworkClient.RequestCallback callback) {
        NetworkClient.uploadImage(file, callback);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, final ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", oldPwd);
        map.put("newPassword", newPwd);
        NetworkClient.postJsonWithCallback("https://api.example/api/piano/user/changePassword", map, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                // ApiRequests.parseStatus decides success; on failure the server message is
                // prefixed before it reaches the callback.
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
                if(status.success){
                    callback.onSuccess("修改成功");
                }else{
                    callback.onError("修改失败:" + status.message);
                }
            }
        });
    }

    @Override
    public void register(RegisterBean reg, final ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", reg.code);
        map.put("registerMobile", reg.registerMobile);
        map.put("nickName", reg.nickName);
        map.put("password", reg.password);
        map.put("icon", reg.icon);
        // Teachers also send college; for students the key is omitted.
        if (!student) {
            map.put("college", reg.college);
        }
        // The role picks the endpoint, so a teacher registers at .../teacher/register.
        String url = "https://api.example/api/piano/" + getUserType() + "/register";
        NetworkClient.postJsonWithCallback(url, map, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                int status = object.getInt("status");
                String msg = object.getString("msg");
                // Status 0 means success; in both cases the caller receives the server's msg.
                if (status == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(msg);
                }
            }

            @Override
            public void onError(String json) {
                callback.onError(json);
            }
        });
    }

    @Override
    public void resetPassword(String code, String mobile, String newPwd, final ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("retrieveMobile", mobile);
        map.put("newPassword", newPwd);
        // The role picks the endpoint, so a student resets at .../student/retrievePassword.
        String url = "https://api.example/api/piano/" + getUserType() + "/retrievePassword";
        NetworkClient.postJsonWithCallback(url, map, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                int status = object.getInt("status");
                String msg = object.getString("msg");
                // Status 0 means success; in both cases the caller receives the server's msg.
                if (status == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(msg);
                }
            }

            @Override
            public void onError(String json) {
                callback.onError(json);
            }
        });
    }

    @Override
    public void logout() {
        currentUser = null;

        ProfileAnalytics.signOutProfile();
        // Status 0 is persisted and then posted to the logout listeners.
        loginStatus = 0;
        SpUtils.getInstance("user").putIntSync("key_pref_login_status", loginStatus,true);
        EventBus.get("key_observer_on_logout", Integer.class).post(loginStatus);
    }

    @Override
    public void handleLoginError() {
        // Any login error is handled as a full logout.
        logout();
    }

    @Override
    public String getSid() {
        // An empty sid and a uid of 0 stand for no logged-in user; SettingControl keys per-user
        // flags on this uid.
        return currentUser != null ? currentUser.sid : "";
    }

    @Override
    public int getUid() {
        return currentUser != null ? currentUser.id : 0;
    }

    public final void requestMessageCode(ResultCallback<String> callback) {
        String url = "http://api.example/api/piano/common/getMessageCode";
        // The request is sent with no body; on status 0 the callback receives the data field as
        // the code, otherwise it receives msg.
        NetworkClient.postJsonWithCallback(url, null, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                String code = object.getString("data");
                int status = object.getInt("status");
                String msg = object.getString("msg");
                if (status == 0) {
                    callback.onSuccess(code);
                } else {
                    callback.onError(msg);
                }
            }
        });
    }

    public final void handleLoginResult(final GetUserBean userBean) {
        // currentUser is replaced before the null check, so a bean without userInfo still clears
        // any previous user.
        currentUser = userBean.userInfo;
        if (currentUser == null) {
            return;
        }
        ProfileAnalytics.signInProfile(currentUser.id);
        // The session is copied onto the user, so getSid can return it and UserDao stores it with
        // the row.
        currentUser.sid = userBean.session;
        MessageReceiver.getInstance().setUnreadCount(currentUser.notReadMessage);//更新未读消息的条数
        // Status 1 is stored before the user is saved and matches the value the constructor reads
        // back.
        loginStatus = 1;
        SpUtils.getInstance("user").putIntSync("key_pref_login_status", loginStatus,true);
        UserDao.getInstance().save(currentUser);
        // Listeners are notified last, after memory and storage have both been updated.
        notifyLogin("succeed");
    }
}
