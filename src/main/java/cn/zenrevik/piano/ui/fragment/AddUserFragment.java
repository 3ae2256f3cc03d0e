/*
 * Lets a user enter a mobile number and sends it to the server as an add or invite request. The
 * mode chosen at creation decides the texts, the endpoint and the field name. newInstance stores
 * the mode in the arguments, handleArguments reads it back, initView sets the header, tip and
 * button texts from it, and the button calls submitInvite. submitInvite checks the number locally
 * and posts it as JSON. On a success status it shows a toast and pops this page; a failed status
 * keeps the page open and shows the server message.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.common.lib.listener.ClickListener;
import app.image2.TimeUtils;
import app.image2.ToastUtils;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加用户的页面
 */
public class AddUserFragment extends BaseCompatFragment {
    /**
     * Assigned in initView and read by submitInvite, so submitInvite must not run before the view
     * is built.
     */
    public EditText phoneInput;
    /**
     * Selects the header title, tip, button label, request URL and phone field name. Any value
     * other than 0, 1 or 2 gets the same texts as mode 2. It travels in the arguments, so a
     * fragment the system recreates keeps it.
     */
    public int mode; // 0教师添加学生 1学生添加老师 2学生邀请好友

    /**
     * Used when the system recreates the fragment; mode then comes only from the arguments.
     */
    public AddUserFragment() {
    }

    public AddUserFragment(int mode) {
        this.mode = mode;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // The current field value is the fallback, so a missing key keeps whatever the constructor
        // set.
        mode = arguments.getInt("mode", mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_add_user_fragment;
    }

    /**
     * Left empty so this page does not apply the base class orientation change.
     */
    @Override
    public void setSensorLandscape() {
    }

    /**
     * @param mode 0教师添加学生 1学生添加老师 2学生邀请好友
     */
    public static AddUserFragment newInstance(int mode) {
        AddUserFragment fragment = new AddUserFragment(mode);
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findView(rootView, R.id.tv_header_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        TextView subtitleTv = (TextView) findView(rootView, R.id.tip);
        TextView titleTv = (TextView) findView(rootView, R.id.tv_header_title);

        // Mode 0 uses one string for both title and button, while modes 1 and 2 share the same
        // tip.
        int tipRes, titleRes, btnRes;

        switch (mode) {
            case 0 : {
                tipRes = R.string.common_tips_add_user;
                titleRes = R.string.common_title_add_user1;
                btnRes = R.string.common_title_add_user1;
                break;
            }
            case 1 : {
                tipRes = R.string.common_tips_add_teacher;
                titleRes = R.string.common_title_add_user3;
                btnRes = R.string.common_btn_add;
                break;
            }
            case 2 :  {
                tipRes = R.string.common_tips_add_teacher;
                titleRes = R.string.common_title_invite1;
                btnRes = R.string.common_btn_ok;
                break;
            }
            default : {
                tipRes = R.string.common_tips_add_teacher;
                titleRes = R.string.common_title_invite1;
                btnRes = R.string.common_btn_ok;
            }
        }
        titleTv.setText(titleRes);
        subtitleTv.setText(tipRes);

        phoneInput = (EditText) findView(rootView, R.id.phone_input);
        TextView okBtn = (TextView) findView(rootView, R.id.ok_btn);
        okBtn.setText(btnRes);
        okBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitInvite();
            }
        });
    }

    /**
     * Checks run in order: an empty field, then a number that TimeUtils.isPhoneNumber rejects.
     * Each shows its own toast and sends nothing.
     */
    public final void submitInvite() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCharSequence("请输入手机号");
            return;
        }
        if (!TimeUtils.isPhoneNumber(phone)) {
            ToastUtils.showCharSequence("请输入符合规范的中国大陆手机号码。");
            return;
        }
        Map<String, Object> map = new HashMap<>(1);

        String url = "";

        // Mode 0 sends the number as studentMobile, while modes 1 and 2 send it as inviteMobile,
        // each to its own endpoint.
        switch (mode) {
            case 0 : {
                url = "http://piano-server.example/api/piano/teacher/inviteStudent";
                map.put("studentMobile", phone);
                break;
            }
            case 1 : {
                url = "http://piano-server.example/api/piano/student/inviteTeacher";
                map.put("inviteMobile", phone);
                break;
            }
            case 2 :  {
                url = "http://piano-server.example/api/piano/student/inviteFriend";
                map.put("inviteMobile", phone);
                break;
            }
            default : {
                url = "http://piano-server.example/api/piano/teacher/inviteStudent";
            }
        }

        // The callback pops only when the parsed status reports success, so on failure the typed
        // number stays in the field for another try.
        NetworkClient.postJsonWithCallback(url, map, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    ToastUtils.showCharSequence("添加成功");
                    pop();
                } else {
                    ToastUtils.showCharSequence("添加失败：" + status.message);
                }
            }
        });
    }
}
