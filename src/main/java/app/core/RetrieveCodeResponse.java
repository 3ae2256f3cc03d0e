/*
 * Finishes the retrieve-code flow: it parses the server's JSON reply and hands its msg to the
 * callback held by the owning RetrieveCodeCallback. Status 0 counts as success; any other status,
 * or a request error, is reported as an error.
 */
package app.core;

import app.api.NetworkClient;
import app.log.AppLog;

import org.json.JSONObject;

public class RetrieveCodeResponse extends NetworkClient.SimpleRequestCallback {
    public final RetrieveCodeCallback owner;

    public RetrieveCodeResponse(RetrieveCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String json) throws Exception {
        AppLog.debug("retrieveMobile", "json=" + json);
        JSONObject object = new JSONObject(json);
        // The JSON is parsed before this check, so a malformed body throws out of onSuccess even
        // when no caller callback exists.
        if (owner.callback == null) {
            return;
        }
        // A missing status or msg key makes getInt or getString throw.
        int status = object.getInt("status");
        String msg = object.getString("msg");
        if (status == 0) {
            owner.callback.onSuccess(msg);
        } else {
            owner.callback.onError(msg);
        }
    }

    @Override
    public void onError(String error) {
        AppLog.error("retrieveMobile", "result=" + error);
        if (owner.callback == null) {
            return;
        }
        owner.callback.onError(error);
    }
}
