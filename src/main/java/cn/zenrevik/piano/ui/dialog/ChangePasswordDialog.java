/*
 * Lets the user change a password by entering the old one and the new one twice. The frame comes
 * from BaseCommonDialog with only a title, so submission runs from the layout's own submit button
 * rather than a positive button. submitPasswordChange checks the fields locally, passes the old
 * and new passwords to UserControl.changePassword and reports the outcome by toast. A
 * forgot-password link opens ForgetPasswordDialog on top.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.ResultCallback;
import app.common.lib.listener.ClickListener;
import app.core.UserControl;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;

import cn.zenrevik.piano.R;

/**
 *	修改密码对话框
 *
 */

public class ChangePasswordDialog extends BaseCommonDialog {

    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_change_password, null);
        oldPasswordField = (EditText) findView(view, R.id.password_old);
        newPasswordField = (EditText) findView(view, R.id.password_new);
        confirmPasswordField = (EditText) findView(view, R.id.password_confirm);
        findView(view, R.id.password_forget).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens a separate dialog through the fragment manager, while this one stays open
                // underneath.
                ForgetPasswordDialog.showDialog(getFragmentManager());
            }
        });
        findView(view, R.id.password_submit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitPasswordChange();
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.change_password);
    }

    public final void submitPasswordChange() {
        // Returns silently, with no toast, when called before the fields exist or when a field has
        // no text buffer.
        if (oldPasswordField == null || oldPasswordField.getText() == null
                || newPasswordField == null || newPasswordField.getText() == null
                || confirmPasswordField == null || confirmPasswordField.getText() == null) {
            return;
        }
        String oldPassword = oldPasswordField.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            toast("请输入原密码");
            return;
        }
        String newPassword = newPasswordField.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            toast("请输入密码");
            return;
        }
        // The new password must be exactly six characters. For example, 12345 and 1234567 are
        // rejected, while 123456 passes on to the confirmation check.
        if (newPassword.length() != 6) {
            toast("请输入6位密码");
            return;
        }
        // Compared with equals against the confirmation field's text, so any whitespace or case
        // difference counts as a mismatch.
        if (!newPassword.equals(confirmPasswordField.getText().toString())) {
            toast("输入密码不一致");
            return;
        }
        // Both outcomes only show a toast, and the dialog stays open after success.
        UserControl.getInstance().changePassword(oldPassword, newPassword, new ResultCallback<String>() {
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

    public final void toast(String message) {
        ToastUtils.showCharSequence(message);
    }
}
