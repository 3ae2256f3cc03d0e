/*
 * Handles the second step of the register-code flow. It takes the message code produced by
 * UserControl.requestMessageCode and posts it, with the mobile number, to the role-specific
 * sendRegisterCode endpoint, and RegisterCodeResponse handles the reply. A failure in the first
 * step goes straight to the caller's callback, which may be null.
 */
package app.core;

import app.api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import app.api.NetworkClient;

public class RegisterCodeCallback implements ResultCallback<String> {

    public final long mobile;
    public final ResultCallback callback;

    public RegisterCodeCallback(UserControl userControl, long m, ResultCallback cb) {
        mobile = m;
        callback = cb;
    }

    @Override
    public void onSuccess(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("registerMobile", mobile);
        // getUserType can update the stored student flag from the current user while this URL is
        // built.
        String url = "http://api.example/api/piano/" + UserControl.getUserType() + "/sendRegisterCode";
        NetworkClient.postJsonWithCallback(url, map, new RegisterCodeResponse(this));
    }

    @Override
    public void onError(String error) {
        if (callback == null) {
            return;
        }
        callback.onError(error);
    }
}
