/*
 * Displays one MessageEntity passed in through the fragment arguments and picks its content,
 * title, buttons and button actions by message.type. Type 11 replaces the base layout with a
 * homework review view, and type 100 shows a medal award. The plain types show message.content as
 * large centred text, and unknown types ask for a client upgrade and close. Invitation types post
 * an accept or refuse response to an endpoint chosen by type and user role. Call invitations
 * either open a live room or post a refusal. Every method reads the message field, which
 * onCreateView sets from the arguments.
 */
package cn.zenrevik.piano.ui.dialog.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.core.FragmentRouter;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.image2.JsonUtils;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.ui.popup.homework.HomeworkReviewHelper;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.net.MsgMedalBean;
import cn.zenrevik.piano.ui.dialog.BaseCommonDialog2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageInfoDialog extends BaseCommonDialog2 {

    /**
     * Set from the arguments in onCreateView. Every other method returns early, or returns null,
     * while it is still null.
     */
    public MessageEntity message;

    /**
     * Only one instance is shown at a time: a dialog already under the tag is dismissed before the
     * new one is shown.
     */
    public static void show(FragmentManager fm, MessageEntity message) {
        MessageInfoDialog dialog = new MessageInfoDialog();

        Bundle bundle = new Bundle();
        // Keeping the entity in the arguments rather than only in a field lets the fragment
        // framework restore it when the dialog is recreated.
        bundle.putParcelable("message_entity", message);
        dialog.setArguments(bundle);


        Fragment old = fm.findFragmentByTag("MessageInfoDialog");
        if (old instanceof MessageInfoDialog) {
            ((MessageInfoDialog) old).dismiss();
        }

        dialog.show(fm, "MessageInfoDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable("message_entity");
        }

        // Type 11 returns the helper's view directly instead of the base dialog layout.
        if (message != null && 11 == message.type) {
            HomeworkReviewHelper helper = new HomeworkReviewHelper(this, message);
            return helper.createView(inflater);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (message == null) {
            return null;
        }

        View root = null;
        switch (message.type) {
            case 10:
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
            case 70:
            case 80:
            case 90:
            case 110:
            case 120:
            case 130:
                // All these plain types share one centred text view and differ only in their
                // buttons.
                root = createMessageView(inflater.getContext());
                break;

            case 11:
                // this type gets its whole view in onCreateView
                break;

            case 100:
                root = inflater.inflate(R.layout.dialog_medal_award, null);
                bindMedalView(root);
                break;

            // An unrecognised type shows an upgrade prompt and dismisses, and root stays null.
            default:

                ToastUtils.showText("请升级客户端");
                dismiss();
                break;
        }

        return root;
    }

    @Override
    public String getTitle() {
        if (message == null) {
            return null;
        }

        // Type 10 uses a fixed title. Every other type uses message.title, which bindMedalView
        // replaces with the medal name for type 100.
        if (message.type == 10) {
            return "消息";
        }

        return message.title;
    }

    @Override
    public String getFirstButtonText() {
        if (message == null) {
            return null;
        }

        // A type without a case here, such as 100 or 11, gets no first button text.
        switch (message.type) {
            case 10:
                return ResourceUtils.getString(R.string.common_string_close);
            case 20:
            case 70:
                return ResourceUtils.getString(R.string.message_info_agree_add);
            case 30:
            case 40:
            case 50:
            case 60:
            case 80:
            case 90:
            case 120:
                return ResourceUtils.getString(R.string.message_info_close);

            case 110:
                return ResourceUtils.getString(R.string.connect);

            case 130:
                return ResourceUtils.getString(R.string.start_class);

        }

        return null;
    }

    @Override
    public String getSecondButtonText() {
        if (message == null) {
            return null;
        }

        // Only the invite types 20 and 70 and the call type 110 get a second label.
        if (message.type == 20 || message.type == 70) {
            return ResourceUtils.getString(R.string.message_info_refuse_add);
        }

        if (message.type == 110) {
            return ResourceUtils.getString(R.string.message_info_refuse_call);
        }

        return null;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public View.OnClickListener getFirstButtonListener() {
        if (message == null) {
            return null;
        }

        switch (message.type) {
            case 10:
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
            case 70:
            case 80:
            case 90:
            case 110:
            case 120:
            case 130:
                // The listener reads message.type again at click time. It always dismisses first.
                // Types 30 to 60, 80, 90 and 120 do nothing more, while 20, 70, 110 and 130 go on
                // to their actions.
                return v -> {
                    dismiss();
                    if (message == null) {
                        return;
                    }
                    switch (message.type) {
                        case 10:
                            try {
                                dismiss();
                                JSONObject jb = new JSONObject(message.extra);
                                String date = jb.optString("date");
                                int suid = jb.optInt("suid");
                                int hid = jb.optInt("hid");
                            } catch (Exception e) {
                            }
                            break;

                        case 20:
                            respondTeacherInvite(true);
                            break;

                        case 70:
                            respondFriendInvite(true);
                            break;

                        case 110:
                            handleCallInvite(true);
                            break;

                        case 130:
                            FragmentRouter.openCourse(message.courseId);
                            break;
                    }
                };
            default:

        }

        // Types outside the list, including 11 and 100, get no first listener.
        return null;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public View.OnClickListener getSecondButtonListener() {
        if (message == null) {
            return null;
        }

        switch (message.type) {
            case 10:
            case 20:
            case 70:
            case 110:
                // For type 10 the listener only dismisses. Types 20, 70 and 110 also send the
                // refusal.
                return v -> {
                    dismiss();
                    if (message == null) {
                        return;
                    }
                    switch (message.type) {
                        case 20:
                            respondTeacherInvite(false);
                            break;

                        case 70:
                            respondFriendInvite(false);
                            break;

                        case 110:
                            handleCallInvite(false);
                            break;
                    }
                };

        }

        return null;
    }

    public final View createMessageView(Context context) {
        TextView tv = new TextView(context);
        // Gravity centres the text inside the view, and the layout gravity centres the view itself
        // in a FrameLayout parent.
        tv.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);

        // Called only from createContentView after its null check, so message is non-null here.
        tv.setText(message.content);
        tv.setTextSize(32);
        tv.setTextColor(ResourceUtils.getColor(R.color.black2));
        return tv;
    }

    public final void bindMedalView(View root) {
        // message.extra holds the medal payload as JSON. If it does not parse or has no medal, the
        // layout stays as inflated and the OK button gets no listener.
        MsgMedalBean bean = JsonUtils.fromJson(message.extra, MsgMedalBean.class);
        if (bean == null) {
            return;
        }

        MsgMedalBean.MedalEntity medal = bean.medal;
        if (medal == null) {
            return;
        }

        TextView giftTv = findView(root, R.id.tv_gift_counts);
        // A medal with awardGold 50 shows "X50".
        giftTv.setText("X" + medal.awardGold);

        ImageView imageView = findView(root, R.id.image);
        ImageLoader.loadAvatar(imageView, medal.img);

        // Replaces the title from getTitle with the medal's name.
        setTitle(medal.medalName);
        findView(root, R.id.btn_medal_ok).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

    }

    public final void sendResponse(boolean t, String url) {
        if (message == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>(2);
        // "type" carries the choice, true to accept and false to refuse, and the same flag picks
        // the success toast.
        params.put("type", t);
        params.put("messageId", message.id);

        NetworkClient.postJsonWithCallback(url, params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
                if (status.success) {
                    ToastUtils.showCharSequence(t ? "绑定成功" : "已拒绝");
                } else {
                    ToastUtils.showCharSequence("绑定失败：" + status.message);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showCharSequence("网络错误");
            }
        });
    }

    public final void respondFriendInvite(boolean t) {
        String url = "http://api.lessons.example/api/app/student/responseInviteFriend";
        sendResponse(t, url);
    }

    public final void respondTeacherInvite(boolean t) {
        String url;
        // Students answer a teacher's bind invitation and teachers answer a student's, so the role
        // picks the endpoint. Both endpoints receive the same type and messageId parameters.
        if (UserControl.student) {
            url = "http://api.lessons.example/api/app/student/responseTeacherInviteBind";
        } else {
            url = "http://api.lessons.example/api/app/teacher/responseStudentInviteBind";
        }

        sendResponse(t, url);
    }

    public final void handleCallInvite(boolean t) {
        if (message == null) {
            return;
        }
        if (t) {
            // Accepting opens the live room right away with the sender's uid as the chat id, and
            // no request is sent.
            int roomId = message.roomId;
            int chatId = message.uid;
            FragmentRouter.openLive(chatId, roomId);
            return;
        }


        Map<String, Object> params = new HashMap<>(1);
        // Refusing only notifies the server, passing the sender's uid as friendId.
        params.put("friendId", message.uid);
        String url = "http://api.lessons.example/api/app/student/refuseCallFriend";
        NetworkClient.postJsonWithCallback(url, params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
                if (status.success) {
                    ToastUtils.showCharSequence("已经拒绝");
                } else {
                    ToastUtils.showCharSequence("服务器错误");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showCharSequence("网络错误");
            }
        });

    }

}
