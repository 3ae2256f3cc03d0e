/*
 * Checks a phone number and a six-character password before passing them to UserControl for login.
 * The login outcome comes back later on the event bus: the string "succeed" leads to the main
 * screen and any other message is shown as a toast. onViewReady must have run for that outcome to
 * reach the view, since login itself only starts the request.
 */
package app.piano.presenter;

import android.text.TextUtils;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.common.base.mvp.BasePresenter;
import app.image2.TimeUtils;
import c.c.a.i.prefs.SpUtils;
import app.core.UserControl;
import app.mvp.contract.SettingsContract;

import cn.zenrevik.piano.mvp.contract.LoginContract$View;
import cn.zenrevik.piano.ui.activity.RegisterActivity;

public class LoginPresenter extends BasePresenter<SettingsContract, LoginContract$View> {
    @Override
    public SettingsContract createModel() {
        return new SettingsContract() {
        };
    }

    @Override
    public void onViewReady() {
        EventBus.get("key_observer_on_login", String.class).observe(view, msg -> {
            if (view == null) {
                return;
            }
            // Putting the literal first keeps a null message out of equals, so a null msg goes to
            // showToast.
            if ("succeed".equals(msg)) {
                view.navigateToMain();
            } else {
                view.showToast(msg);
            }
        });
    }

    public void login(String phone, String pass, boolean student) {
        if (view == null) {
            return;
        }
        long phoneNo;
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请输入手机号");
            return;
        }
        if (!TimeUtils.isPhoneNumber(phone)) {
            view.showToast("请输入符合规范的中国大陆手机号码。");
            return;
        }
        // The number is saved to the user preferences before the numeric parse, so it is stored
        // even when parsing fails below.
        SpUtils.getInstance("user").putString("key_pref_login_phone_number", phone);
        // If parseLong throws, the user sees a toast and no login starts.
        try {
            phoneNo = Long.parseLong(phone);
        } catch (NumberFormatException e) {
            view.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            view.showToast("请输入密码");
            return;
        }
        // Length is counted in chars, so any six characters pass, e.g. "abc123".
        if (pass.length() != 6) {
            view.showToast("输入密码格式错误");
            return;
        }
        //调用登录API
        UserControl.getInstance().loginByPhoneCode(phoneNo, pass, student);
    }

    /**
     * Leads the view to the forgot-password screen.
     */
    public void onLoginFinished() {
        if (view == null) {
            return;
        }
        view.navigateToForgetPassword();
    }

    public void toRegister() {
        if (view == null) {
            return;
        }

        view.openActivity(RegisterActivity.class);
    }
}
