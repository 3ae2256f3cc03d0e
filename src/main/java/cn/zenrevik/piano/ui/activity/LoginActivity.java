/*
 * Login screen that collects a phone number, a password and a role and hands them to
 * LoginPresenter. The presenter calls back through LoginContract$View to open the main screen or
 * password recovery. A phone number saved in the "user" preferences prefills the form, and the
 * role buttons start from UserControl.student. The login button and the keyboard's done action
 * both read the role at that moment and pass the same three values to login.
 */
package cn.zenrevik.piano.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.image2.TimeUtils;
import app.log.AppLog;
import c.c.a.i.prefs.SpUtils;
import app.core.UserControl;
import app.piano.presenter.LoginPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.LoginContract$View;
import cn.brivonix.publiclibrary.base.activity.BaseMVPCompatActivity;

public class LoginActivity extends BaseMVPCompatActivity<LoginPresenter> implements LoginContract$View {
    /**
     * Bound in initViewAndData and read by the listeners at tap time.
     */
    public EditText passwordInput;
    public EditText phoneInput;

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViewAndData(Bundle bundle) {
        this.phoneInput = (EditText) findView(R.id.login_phone_input);
        this.passwordInput = (EditText) findView(R.id.login_password_input);
        // The saved number is reused only if it passes TimeUtils.isPhoneNumber, and focus then
        // moves to the password, so a returning user types only that. An empty or malformed saved
        // value leaves the phone field blank and focused instead.
        String string = SpUtils.getInstance("user").getString("key_pref_login_phone_number");
        if (TimeUtils.isPhoneNumber(string)) {
            this.phoneInput.setText(string);
            this.passwordInput.requestFocus();
        } else {
            this.phoneInput.requestFocus();
        }
        final RadioGroup radioGroup = (RadioGroup) findView(R.id.login_role_group);
        // Both buttons are set from UserControl.student, so exactly one role starts checked.
        AppLog.debug("UserControl", "LoginActivity isStudent=" + UserControl.student);
        ((RadioButton) findView(R.id.login_role_student)).setChecked(UserControl.student);
        ((RadioButton) findView(R.id.login_role_teacher)).setChecked(!UserControl.student);
        // The view with id register calls presenter.onLoginFinished(), while phone_register calls
        // toRegister().
        findView(R.id.register).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                LoginActivity.this.presenter.onLoginFinished();
            }
        });
        findView(R.id.phone_register).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                LoginActivity.this.presenter.toRegister();
            }
        });
        findView(R.id.login).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                boolean isStudent;
                // Phone, password and role are read when the button is tapped and passed to the
                // presenter as they are; this activity does no checking of its own.
                LoginPresenter loginPresenter = LoginActivity.this.presenter;
                String phone = LoginActivity.this.phoneInput.getText().toString();
                String password = LoginActivity.this.passwordInput.getText().toString();
                // Any checked id other than the student button, including none checked, sends
                // false for the student flag.
                if (radioGroup.getCheckedRadioButtonId() == R.id.login_role_student) {
                    isStudent = true;
                } else {
                    isStudent = false;
                }
                loginPresenter.login(phone, password, isStudent);
            }
        });
        // Done on the soft keyboard submits the form just as the login button does.
        this.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isStudent;
                // Any other editor action returns false and is left to the default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // The keyboard is hidden before the presenter is called.
                LoginActivity.this.hideSoftKeyboard();
                LoginPresenter loginPresenter = LoginActivity.this.presenter;
                String phone = LoginActivity.this.phoneInput.getText().toString();
                String password = LoginActivity.this.passwordInput.getText().toString();
                if (radioGroup.getCheckedRadioButtonId() == R.id.login_role_student) {
                    isStudent = true;
                } else {
                    isStudent = false;
                }
                loginPresenter.login(phone, password, isStudent);
                // Returning true marks the done action as consumed.
                return true;
            }
        });
    }

    @Override
    public void setupOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void navigateToMain() {
        // Starting main and then finishing takes login out of the back stack, so Back from the
        // main screen does not come back here.
        startAnimatedActivity(MainActivity.class);
        finish();
    }

    @Override
    public void navigateToForgetPassword() {
        // Login is not finished, so it stays underneath the recovery screen and Back returns to
        // it.
        openActivity(ForgetPasswordActivity.class);
    }
}
