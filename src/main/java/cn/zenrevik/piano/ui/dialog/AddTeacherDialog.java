/*
 * Follows the same flow as the friend dialog, but for teachers. The entered mobile number is
 * checked for emptiness, then by TimeUtils.isPhoneNumber, then posted to the inviteTeacher
 * endpoint. The base frame supplies the title and positive button from getTitle and
 * getPositiveText. The dialog dismisses itself only when the parsed response status reports
 * success.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.image2.ResourceUtils;
import app.image2.TimeUtils;
import app.image2.ToastUtils;

import cn.zenrevik.piano.R;

import java.util.HashMap;
import java.util.Map;

public class AddTeacherDialog extends BaseCommonDialog {
    public EditText phoneInput;

    public static void show(FragmentManager manager) {
        AddTeacherDialog dialog = new AddTeacherDialog();
        dialog.setArguments(new Bundle());
        dialog.show(manager, "addTeacherDialog");
    }

    /**
     * Replaces the base dismiss-on-click. Each failing check returns early with a toast and leaves
     * the typed number in place.
     */
    @Override
    public void onPositiveClick() {
        String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCharSequence("请输入手机号");
            return;
        }
        if (!TimeUtils.isPhoneNumber(mobile)) {
            ToastUtils.showCharSequence("请输入符合规范的中国大陆手机号码。");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("inviteMobile", mobile);
        NetworkClient.postJsonWithCallback("http://piano.example/api/piano/student/inviteTeacher", params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                // On failure the server message is appended to the toast and the dialog stays
                // open. Only a success flag dismisses it.
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    ToastUtils.showCharSequence("添加成功");
                    dismiss();
                } else {
                    ToastUtils.showCharSequence("添加失败：" + status.message);
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is null because BaseCommonDialog attaches the returned view to its content
        // container. Unlike the friend dialog, this one keeps the layout's own hint text.
        View view = inflater.inflate(R.layout.layout_dialog_add_teacher, null);
        phoneInput = (EditText) findView(view, R.id.add_teacher_mobile);
        return view;
    }

    @Override
    public String getPositiveText() {
        return ResourceUtils.getString(R.string.add_teacher);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.add_teacher_title);
    }
}
