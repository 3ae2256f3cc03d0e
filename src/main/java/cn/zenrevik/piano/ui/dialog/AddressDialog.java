/*
 * Lets the user view and edit a delivery address (detail, mobile and recipient) and reports the
 * chosen address through AddressCallback. When the content view is built, it asks UserControl for
 * the stored address, fills the three fields with it and hands it to the callback. A caller
 * therefore hears about an existing address even if the user submits nothing. The in-layout submit
 * button validates the fields and posts them. On a zero status it builds an AddressEntity from the
 * typed values plus the returned id, saves it through UserControl and passes it to the callback.
 * No positive text is given, so the base frame hides that button.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.api.NetworkClient;
import app.api.ResultCallback;
import app.common.lib.listener.ClickListener;
import app.core.UserControl;
import app.image2.TimeUtils;
import app.image2.ToastUtils;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.piano.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *	填写收货地址
 *
 */

public class AddressDialog extends BaseCommonDialog {
    public EditText addressField;
    public EditText mobileField;
    public EditText userField;
    /**
     * An optional listener; every use is null-checked. It is held only in this field, not in the
     * fragment arguments.
     */
    public AddressCallback callback;

    public static void show(FragmentManager manager, AddressCallback callback) {
        AddressDialog addressDialog = new AddressDialog();
        // The callback is set before show, so it is in place when the address load started in
        // createContentView completes.
        addressDialog.setCallback(callback);
        addressDialog.show(manager, "AddressDialog");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_address, null);
        addressField = (EditText) findView(view, R.id.address_detail);
        mobileField = (EditText) findView(view, R.id.address_mobile);
        userField = (EditText) findView(view, R.id.address_user);
        // Load errors are ignored, which leaves the fields empty for manual entry.
        UserControl.getInstance().loadAddress(new ResultCallback<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity result) {
                addressField.setText(result.address);
                mobileField.setText(result.addressMobile);
                userField.setText(result.addressUser);
                if (callback != null) {
                    callback.onAddressSelected(result);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        findView(view, R.id.address_submit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                String address = addressField.getText().toString();
                String mobile = mobileField.getText().toString();
                String user = userField.getText().toString();
                // Checks run in field order and stop at the first problem: address, then mobile
                // presence, then TimeUtils.isPhoneNumber, then recipient.
                if (TextUtils.isEmpty(address)) {
                    toast("请填写收货地址");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    toast("请填写收货人手机号");
                    return;
                }
                if (!TimeUtils.isPhoneNumber(mobile)) {
                    toast("请填写符合规范的中国大陆手机号码。");
                    return;
                }
                if (TextUtils.isEmpty(user)) {
                    toast("请填写收货人");
                    return;
                }
                // The keys address, addressMobile and addressUser match the AddressEntity fields
                // filled in after the server replies.
                Map<String, Object> params = new HashMap<>();
                params.put("address", address);
                params.put("addressMobile", mobile);
                params.put("addressUser", user);
                NetworkClient.postJsonWithCallback("http://piano.example/api/piano/change/addAddress", params, new NetworkClient.SimpleRequestCallback() {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        JSONObject object = new JSONObject(response);
                        int status = object.getInt("status");
                        String msg = object.getString("msg");
                        // A status of 0 means the address was stored. Any other value shows the
                        // server's msg.
                        if (status == 0) {
                            JSONObject data = object.getJSONObject("data");
                            if (data == null) {
                                toast("服务器错误："+msg);
                            } else {
                                // Only the id comes from the server. The rest of the entity reuses
                                // the values captured at click time, so no second load is needed
                                // before saving and notifying.
                                int id = data.getInt("id");
                                AddressEntity result = new AddressEntity();
                                result.address = address;
                                result.addressMobile = mobile;
                                result.addressUser = user;
                                result.id = id;
                                result.userId = UserControl.getInstance().getUserId();
                                UserControl.getInstance().saveAddress(result);
                                if (callback != null) {
                                    callback.onAddressSelected(result);
                                }
                            }
                        } else {
                            toast("服务器错误："+msg);
                        }
                    }

                    // Transport failures get a generic network message, and the typed fields are
                    // left untouched for a retry.
                    @Override
                    public void onError(String message) {
                        toast("网络错误");
                    }
                });
            }
        });

        return view;
    }

    /**
     * A thin wrapper so the nested listeners can show messages with a short call.
     */
    public final void toast(String message) {
        ToastUtils.showCharSequence(message);
    }

    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    public interface AddressCallback {
        void onAddressSelected(AddressEntity entity);
    }
}
