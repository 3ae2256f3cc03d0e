/*
 * Runs a password-reset form in a dialog: phone number, verification code, new password and
 * confirmation. The code button checks the network and phone number, asks UserControl to send a
 * reset code, and on success starts a countdown whose callback writes the remaining seconds on
 * that same button. While the countdown runs, further taps on it do nothing. The submit button
 * checks each field in a fixed order, stops at the first failure with a toast, and calls
 * resetPassword; the dialog dismisses only on success. Views are looked up in onCreateView into
 * public fields that the listeners and the timer callback read later.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.common.lib.listener.ClickListener;
import app.image2.CountdownTimer;
import app.image2.TimeUtils;
import app.image2.ToastUtils;
import app.core.UserControl;
import app.api.ResultCallback;

import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;
import cn.brivonix.publiclibrary.utils.NetworkStateUtil;

public class ForgetPasswordDialog extends AttachDialogFragment {
    public EditText phoneField;
    public EditText codeField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public TextView codeButton;

    /**
     * The bundle is empty; nothing here checks for a dialog already under the tag
     * "ForgetPasswordDialog".
     */
    public static void showDialog(FragmentManager manager) {
        ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog();
        Bundle bundle = new Bundle();
        forgetPasswordDialog.setArguments(bundle);
        forgetPasswordDialog.show(manager,"ForgetPasswordDialog");
    }

    // Shows the remaining seconds on the code button and restores its text when finished
    public CountdownTimer countdown = new CountdownTimer(new CountdownTimer.Callback() {
        @Override
        public void onTick(CountdownTimer countdownTimer) {
            // A remaining count of 0 puts back the send label and cancels the timer; any other
            // value shows as seconds, for example 42 becomes "42S".
            int seconds = countdownTimer.getRemaining();
            if (seconds == 0) {
                codeButton.setText("发送验证码");
                countdownTimer.cancel();
            } else {
                codeButton.setText(seconds + "S");
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(2131492915, container, false);
        phoneField = (EditText) findView(root, 2131296540);
        codeField = (EditText) findView(root, 2131296529);
        passwordField = (EditText) findView(root, 2131296535);
        confirmPasswordField = (EditText) findView(root, 2131296533);
        codeButton = (TextView) findView(root, 2131296531);
        findView(root, 2131296527).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        codeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps are ignored while the countdown runs, so another code cannot be requested
                // until it is cancelled at 0.
                if (countdown != null && !countdown.isRunning()) {
                    if (!NetworkStateUtil.isNetworkAvailable()) {
                        showToast("请连接网络");
                        return;
                    }
                    String strPhoneNum = phoneField.getText().toString();
                    if (TextUtils.isEmpty(strPhoneNum)) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (!TimeUtils.isPhoneNumber(strPhoneNum)) {
                        showToast("请输入符合规范的中国大陆手机号码。");
                        return;
                    }
                    // Long.valueOf also rejects anything that is not a plain decimal long, such as
                    // a value past 9223372036854775807; that case ends here with a toast.
                    long phoneNum = 0;
                    try {
                        phoneNum = Long.valueOf(strPhoneNum);
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                    UserControl.getInstance().sendRetrieveCode(phoneNum, new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String data) {
                            // The label reads "60S" right away, before onTick starts overwriting
                            // it.
                            codeButton.setText("60S");
                            countdown.start(1000, 60);
                        }

                        @Override
                        public void onError(String error) {
                            // The countdown is not started on error, so the button can be tapped
                            // again straight away.
                            ToastUtils.showCharSequence("获取失败：" + error);
                        }
                    });
                }
            }
        });

 
        // Checks run in order: phone empty, phone format, code empty, code length, password empty,
        // password length, confirmation. Both the code and the password must be exactly 6
        // characters, so a code like "12345" stops at the length check. The phone is sent as the
        // string, with no network check here.
        findView(root, 2131296532).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String strPhoneNum = phoneField.getText().toString();
        
                if (TextUtils.isEmpty(strPhoneNum)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!TimeUtils.isPhoneNumber(strPhoneNum)) {
                    showToast("请输入符合规范的中国大陆手机号码。");
                    return;
                }
                String code = codeField.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (code.length() != 6) {
                    showToast("验证码位数错误");
                    return;
                }
                String password = passwordField.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                if (password.length() != 6) {
                    showToast("请输入6位密码");
                    return;
                }
                // Compared only after the length check, so a mismatched confirmation is reported
                // only once the password has exactly 6 characters.
                if (!password.equals(confirmPasswordField.getText().toString())) {
                    showToast("输入密码不一致");
                    return;
                }
                UserControl.getInstance().resetPassword(code, strPhoneNum, password, new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        showToast("重置成功");
                        // On error the dialog stays open with the entered values, so the user can
                        // correct them and resubmit.
                        dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        showToast("重置失败");
                    }
                });


            }
        });
        return root;
    }

    public final void showToast(String message) {
        ToastUtils.showCharSequence(message);
    }
}
