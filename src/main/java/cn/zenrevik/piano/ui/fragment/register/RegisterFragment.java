/*
 * Registration screen that gathers phone, verification code, password twice, nickname, an optional
 * company and an avatar, and hands them to the presenter as one RegisterBean. The avatar goes
 * first through the image picker, then an upload through UserControl, and the upload's response
 * string is kept in iconPath until the register button reads it. The presenter drives the code
 * button's label and clickability through showCodeButtonText. The student flag in UserControl, set
 * on the previous screen, hides the company field and leaves company out of the bean.
 */
package cn.zenrevik.piano.ui.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;
import app.image2.ImagePicker;
import app.log.AppLog;
import app.api.NetworkClient;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.RegisterPresenter;

import cn.zenrevik.applibrary.bean.net.RegisterBean;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.mvp.contract.RegisterContract$View;
import cn.brivonix.publiclibrary.base.fragment.BaseMVPCompatFragment;

import java.io.File;

public class RegisterFragment extends BaseMVPCompatFragment<RegisterPresenter> implements RegisterContract$View {

    /**
     * Assigned in initView; until then it is null, which showCodeButtonText checks for.
     */
    public TextView codeButton;
    public EditText phoneInput;
    public EditText codeInput;
    public ImageView backView;

    /**
     * Holds the upload response from onActivityResult; stays null until an avatar upload succeeds,
     * and register sends whatever value it has at click time.
     */
    public String iconPath;

    /**
     * Attaches an empty Bundle, so no arguments are carried.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCodeButtonText(String text) {
        if (codeButton == null) {
            return;
        }
        // Clickability changes only on these two exact texts: it turns off on the "60S" label and
        // back on at the idle label, and any other text, such as later countdown values, leaves it
        // unchanged.
        if ("60S".contentEquals(text)) {
            codeButton.setClickable(false);
        } else if ("发送验证码".equals(text)) {
            codeButton.setClickable(true);
        }
        codeButton.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        codeButton = findView(rootView, R.id.btnSentCode);
        codeInput = findView(rootView, R.id.edInputCode);
        phoneInput = findView(rootView, R.id.edInputPhone);
        codeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The phone text is read at click time and passed as typed, with no trimming here.
                presenter.sendVerifyCode(phoneInput.getText().toString());
            }
        });


        backView = findView(rootView, R.id.imgHead);
        backView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The picked image comes back through onActivityResult.
                ImagePicker.showPickerDialog(RegisterFragment.this);
            }
        });
        EditText passwordInput = findView(rootView, R.id.edInputPwd);
        EditText passwordAgainInput = findView(rootView, R.id.edInputPwdAgain);
        EditText nicknameInput = findView(rootView, R.id.edInputNickName);
        EditText companyInput = findView(rootView, R.id.edInputGroup);
        // Reads the flag that SelectStudentTeacher sets just before starting this fragment.
        if (UserControl.student) {
            companyInput.setVisibility(View.GONE);
        }
        findView(rootView, R.id.btnRegister).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                RegisterBean bean = new RegisterBean();
                //手机号码
                bean.registerMobile = phoneInput.getText().toString();
                //验证码
                bean.code = codeInput.getText().toString();
                //密码
                bean.password = passwordInput.getText().toString();
                //确认密码
                bean.passwordAgain = passwordAgainInput.getText().toString();
                //昵称
                bean.nickName = nicknameInput.getText().toString();
                // Mirrors the hidden field, so for students company stays unset rather than an
                // empty string.
                if (!UserControl.student) {
                    //单位
                    bean.company = companyInput.getText().toString();
                }
                //头像
                bean.icon = iconPath;
                // If no upload has finished, icon is null here.
                presenter.register(bean);
            }
        });
    }

    @Override
    public void finish() {
        // Closes the whole host activity, not just this fragment.
        hostActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so iconPath and the preview keep their earlier
        // values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ImagePicker.handleActivityResult(this, requestCode, data, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(final Uri originalUri) {
                File file = ImagePicker.getFileFromUri(getHostContext(), originalUri);
                // Only onSuccess is handled here, so the preview and iconPath change only once the
                // upload succeeds.
                UserControl.getInstance().uploadAvatar(file, new NetworkClient.SimpleRequestCallback() {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        AppLog.error(pageName, "json=" + json);
                        // The raw response body is stored as the icon value, unparsed.
                        iconPath = json;
                        // The preview shows the local picked image, set only after the upload, so
                        // it matches what register will send.
                        ImageLoader.loadUri(backView, originalUri);
                    }
                });
            }
        });
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new RegisterPresenter();
    }
}
