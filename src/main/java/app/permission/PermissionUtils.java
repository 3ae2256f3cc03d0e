package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.image2.AppContext;
import app.image2.ToastUtils;
import cn.zenrevik.piano.R;

/**
 * Runtime permissions: the callback hears at once when they are held; otherwise the current
 * activity asks, and the answer comes back through onRequestPermissionsResult.
 */
public class PermissionUtils {
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public static final int REQUEST_CODE = 0x7f01;
    public static PermissionCallback pending;

    public static void requestPermission(PermissionCallback callback) {
        requestPermissions(granted -> {
            if (!granted) {
                ToastUtils.showResource(R.string.permissions_write_external);
            }
            callback.onResult(granted);
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Activity activity = AppContext.getCurrentActivity();
        if (missing.isEmpty()) {
            callback.onResult(true);
        } else if (activity == null) {
            callback.onResult(false);
        } else {
            pending = callback;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** The activity hands the answer of a request here. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = pending;
        pending = null;
        callback.onResult(granted);
    }
}
