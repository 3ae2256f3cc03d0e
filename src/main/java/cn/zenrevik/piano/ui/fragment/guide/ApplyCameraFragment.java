/*
 * Collects a delivery address (address, mobile number, recipient), submits it to the server and
 * then stores it locally. On open, the three fields are filled from UserControl.loadAddress, and
 * the video from ResourcePlayer.getVideoUrl(3) starts playing. The submit button checks the fields
 * in order and posts them as JSON. On status 0 with a data object, it builds an AddressEntity that
 * carries the id returned by the server and the current user id, and hands it to saveAddress. The
 * apply button only closes the activity and sends nothing.
 */
package cn.zenrevik.piano.ui.fragment.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.api.NetworkClient;
import app.api.ResultCallback;
import app.core.ResourcePlayer;
import app.core.UserControl;
import app.image2.TimeUtils;
import app.image2.ToastUtils;

import app.common.lib.listener.ClickListener;

import cn.jzvd.JzvdStd;
import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyCameraFragment extends BaseCompatFragment {

    public static ApplyCameraFragment newInstance() {
        Bundle args = new Bundle();

        ApplyCameraFragment fragment = new ApplyCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_applycamera;
    }

    /**
     * Used from click and network callbacks so that every message goes through ToastUtils.
     */
    public final void showToast(String msg) {
        ToastUtils.showCharSequence(msg);
    }

    /**
     * These fields are assigned in bindAddressForm. The loadAddress callback and the submit
     * handler both read them, so bindAddressForm must run before either can fire.
     */
    public EditText addressView;
    public EditText mobileView;
    public EditText userView;

    @Override public void initView(View view, @Nullable Bundle savedInstanceState) {
        findView(view, R.id.view_back).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    finish();
                }
            }
        );

        // Binds the form before loadAddress is called, so the callback finds the three EditTexts
        // set even if it answers at once.
        bindAddressForm(view);
        // 加载地址信息
        UserControl.getInstance().loadAddress(new ResultCallback<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity addressEntity) {
                // A loaded address overwrites whatever the fields hold. On error the fields are
                // left unchanged and nothing is shown.
                addressView.setText(addressEntity.address);
                mobileView.setText(addressEntity.addressMobile);
                userView.setText(addressEntity.addressUser);
            }

            @Override
            public void onError(String error) {

            }
        });

        JzvdStd videoView = (JzvdStd) findView(view, R.id.media_player);
        // The empty string is passed as the player's title.
        videoView.setUp(ResourcePlayer.getVideoUrl(3), "");
        videoView.startVideo();

        findView(view, R.id.tv_apply).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    // Apply only finishes the activity. The address is submitted separately,
                    // through btn_submit.
                    ActivityCompat.finishAfterTransition(activity);
                }
            }
        );
    }

    public final void bindAddressForm(View view) {
        addressView = (EditText) findView(view, R.id.et_address);
        mobileView = (EditText) findView(view, R.id.et_mobile);
        userView = (EditText) findView(view, R.id.et_user);

        findView(view, R.id.btn_submit).setOnClickListener(
            new ClickListener() {
                @Override public void onViewClick(View v) {
                    // The values are read when the button is tapped and kept final, so the network
                    // callback saves exactly what was sent.
                    final String address = addressView.getText().toString();
                    final String mobile = mobileView.getText().toString();
                    final String user = userView.getText().toString();
                    // Checks run in order, and the first failure shows its toast and stops. For
                    // example, if both address and mobile are empty, only the address message
                    // appears.
                    if (TextUtils.isEmpty(address)) {
                        showToast("请填写收货地址");
                        return;
                    }
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("请填写收货人手机号");
                        return;
                    }
                    // The format check runs only once the number is known to be non-empty.
                    if (!TimeUtils.isPhoneNumber(mobile)) {
                        showToast("请填写符合规范的中国大陆手机号码。");
                        return;
                    }
                    if (TextUtils.isEmpty(user)) {
                        showToast("请填写收货人");
                        return;
                    }

                    // The keys address, addressMobile and addressUser match the AddressEntity
                    // fields filled in below.
                    Map<String, Object> params = new HashMap<>();
                    params.put("address", address);
                    params.put("addressMobile", mobile);
                    params.put("addressUser", user);
                    NetworkClient.postJsonWithCallback(
                        "https://piano.example/api/piano/change/addAddress", params, new NetworkClient.SimpleRequestCallback() {

                            @Override public void onSuccess(String body) throws Exception {
                                // onSuccess is declared to throw, so malformed JSON or a missing
                                // status, msg, data or id key propagates out of this method as a
                                // JSONException.
                                JSONObject object = new JSONObject(body);
                                int status = object.getInt("status");
                                String msg = object.getString("msg");
                                // Status 0 is the only value treated as success. Any other value
                                // shows the server's msg.
                                if (status == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data == null) {
                                        showToast("服务器错误：" + msg);
                                        return;
                                    }
                                    // The id assigned by the server is kept, so the local copy
                                    // refers to the stored record.
                                    int id = data.getInt("id");

                                    AddressEntity o = new AddressEntity();
                                    o.address = address;
                                    o.addressMobile = mobile;
                                    o.addressUser = user;
                                    o.id = id;
                                    o.userId = UserControl.getInstance().getUserId();

                                    // The address is saved locally only after the server accepts
                                    // it. On a network error nothing is saved, and the fields keep
                                    // their text so the user can retry.
                                    UserControl.getInstance().saveAddress(o);
                                } else {
                                    showToast("服务器错误：" + msg);
                                }
                            }

                            @Override public void onError(String error) {
                                showToast("网络错误");
                            }
                        }
                    );
                }
            }
        );
    }

}
