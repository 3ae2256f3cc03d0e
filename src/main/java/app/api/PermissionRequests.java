/*
 * Groups Android runtime permissions into three named requests, and passes each set with the
 * caller's callback to the inherited requestPermissions.
 */
package app.api;

import android.Manifest;

import app.permission.PermissionUtils;

public class PermissionRequests extends PermissionUtils {

    /**
     * 权限申请：录制视频
     */
    public static void requestMediaPermissions(PermissionCallback permissionCallback){
        // Asks for camera, microphone, and external storage read and write together: four
        // permissions.
        requestPermissions(permissionCallback,
                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
                           Manifest.permission.CAMERA,
                           Manifest.permission.RECORD_AUDIO,
                           Manifest.permission.READ_EXTERNAL_STORAGE
                           );
    }

    /**
     * 权限申请：读取手机状态
     */
    public static void requestPhoneStatePermission(PermissionCallback permissionCallback){
        // Pairs phone state with external storage write.
        requestPermissions(permissionCallback,
                           Manifest.permission.READ_PHONE_STATE,
                           Manifest.permission.WRITE_EXTERNAL_STORAGE
                           );
    }

    /**
     * 权限申请：录制音频
     */
    public static void requestAudioStoragePermission(PermissionCallback permissionCallback){
        // Pairs external storage write with the microphone.
        requestPermissions(permissionCallback,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }
}
