/*
 * Collects feedback text plus two contact fields, posts them as JSON with a source type, and
 * closes the screen. The confirm button reads all three inputs and passes them to postFeedback.
 * The outcome toast comes from the network callback, which fires after the fragment has already
 * called finish.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.core.UserControl;
import app.image2.ToastUtils;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends BaseCompatFragment {

    public EditText contentEdit;
    public EditText qqEdit;
    public EditText wechatEdit;

    public static FeedbackFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        findView(view, R.id.btn_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        ((TextView) findView(view, R.id.nav_title)).setText(R.string.title_feedback);
        contentEdit = findView(view, R.id.content);
        qqEdit = findView(view, R.id.qq);
        wechatEdit = findView(view, R.id.wechat);
        findView(view, R.id.btn_confirm).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Reads the three fields at click time; empty fields are sent as empty strings.
                postFeedback(contentEdit.getText().toString(), qqEdit.getText().toString(),
                        wechatEdit.getText().toString());
            }
        });
    }

    public final void postFeedback(String feedback, String qq, String weChat) {
        Map<String, Object> params = new HashMap<>();
        params.put("qq", qq);
        params.put("wechat", weChat);
        // sourceType is "2" when UserControl.student is set and "1" otherwise.
        params.put("sourceType", UserControl.student ? "2" : "1");
        params.put("content", feedback);
        NetworkClient.postJsonWithCallback("http://service.example/api/piano/feedback/addFeedback", params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String result) throws Exception {
                // Parses the response body for a status. On failure, the server's message is
                // appended to the toast text.
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(result);
                if (status.success) {
                    ToastUtils.showCharSequence("提交成功");
                } else {
                    ToastUtils.showCharSequence("提交失败:" + status.message);
                }
            }
        });
        // Runs right after the request is handed to the client, without waiting for the callback.
        finish();
    }
}
