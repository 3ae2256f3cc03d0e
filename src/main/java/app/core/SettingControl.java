/*
 * Static app settings. One-time flags are kept in the default preferences, a storage domain is
 * fetched from the server, and the play beat and play mode are posted to it. Each isFirst flag
 * reads true until its setter stores false, and the personal-page flag is keyed by the current
 * user id. The update posts accept an optional callback, which runs only on the success path.
 */
package app.core;

import app.api.NetworkClient;
import app.http.ApiClient;
import app.log.AppLog;
import app.net.Disposer;
import c.c.a.i.prefs.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingControl {
    /**
     * Used until loadQiNiuDomain succeeds. The reply's domain entry then replaces it, and that
     * entry is null if the key is missing.
     */
    public static String qiNiuDomain = "http://media.example/";

    /**
     * 获取七牛云HTTP空间域名
     */
    public static void loadQiNiuDomain(Disposer disposables){
        // The subscription goes into the caller's Disposer, so disposing it drops a pending reply;
        // errors are only printed.
        disposables.add(ApiClient.<Map<String, String>>fetchDefault("getQiNiuDomain").subscribe(jsonMap -> {
            qiNiuDomain = jsonMap.get("domain");
            AppLog.debug("SettingControl", "QiNiuDomain:" + qiNiuDomain + " \njson= " + jsonMap);
        }, Throwable::printStackTrace));
    }
    /**
     * 第一次进主页
     */
    public static boolean isFirstInMain() {
        return SpUtils.getDefault().getBoolean("isFirstInMain", true);
    }

    /**
     * 第一次进读谱
     */
    public static boolean isFirstInPlay4Read() {
        return SpUtils.getDefault().getBoolean("isFirstInPlay4Read", true);
    }

    /**
     * 第一次进节奏
     */
    public static boolean isFirstInPlay4Rhythm() {
        return SpUtils.getDefault().getBoolean("isFirstInPlay4Rhythm", true);
    }

    /**
     * 用户第一次进个人页
     */
    public static boolean isFirstInUser() {
        // The key ends in getUid, which is 0 when nobody is logged in, so every logged-out read
        // and write shares the key isFirstInUser0.
        return SpUtils.getDefault().getBoolean("isFirstInUser" + UserControl.getInstance().getUid(), true);
    }

    /**
     * 第一次弹窗演奏错误
     */
    public static boolean isFirstPlayError() {
        return SpUtils.getDefault().getBoolean("isFirstPlayError", true);
    }

    /**
     * Invoked only from the onSuccess path of the beat and mode posts.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * 设置第一次进入主页的状态
     *
     * @param isFirst 是否是第一次
     */
    public static void setFirstInMain(boolean isFirst) {
        SpUtils.getDefault().putBoolean("isFirstInMain", isFirst);
    }

    /**
     * 设置第一次进读谱页的状态
     *
     * @param isFirst 是否是第一次
     */
    public static void setFirstInPlay4Read(boolean isFirst) {
        SpUtils.getDefault().putBoolean("isFirstInPlay4Read", isFirst);
    }

    /**
     * 设置第一次进节奏页的状态
     *
     * @param isFirst 是否是第一次
     */
    public static void setFirstInPlay4Rhythm(boolean isFirst) {
        SpUtils.getDefault().putBoolean("isFirstInPlay4Rhythm", isFirst);
    }

    /**
     * 设置用户第一次进个人页
     */
    public static void setFirstInUser(boolean isFirst) {
        SpUtils.getDefault().putBoolean("isFirstInUser" + UserControl.getInstance().getUid(), isFirst);
    }

    /**
     * 设置第一次弹窗演奏错误的状态
     */
    public static void setFirstPlayError(boolean isFirst) {
        SpUtils.getDefault().putBoolean("isFirstPlayError", isFirst);
    }

    /**
     * 更新用户设置的演奏节拍
     */
    public static void updatePlayBeat(int beat, int musicId) {
        // A null callback makes the post fire-and-forget.
        updatePlayBeatWithCallback(beat, musicId, null);
    }

    public static void updatePlayBeatWithCallback(int beat, int musicId, final SuccessCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("beat", beat);
        map.put("musicId", musicId);
        NetworkClient.postJsonWithCallback("http://api.example/api/piano/play/updatePlayBeat", map, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                // The reply body is ignored; reaching onSuccess is enough to trigger the callback.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 更新用户的演奏方式
     */
    public static void updatePlayMode(int mode) {
        updatePlayModeWithCallback(mode, null);
    }

    public static void updatePlayModeWithCallback(int mode, final SuccessCallback callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("mode", mode);
        NetworkClient.postJsonWithCallback("http://api.example/api/piano/play/updatePlayMode", map, new NetworkClient.SimpleRequestCallback(){
            @Override
            public void onSuccess(String json) throws Exception {
                // As with the beat update, the reply body is ignored and a null callback is
                // skipped.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
