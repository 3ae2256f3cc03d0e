/*
 * Handles Xiaomi push callbacks. An arrived notification's content string is forwarded to the
 * message module. A clicked notification opens the main activity with that content attached.
 * Command results for register, set-alias and unset-alias are logged. The activity class is looked
 * up by name at run time, so this receiver has no compile-time reference to it.
 */
package cn.zenrevik.applibrary.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log.AppLog;
import app.module.ControlManager;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MessageReceiver extends PushMessageReceiver {

    /**
     * 用户点击了通知
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String messageAfterClick = message.getContent();
        AppLog.debug("MiPush MessageReceiver", "Clicked_mes=" + messageAfterClick);
        try {

            // If the class cannot be found, the click only prints a stack trace and no screen
            // opens. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-Activity
            // context.
            Class<?> aClass = Class.forName("cn.zenrevik.piano.ui.activity.MainActivity");
            Intent intent = new Intent(context, aClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The activity receives type 1 and the raw content under mi_push_message_key, and it
            // must read these same keys.
            bundle.putInt("type", 1);
            bundle.putString("mi_push_message_key", messageAfterClick);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知消息到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String messageAfterArrived = message.getContent();
        AppLog.debug("MiPush MessageReceiver", "Arrived_mes=" + messageAfterArrived);
        // The content is passed on without any null or empty check here.
        ControlManager.getMessageModule().onPushMessage(messageAfterArrived);
    }

    /**
     * 接收客户端向服务器发送命令后的响应结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or shorter than needed, so each missing argument becomes
        // null instead of raising an index error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Each branch logs only when message.getResultCode() returns 0. Unlisted commands and other values
            // are ignored.
            if (message.getResultCode() == 0) {
                AppLog.debug("MiPush MessageReceiver", "小米推送regId=" + cmdArg1);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                AppLog.debug("MiPush MessageReceiver", "小米推送ALIAS=" + cmdArg1);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                AppLog.debug("MiPush MessageReceiver", "小米推送UNSET_ALIAS=" + cmdArg1);
            }
        }
    }
}
