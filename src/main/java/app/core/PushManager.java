/*
 * Starts device and push services when the main activity is created: it releases the camera, opens
 * the USB helper and sets up push. initPush asks for the phone-state permission. Once it is
 * granted, the main process registers with MiPushClient, unsets aliases other than the current
 * user id and sets that id as an alias. The SDK logger is installed whenever the permission is
 * granted, and a denial only shows a toast.
 */
package app.core;

import app.api.PermissionRequests;
import app.camera.CameraControl;
import app.usb.accessory.UsbHelper;
import app.image2.AppContext;
import app.image2.ToastUtils;
import app.log.AppLog;
import app.module.ControlManager;

import cn.zenrevik.piano.ui.activity.MainActivity;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushManager {

    public void onMainCreated(MainActivity activity) {
        CameraControl.getInstance().release();
        UsbHelper.getInstance().open();
        initPush();
    }

    /**
     * 初始化推送服务
     */
    public final void initPush() {
        PermissionRequests.requestPhoneStatePermission(granted -> {
            if (granted) {
                // Registration and alias changes run only in the main process; other processes get
                // just the logger.
                if(AppContext.isMainProcess()) {
                    //在主进程调用注册
                    MiPushClient.registerPush(AppContext.getContext(), "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
                    List<String> allAlias = MiPushClient.getAllAlias(AppContext.getContext());
                    if (allAlias.size() > 0) {
                        // The comparison uses getUserId() + "". Matching entries are skipped, and
                        // every other entry is logged and passed to unsetAlias.
                        for (String alias : allAlias) {
                            if (alias.equals(ControlManager.getUserModule().getUserId() + "")) {
                                continue;
                            }
                            AppLog.debug("MiPush unsetAlias", alias);
                            MiPushClient.unsetAlias(AppContext.getContext(), alias, null);
                        }
                    }
                    // Set after the cleanup, on every call, even when this alias already existed.
                    MiPushClient.setAlias(AppContext.getContext(), ControlManager.getUserModule().getUserId() + "", null);
                }

                MiPushLogger logger = new MiPushLogger(this);
                Logger.setLogger(AppContext.getContext(), logger);
            } else {
                ToastUtils.showText("推送功能被拒绝。无法接受到推送");
            }
        });
    }
}
