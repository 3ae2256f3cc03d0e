/*
 * Validates the registration form and the verification-code request before handing them to the
 * UserControl singleton, reporting each rejection through the view's showMessage. setup must run
 * before a code request succeeds, because that success path starts the CountdownTimer setup
 * creates. While that timer runs, new code requests are ignored, until its tick handler cancels it
 * at zero.
 */
package app.piano.presenter;

import android.text.TextUtils;

import app.api.ResultCallback;
import app.common.base.mvp.BasePresenter;
import app.core.UserControl;
import app.image2.CountdownTimer;
import app.image2.TimeUtils;
import app.image2.ToastUtils;
import app.mvp.contract.BaseContract;

import cn.zenrevik.applibrary.bean.net.RegisterBean;
import cn.zenrevik.piano.mvp.contract.RegisterContract$View;
import cn.brivonix.publiclibrary.utils.NetworkStateUtil;

public class RegisterPresenter extends BasePresenter<BaseContract, RegisterContract$View> {
    /**
     * Shared between setup, which creates it, and sendVerifyCode, which checks isRunning and
     * starts it; it stays null until setup runs.
     */
    public CountdownTimer countdown;

    @Override
    public void setup() {
        // Each tick writes the remaining seconds to the send-code label through showCodeButtonText.
        // At zero it restores the send label and cancels the timer.
        countdown = new CountdownTimer(timer -> {
            if (contractView == null) return;
            int remaining = timer.getRemaining();
            if (remaining == 0) {
                contractView.showCodeButtonText("发送验证码");
                timer.cancel();
            } else {
                contractView.showCodeButtonText(remaining + "S");
            }
        });
    }

    /**
     * 点击注册按钮
     */
    public void register(RegisterBean registerBean) {
        if (contractView == null) return;

        // Checks run in a fixed order and stop at the first failure: mobile present and well
        // formed, code present and six characters, password present and exactly six characters,
        // repeat equal, then nickname. For example a five-character password gets the format
        // message before the two passwords are ever compared.
        if (TextUtils.isEmpty(registerBean.registerMobile)) {
            contractView.showMessage("请输入手机号");
            return;
        }

        if (!TimeUtils.isPhoneNumber(registerBean.registerMobile)) {
            contractView.showMessage("请输入符合规范的中国大陆手机号码。");
            return;
        }

        if (TextUtils.isEmpty(registerBean.code)) {
            contractView.showMessage("请输入验证码");
            return;
        }

        if (registerBean.code.length() != 6) {
            contractView.showMessage("验证码位数错误");
            return;
        }
        if (TextUtils.isEmpty(registerBean.password)) {
            contractView.showMessage("请输入密码");
            return;
        }
        if (registerBean.password.length() != 6) {
            contractView.showMessage("输入密码格式错误");
            return;
        }
        if (!registerBean.password.equals(registerBean.passwordAgain)) {
            contractView.showMessage("输入密码不一致");
            return;
        }

        if (TextUtils.isEmpty(registerBean.nickName)) {
            contractView.showMessage("请输入昵称");
            return;
        }

        // Only a form passing every check reaches the server; on success the view shows the result
        // and finishes, on error the server's message is appended to the failure text.
        UserControl.getInstance().register(registerBean, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (contractView == null) return;
                contractView.showMessage("注册成功");
                contractView.finish();
            }

            @Override
            public void onError(String message) {
                if (contractView == null) return;
                contractView.showMessage("注册失败:" + message);
            }
        });
    }

    /**
     * 点击获取验证码
     */
    public void sendVerifyCode(String strMobile) {
        if (contractView == null) return;

        // Sending stops while a countdown runs, and goes on when none runs.
        if (countdown != null && countdown.isRunning()) {
            return;
        }
        // The network check comes before the number checks, so an offline user sees the connection
        // message even with an empty field.
        if (!NetworkStateUtil.isNetworkAvailable()) {
            contractView.showMessage("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(strMobile)) {
            contractView.showMessage("请输入手机号");
            return;
        }
        if (!TimeUtils.isPhoneNumber(strMobile)) {
            contractView.showMessage("请输入符合规范的中国大陆手机号码。");
            return;
        }
        long mobile;
        // Even after isPhoneNumber passes, the parse is guarded, so a NumberFormatException
        // becomes a message rather than escaping.
        try {
            mobile = Long.valueOf(strMobile);
        } catch (NumberFormatException ex) {
            contractView.showMessage("请输入正确的手机号");
            return;
        }

        UserControl.getInstance().sendRegisterCode(mobile, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // The screen may be gone by the time the code is sent.
                if (contractView == null) return;
                contractView.showCodeButtonText("60S");
                countdown.start(1000, 60);
            }

            @Override
            public void onError(String message) {
                // Errors go out by toast, which needs no view, so this branch reads no
                // contractView.
                ToastUtils.showCharSequence("获取失败：" + message);
            }
        });
    }

    @Override
    public BaseContract createModel() {
        return new BaseContract() {
        };
    }
}
