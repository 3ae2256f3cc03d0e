/*
 * Collects feedback text plus QQ and WeChat contact fields and posts them as a JSON request when
 * the positive button is pressed. The dialog dismisses as soon as the request is sent. The result
 * arrives later in the callback as a toast, parsed with ApiRequests.parseStatus, so it does not
 * depend on the dialog still being shown.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.api.ApiRequests;
import app.api.NetworkClient;

import java.util.HashMap;

public class FeedbackDialog extends BaseCommonDialog {
    /**
     * All three are assigned together in createContentView and stay null until it runs.
     */
    public EditText contentField;
    public EditText qqField;
    public EditText wechatField;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(2131492914, null);
        contentField = (EditText) findView(root, 2131296512);
        qqField = (EditText) findView(root, 2131296517);
        wechatField = (EditText) findView(root, 2131296519);

        return root;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(2131624063);
    }

    @Override
    public String getPositiveText() {
        return ResourceUtils.getString(2131624153);
    }

    @Override
    public void onPositiveClick() {
        // If the view was never built, the dialog just closes without sending; checking
        // contentField alone is enough because the three fields are set together.
        if(contentField == null) {
            dismiss();
            return;
        }
        String content = contentField.getText().toString();
        String qq = qqField.getText().toString();
        String wechat = wechatField.getText().toString();

        // Values are sent exactly as typed, empty strings included, with no validation; sourceType
        // is always the string "2".
        HashMap<String,Object> args = new HashMap<>();
        args.put("qq",qq);
        args.put("wechat",wechat);
        args.put("sourceType","2");
        args.put("content",content);
        NetworkClient.postJsonWithCallback("http://app.example/api/feedback/addFeedback",args,new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String content) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(content);
                if(status.success) {
                    ToastUtils.showCharSequence("提交成功");
                } else {
                    ToastUtils.showCharSequence("提交失败:" + status.message);
                }
            }
        });
        // Runs right after the post is started, not in the callback, so the dialog closes whatever
        // the server answers.
        dismiss();
    }


}
