/*
 * Turns push payloads into app events. onPushMessage parses the JSON and branches on mess_type. It
 * either builds a MessageEntity with buildMessage, which also shows a dialog when the main
 * activity exists, or posts ids on EventBus channels so open screens refresh. After the switch,
 * each payload that parsed and did not return early raises the shared unread count and posts it.
 */
package app.core;

import app.module.MessageManager;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.message.MessageInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.doodle.LiveRoomPresenter;

public class MessageReceiver extends MessageManager {

    public static MessageReceiver getInstance() {
        if (null == instance) {
            instance = new MessageReceiver();
        }
        return instance;
    }

    /**
     * Set lazily by getInstance; init does nothing, so construction is the only setup.
     */
    public static MessageReceiver instance;


    @Override
    public void init() {
    }


    @Override
    public void onPushMessage(String cmd) {
        try {
            JSONObject object = new JSONObject(cmd);
            // optInt yields 0 for a missing key, so a payload without mess_type matches no case
            // but still counts as unread.
            int messageType = object.optInt("mess_type");
            int uid = object.optInt("uid");
            MessageEntity message;
            switch (messageType) {
                case 20:
                    // Types 20 and 70 return before the counter when the main activity is gone, so
                    // they are neither shown nor counted.
                    if (MainActivity.instance == null) {
                        return;
                    }
                    message = this.buildMessage(object, messageType);
                    break;
                case 70:
                    if (MainActivity.instance == null) {
                        return;
                    }
                    message = this.buildMessage(object, messageType);
                    break;
                case 30:
                    // Type 30 refreshes both the teacher and the friend views for the same uid.
                    EventBus.get("key_observer_update_teacher", Integer.class).post(uid);
                    EventBus.get("key_observer_update_friend", Integer.class).post(uid);
                    break;
                case 40:
                    EventBus.get("key_observer_update_teacher", Integer.class).post(uid);
                    break;
                case 80:
                    EventBus.get("key_observer_update_friend", Integer.class).post(uid);
                    break;
                case 100:
                    JSONObject medal = object.optJSONObject("medal");
                    int gold = medal.optInt("awardGold");
                    // Type 100 reloads the user through UserControl.
                    UserControl.getInstance().refreshUser();
                    break;
                case 110:
                    message = this.buildMessage(object, messageType);
                    // The roomId is posted whether or not the dialog could be shown.
                    EventBus.get("key_observer_update_live_room", Integer.class).post(message.roomId);
                    break;
                case 120:
                    EventBus.get("key_observer_live_refuse", Boolean.class).post(false);
                    break;
                case 130:
                    int courseId = object.optInt("courseId");
                    EventBus.get("key_observer_class_prompting", Integer.class).post(courseId);
                    // While LiveRoomPresenter.courseId is non-zero the dialog is skipped, though
                    // the courseId has already been posted.
                    if (LiveRoomPresenter.courseId == 0) {
                        buildMessage(object, messageType);
                    }
                    break;

            }

            // Reached by every parsed payload that did not return, including unknown types.
            unreadCount++;
            EventBus.get("key_observer_update_msg_count", Integer.class).post(unreadCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the fields straight from the JSON, where missing keys become 0 or empty strings. The
     * entity is returned even when there is no activity to show it on.
     */
    public final MessageEntity buildMessage(JSONObject object, int type) {
        MessageEntity message = new MessageEntity();
        message.type = type;
        message.id = object.optInt("mess_id");
        message.title = object.optString("title");
        message.content = object.optString("body");
        message.uid = object.optInt("uid");
        message.roomId = object.optInt("roomId");
        message.pic = object.optString("icon");
        message.courseId = object.optInt("courseId");
        if (MainActivity.instance == null) {
            return message;
        }
        MessageInfoDialog.show(MainActivity.instance.getSupportFragmentManager(), message);
        return message;

    }


}
