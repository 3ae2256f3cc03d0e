/*
 * Lets the user change a password. It collects the old password, the new one and a confirmation,
 * checks them locally, and sends the old and new values to the user module. initView wires the
 * back and submit buttons and stores the three input fields that submitPassword later reads. Until
 * initView has run, submitPassword therefore does nothing. Results appear only as toasts, and the
 * screen stays open either way.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.ResultCallback;
import app.image2.ToastUtils;
import app.common.lib.listener.ClickListener;
import app.module.ControlManager;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

public class ChangePasswordFragment extends BaseCompatFragment {

    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;

    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        findView(view, R.id.btn_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        ((TextView) findView(view, R.id.nav_title)).setText(R.string.title_change_password);
        // Kept as fields because submitPassword reads them again on every click.
        oldPasswordEdit = findView(view, R.id.old_password);
        newPasswordEdit = findView(view, R.id.new_password);
        confirmPasswordEdit = findView(view, R.id.confirm_password);
        findView(view, R.id.btn_change_password).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitPassword();
            }
        });
    }

    public final void showToast(String message) {
        ToastUtils.showCharSequence(message);
    }

    public final void submitPassword() {
        // If any field or its text is null, the method returns without any feedback.
        if (oldPasswordEdit != null && oldPasswordEdit.getText() != null &&
                newPasswordEdit != null && newPasswordEdit.getText() != null &&
                confirmPasswordEdit != null && confirmPasswordEdit.getText() != null) {
            String oldPassword = oldPasswordEdit.getText().toString();
            // Checks run in order and stop at the first failure, each with its own toast: empty
            // old password, empty new password, wrong length, then mismatch.
            if (TextUtils.isEmpty(oldPassword)) {
                showToast("请输入原密码");
                return;
            }
            String newPassword = newPasswordEdit.getText().toString();
            if (TextUtils.isEmpty(newPassword)) {
                showToast("请输入密码");
                return;
            } else if (newPassword.length() != 6) {
                showToast("请输入6位密码");
                return;
            }
            String confirmPassword = confirmPasswordEdit.getText().toString();
            // Only the new password is compared with the confirmation. An empty confirmation fails
            // here because the new password is already known to be non-empty.
            if (!newPassword.equals(confirmPassword)) {
                showToast("输入密码不一致");
                return;
            }
            // Only the old and new values are sent. The callback shows a success or failure toast
            // and ignores both the result string and the error message.
            ControlManager.getUserModule().changePassword(oldPassword, newPassword, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showCharSequence("修改成功");
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showCharSequence("修改失败。");
                }
            });
        }
    }
}
