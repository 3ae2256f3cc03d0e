/*
 * Adds shared session and client fields to outgoing request parameters, returning JSON text from a
 * Map or a filled JsonObject. Both paths read uid and sid from the user module and always add
 * client, mobile and version.
 */
package app.params;

import android.text.TextUtils;

import app.module.ControlManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.image2.AppContext;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static Gson api = AppContext.getJsonConverter();

    /**
     * Writes into the caller's map when one is given, so that map keeps the added keys and
     * same-named keys are overwritten. With uid 42 and an empty sid the JSON holds uid 42 plus
     * client, mobile and version.
     */
    public static String signParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        int uid = ControlManager.getUserModule().getUid();
        if (uid != 0) {
            params.put("uid", uid);
        }

        String sid = ControlManager.getUserModule().getSid();
        if (!TextUtils.isEmpty(sid)) {
            params.put("sid", sid);
        }
        params.put("client", "piano_stu_pad_hardware");
        params.put("mobile", "android");
        params.put("version", AppContext.versionName);

        return api.toJson(params);
    }

    public static JsonObject createParams() {
        return addCommonParams(null);
    }

    /**
     * Same fields as signParams; addProperty replaces any property of the same name.
     */
    public static JsonObject addCommonParams(JsonObject params) {
        if (params == null) {
            params = new JsonObject();
        }

        int uid = ControlManager.getUserModule().getUid();
        if (uid != 0) {
            params.addProperty("uid", uid);
        }

        String sid = ControlManager.getUserModule().getSid();
        if (!TextUtils.isEmpty(sid)) {
            params.addProperty("sid", sid);
        }
        params.addProperty("client", "piano_stu_pad_hardware");
        params.addProperty("mobile", "android");
        params.addProperty("version", AppContext.versionName);

        return params;
    }
}
