package app.params;

import android.text.TextUtils;

import app.module.ControlManager;

import d.d.a.e_2;
import d.d.a.m;

import lib.util.AppContext;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static e_2 api = AppContext.getJsonConverter();

    /**
     * Adds session and client fields to the map and returns it serialized by the shared converter.
     * A null map becomes a new one; otherwise the caller's map is changed in place.
     */
    public static String signParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        int uid = ControlManager.getUserModule().getUid();
        // A uid of 0 is left out of the request entirely.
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

        return api.r(params);
    }

    public static m createParams() {
        return addCommonParams(null);
    }

    /**
     * Writes the same fields as signParams into an m object. A null argument yields a new one.
     */
    public static m addCommonParams(m params) {
        if (params == null) {
            params = new m();
        }

        int uid = ControlManager.getUserModule().getUid();
        if (uid != 0) {
            params.i("uid", uid);
        }

        String sid = ControlManager.getUserModule().getSid();
        if (!TextUtils.isEmpty(sid)) {
            params.j("sid", sid);
        }
        params.j("client", "piano_stu_pad_hardware");
        params.j("mobile", "android");
        params.j("version", AppContext.versionName);

        return params;
    }
}
