/*
 * Resets a forgotten password in two steps on one screen. Tapping the send-code label checks the
 * typed phone number and asks the user module for a verification code. On success the label turns
 * into a countdown, and no new code can be requested until the countdown reaches zero. The reset
 * button checks the phone, a 6-character code and a matching 6-character password, then asks the
 * user module to reset the password and closes the screen on success. Both taps first write the
 * chosen role to UserControl. The countdown timer is shared by the request, its tick listener and
 * onDestroy.
 */
package cn.zenrevik.piano.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.lib.listener.ClickListener;
import app.image2.CountdownTimer;
import app.image2.TimeUtils;
import app.image2.ToastUtils;
import app.log.AppLog;
import app.api.ResultCallback;
import app.module.ControlManager;
import app.core.UserControl;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;
import cn.brivonix.publiclibrary.utils.NetworkStateUtil;

public class ForgetPasswordActivity extends BaseCompatActivity {
    /**
     * Input fields bound in initViewAndData; the click handlers and both request methods read
     * them, so they must not run before that call.
     */
    public EditText codeInput;
    public EditText confirmPasswordInput;
    public EditText passwordInput;
    public EditText phoneInput;
    /**
     * Each tick writes the remaining count to sendCodeText, so a remaining count of 42 shows
     * "42S". At zero the label goes back to the get-code text and the timer stops, which lets
     * requestVerifyCode accept the next tap. The listener reads sendCodeText only while ticking,
     * after initViewAndData has bound it.
     */
    public CountdownTimer countDownTimer = new CountdownTimer(new CountdownTimer.OnTickListener() {
        @Override
        public void onTick(CountdownTimer countdownTimer) {
            int remaining = countdownTimer.getRemaining();
            // Zero is handled before the count text, so this listener never writes "0S".
            if (remaining == 0) {
                ForgetPasswordActivity.this.sendCodeText.setText(R.string.get_verify_code);
                countdownTimer.stop();
                return;
            }
            ForgetPasswordActivity.this.sendCodeText.setText(remaining + "S");
        }
    });
    /**
     * Label that works both as the send-code button and as the countdown display.
     */
    public TextView sendCodeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initViewAndData(Bundle bundle) {
        this.phoneInput = (EditText) findView(R.id.phone_input);
        this.codeInput = (EditText) findView(R.id.code_input);
        this.passwordInput = (EditText) findView(R.id.password_input);
        this.confirmPasswordInput = (EditText) findView(R.id.confirm_password_input);
        this.sendCodeText = (TextView) findView(R.id.send_code_text);
        // Held final so both click handlers can read the current selection when tapped.
        final RadioGroup radioGroup = (RadioGroup) findView(R.id.role_group);
        // Only the student button is set from UserControl.student. When that is false nothing
        // may be checked, and the handlers below then read -1 and treat the user as a teacher.
        AppLog.debug("UserControl", "ForgetPasswordActivity isStudent=" + UserControl.student);
        ((RadioButton) findView(R.id.role_student)).setChecked(UserControl.student);
        findView(R.id.back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ForgetPasswordActivity.this.finish();
            }
        });
        // The role is read at tap time, not at setup, so a selection changed after the screen
        // opens is the one used.
        this.sendCodeText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                boolean isStudent;
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.role_student) {
                    isStudent = true;
                } else {
                    isStudent = false;
                }
                // UserControl is given the role from this screen before the code request starts.
                UserControl.setStudent(isStudent);
                ForgetPasswordActivity.this.requestVerifyCode();
            }
        });
        // Same role handling as the send-code tap, followed by the reset request.
        findView(R.id.reset).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                boolean isStudent;
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.role_student) {
                    isStudent = true;
                } else {
                    isStudent = false;
                }
                UserControl.setStudent(isStudent);
                ForgetPasswordActivity.this.submitPasswordReset();
            }
        });
    }

    @Override
    public void setupOrientation() {
        // Portrait either way up, following the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Checks run in order: countdown idle, network, phone empty, phone format, then numeric parse.
     * The first failure shows a toast and returns without a request. A tap during the countdown is
     * dropped silently.
     */
    public final void requestVerifyCode() {
        long phoneNumber;
        CountdownTimer countdownTimer = this.countDownTimer;
        // Ignore taps while the resend countdown is still running
        if (countdownTimer != null && !countdownTimer.isRunning()) {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                showToast("请连接网络");
                return;
            }
            // The phone is read only once the network check has passed.
            String phone = this.phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else if (!TimeUtils.isPhoneNumber(phone)) {
                showToast("请输入符合规范的中国大陆手机号码。");
            } else {
                // The module takes the number as a long. parseLong rejects anything that is not a
                // plain decimal long, and that case ends with a toast instead of an exception.
                try {
                    phoneNumber = Long.parseLong(phone);
                } catch (NumberFormatException e) {
                    showToast("请输入正确的手机号");
                    return;
                }
                ControlManager.getUserModule().sendRetrieveCode(phoneNumber, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The label shows 60S at once and the timer starts. From here isRunning
                        // blocks new requests until the tick listener stops the timer at zero.
                        ForgetPasswordActivity.this.sendCodeText.setText("60S");
                        ForgetPasswordActivity.this.countDownTimer.start(1000, 60);
                    }

                    @Override
                    public void onError(String msg) {
                        // The toast appends the module's message. The countdown is not started, so
                        // the user can tap again at once.
                        ToastUtils.showCharSequence("获取失败：" + msg);
                    }
                });
            }
        }
    }

    /**
     * Checks run in this fixed order: phone empty, phone format, code empty, code length, password
     * empty, password length, confirmation match. The first failure shows its toast and stops.
     * Example: a valid phone with code "12345" stops at the code length check, and no request is
     * sent. Code and password must each be exactly 6 characters.
     */
    public final void submitPasswordReset() {
        String phone = this.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!TimeUtils.isPhoneNumber(phone)) {
            showToast("请输入符合规范的中国大陆手机号码。");
        } else {
            String code = this.codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (code.length() != 6) {
                showToast("验证码位数错误");
            } else {
                String password = this.passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                } else if (password.length() != 6) {
                    showToast("请输入6位密码");
                } else if (!password.equals(this.confirmPasswordInput.getText().toString())) {
                    showToast("输入密码不一致");
                } else {
                    // Arguments go as code, phone, password. Here the phone is the typed string,
                    // not the long that requestVerifyCode sends.
                    ControlManager.getUserModule().resetPassword(code, phone, password, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ForgetPasswordActivity.this.showToast("重置成功");
                            // A successful reset closes this screen after the toast.
                            ForgetPasswordActivity.this.finish();
                        }

                        @Override
                        public void onError(String msg) {
                            // Fixed failure text; unlike the code request, the module's message is
                            // not shown.
                            ForgetPasswordActivity.this.showToast("重置失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Thin wrapper over ToastUtils.showCharSequence, used by the validation branches and the reset
     * callbacks.
     */
    public final void showToast(String msg) {
        ToastUtils.showCharSequence(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped so it does not keep ticking and writing to the label after the
        // screen is destroyed.
        CountdownTimer countdownTimer = this.countDownTimer;
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }
}
