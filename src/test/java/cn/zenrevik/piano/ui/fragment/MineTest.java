/*
 * Robolectric tests for the Mine page and the screens and dialogs reached from it: profile forms
 * and their pickers, teacher and student lists, invitations, messages, feedback, tutorials and
 * push handling. Each test makes accounts or linked pairs on the test server, opens MainActivity
 * as one user with home, and then drives the views with tap, settling or awaiting until async work
 * lands. Outcomes are checked both on screen and by calling the server as the affected user.
 * Pushes are fed straight into the push receiver, and picker wheels are moved with synthetic touch
 * drags.
 */
package cn.zenrevik.piano.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Server.row;
import static testing.Server.tap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.LoginActivity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.dialog.message.MessageInfoDialog;
import cn.zenrevik.piano.ui.fragment.mine.ChangePasswordFragment;
import cn.zenrevik.piano.ui.fragment.mine.MessageListFragment;
import cn.zenrevik.piano.ui.fragment.mine.TeacherListFragment;
import cn.zenrevik.piano.ui.fragment.mine.UserInfoStudentFragment;
import cn.zenrevik.piano.ui.fragment.mine.FeedbackFragment;
import cn.zenrevik.piano.ui.fragment.guide.AboutFragment;
import cn.zenrevik.piano.ui.fragment.list.VideoTutorialListFragment;
import testing.Server;

/** The Mine page, people and their invitations, messages and pushes. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Replaced by each call to home and by recreateMain, so top and confirm always look at the
     * current activity.
     */
    private MainActivity main;

    @Before
    public void fresh() {
        Server.freshApp();
    }

    private void home(String mobile, boolean student) {
        // The second argument is the student flag, the same one passed when the account was
        // created.
        main = Server.openMain(mobile, student);
    }


    private Fragment top() {
        return (Fragment) SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    @Test
    public void mineShowsTheUserOpensEachEntryAndLogsOut() {
        Server.account("12800000001", "123456", true);
        home("12800000001", true);
        tap(main.findViewById(R.id.avatarView));
        View mine = top().getView();
        // The shown name follows the last four digits of the mobile number.
        assertEquals("student0001", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        int[] entries = {R.id.iv_avatar, R.id.tv_status, R.id.layout_message, R.id.tv_video, R.id.tv_change_password, R.id.tv_feed_back, R.id.tv_about};
        Class<?>[] screens = {UserInfoStudentFragment.class, TeacherListFragment.class, MessageListFragment.class,
                VideoTutorialListFragment.class, ChangePasswordFragment.class, FeedbackFragment.class, AboutFragment.class};
        for (int i = 0; i < entries.length; i++) {
            tap(mine.findViewById(entries[i]));
            assertEquals(screens[i], top().getClass());
            main.onBackPressed();
            Server.settle();
            // Back from each entry must land on the Mine page again, otherwise the next entry's
            // tap goes to the wrong view.
            assertEquals(MineFragment.class, top().getClass());
        }
        tap(mine.findViewById(R.id.btn_logout));
        assertTrue(main.isFinishing());
        // The login screen is read from the application's record of started activities.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anInvitationByPhoneIsAcceptedFromTheMessages() {
        // The teacher account (student flag false) invites the student by phone number.
        Server.account("15500000011", "123456", false);
        Server.account("15500000012", "123456", true);
        home("15500000011", false);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.tv_status));
        ArrayList<View> add = new ArrayList<>();
        top().getView().findViewsWithText(add, "添加新的学生", View.FIND_VIEWS_WITH_TEXT);
        tap(add.get(0));
        View form = top().getView();
        ((EditText) form.findViewById(R.id.phone_input)).setText("12345");
        tap(form.findViewById(R.id.ok_btn));
        // A number that is not a valid mainland mobile is rejected with a toast before any
        // request.
        assertEquals("请输入符合规范的中国大陆手机号码。", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone_input)).setText("15500000012");
        tap(form.findViewById(R.id.ok_btn));
        Server.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        home("15500000012", true);
        // The badge shows one unread message, the invitation.
        assertEquals("1", ((TextView) main.findViewById(R.id.badgeView)).getText().toString());
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.layout_message));
        tap(row(top().getView(), "老师邀请"));
        MessageInfoDialog invitation = (MessageInfoDialog) main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog");
        // The first button accepts the invitation and binds the student to the teacher.
        tap(invitation.getView().findViewById(R.id.dialog_button_first));
        Server.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Server.session("15500000012", "123456", true);
        assertEquals("teacher0011", Server.callAs(me, "student/getOwnTeacher", "{}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("nickname").getAsString());
        main.onBackPressed();
        Server.settle();
        tap(top().getView().findViewById(R.id.tv_status));
        // Called only for its row lookup; the result is not used.
        row(top().getView(), "teacher0011");

        // the add-teacher form keeps its kind when the screen is recreated
        add.clear();
        top().getView().findViewsWithText(add, "添加新的老师", View.FIND_VIEWS_WITH_TEXT);
        tap(add.get(0));
        // The activity is recreated and the field is updated, so later lookups use the new
        // instance.
        main = Server.recreateMain();
        // The form fragment is looked up by its class name as the tag.
        Fragment addTeacher = main.getSupportFragmentManager().findFragmentByTag(cn.zenrevik.piano.ui.fragment.AddUserFragment.class.getName());
        assertEquals(main.getString(R.string.common_title_add_user3),
                ((TextView) addTeacher.getView().findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void aPushedClassStartOpensItsDialogAndCountsOnce() {
        Server.account("12800000021", "123456", true);
        home("12800000021", true);
        // The payload is handed straight to the receiver, as the push SDK would deliver it.
        new cn.zenrevik.applibrary.push.MessageReceiver().onNotificationMessageArrived(main,
                new com.xiaomi.mipush.sdk.MiPushMessage("{\"mess_type\":130,\"mess_id\":7,\"title\":\"上课提醒\",\"body\":\"老师已经开始上课\",\"courseId\":5}"));
        Server.settle();
        MessageInfoDialog dialog = (MessageInfoDialog) main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog");
        assertEquals("上课提醒", ((TextView) dialog.getView().findViewById(R.id.dialog_title)).getText().toString());
        // The arrived push counts once on the badge.
        assertEquals("1", ((TextView) main.findViewById(R.id.badgeView)).getText().toString());

        // a tapped notification reaches the main screen
        new cn.zenrevik.applibrary.push.MessageReceiver().onNotificationMessageClicked(main,
                new com.xiaomi.mipush.sdk.MiPushMessage("{\"mess_type\":40,\"uid\":3}"));
        Intent tapped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tapped notification's intent is delivered through onNewIntent on the running
        // activity and raises the badge to two.
        main.onNewIntent(tapped);
        Server.settle();
        assertEquals("2", ((TextView) main.findViewById(R.id.badgeView)).getText().toString());
        assertFalse(tapped.hasExtra("mi_push_message_key"));  // a recreated screen does not handle it again
    }

    @Test
    public void profileChangesReachTheServerAndTheRefreshedUser() {
        Server.account("12800000031", "123456", true);
        home("12800000031", true);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.iv_avatar));
        View form = top().getView();
        ((EditText) form.findViewById(R.id.userset_nickname_info)).setText("小钢琴家");
        tap(form.findViewById(R.id.toolbar_right_text));
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Server.session("12800000031", "123456", true);
        assertEquals("小钢琴家", Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data").get("nickname").getAsString());
        // The locally held user is refreshed asynchronously, hence the wait.
        Server.await(() -> "小钢琴家".equals(app.core.UserControl.getInstance().getUser().nickname));

        // nothing changed: nothing is sent
        ShadowToast.reset();
        tap(form.findViewById(R.id.toolbar_right_text));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Taps the button of the open confirmation dialog that shows this text. */
    private void confirm(String button) {
        // Checks every open confirmation dialog and taps each view whose text equals the button
        // text exactly.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ConfirmDialog)) continue;
            ArrayList<View> found = new ArrayList<>();
            // The search matches any text that contains the button text, so an exact comparison
            // follows.
            f.getView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                // Every match is assumed to be a TextView.
                if (button.contentEquals(((TextView) v).getText())) tap(v);
            }
        }
    }

    @Test
    public void aTeacherUnbindsAStudentInEditMode() {
        // linkedPair gives the teacher "12800000041" and the student "student0042", from mobile
        // "12800000042".
        JsonObject teacher = Server.linkedPair("1280000004")[0];
        home("12800000041", false);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.tv_status));
        View list = top().getView();
        // desc_text switches the list into edit mode, where rows are selected for deletion.
        tap(list.findViewById(R.id.desc_text));
        tap(row(list, "student0042"));
        tap(list.findViewById(R.id.btn_delete));
        confirm("确认");
        Server.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Server.callAs(teacher, "teacher/getOwnStudent", "{}").getAsJsonArray("data").size());
    }

    @Test
    public void selectedMessagesAreDeleted() {
        JsonObject[] pair = Server.linkedPair("1280000005");
        Server.callAs(pair[0], "course/addCourse", "{\"studentId\":" + pair[1].get("uid") + ",\"minutes\":30,\"startTime\":\"2030-01-01 10:00:00\"}");
        JsonObject course = Server.callAs(pair[0], "course/getTeacherLastCourse", "{}").getAsJsonObject("data");
        Server.callAs(pair[0], "course/updateHavingClassStatus", "{\"courseId\":" + course.get("id") + "}");
        // Mobile "12800000052" is the pair's student, pair[1].
        home("12800000052", true);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.layout_message));
        View list = top().getView();
        tap(list.findViewById(R.id.desc_text));
        tap(list.findViewById(R.id.chk_selectall));
        tap(list.findViewById(R.id.btn_delete));
        confirm("确认");
        Server.await(() -> Server.callAs(pair[1], "message/getUserMessage", "{}").getAsJsonArray("data").size() == 0);
        // The on-screen list is emptied as well as the server's copy.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
    }

    @Test
    public void feedbackIsSentFromItsScreenAndItsDialog() throws Exception {
        Server.account("12800000061", "123456", true);
        home("12800000061", true);
        // Reads the test server's private store of received feedback by reflection; before marks
        // where this test's entries begin.
        java.lang.reflect.Field stored = Server.start().getClass().getDeclaredField("feedback");
        stored.setAccessible(true);
        java.util.List<?> feedback = (java.util.List<?>) stored.get(Server.start());  // the server's own JSON classes
        int before = feedback.size();
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.tv_feed_back));
        View form = top().getView();
        tap(form.findViewById(R.id.btn_confirm));
        // Submitting with empty content shows a failure toast about the missing content.
        Server.await(() -> "提交失败:反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.content)).setText("节拍器声音太小");
        ((EditText) form.findViewById(R.id.qq)).setText("10001");
        tap(form.findViewById(R.id.btn_confirm));
        Server.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = com.google.gson.JsonParser.parseString(feedback.get(before).toString()).getAsJsonObject();
        assertEquals("节拍器声音太小", sent.get("content").getAsString());
        assertEquals("10001", sent.get("qq").getAsString());
        // The screen sends sourceType "2".
        assertEquals("2", sent.get("sourceType").getAsString());

        ShadowToast.reset();
        cn.zenrevik.piano.ui.dialog.FeedbackDialog dialog = new cn.zenrevik.piano.ui.dialog.FeedbackDialog();
        dialog.show(main.getSupportFragmentManager(), "FeedbackDialog");
        Server.settle();
        // The dialog's content field is set directly through its field.
        dialog.contentField.setText("想要更多曲目");
        tap(dialog.getView().findViewById(R.id.dialog_positive));
        Server.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog's feedback is the next entry after the screen's.
        assertEquals("想要更多曲目", com.google.gson.JsonParser.parseString(feedback.get(before + 1).toString())
                .getAsJsonObject().get("content").getAsString());
    }

    /** Scrolls a picker wheel to its last value. */
    private static void scrollToEnd(View wheel) {
        // All events share the same timestamp; the drag from y 500 up to y −50000 is long enough
        // to land on the last value of any wheel.
        long t = android.os.SystemClock.uptimeMillis();
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, -50_000, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, -50_000, 0));
    }

    @Test
    public void agesPickedAndAnUploadedAvatarReachTheServer() throws Exception {
        Server.account("12800000071", "123456", true);
        home("12800000071", true);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.iv_avatar));
        View form = top().getView();
        // a scroll takes effect only on confirm
        String before = ((TextView) form.findViewById(R.id.userset_age_info)).getText().toString();
        Fragment picker = null;
        // The age wheel is opened twice, cancelled the first time and confirmed the second, so
        // only the confirm changes the text.
        for (int button : new int[]{R.id.picker_btn_cancel, R.id.picker_btn_enter}) {
            tap(form.findViewById(R.id.userset_age_layout));
            // The age and school-age wheels share this tag.
            picker = main.getSupportFragmentManager().findFragmentByTag("CourseDurationPickerDia");
            scrollToEnd(picker.getView().findViewById(R.id.picker));
            assertEquals(before, ((TextView) form.findViewById(R.id.userset_age_info)).getText().toString());
            tap(picker.getView().findViewById(button));
        }
        // Eighteen is the last age on the wheel.
        assertEquals("18岁", ((TextView) form.findViewById(R.id.userset_age_info)).getText().toString());
        before = ((TextView) form.findViewById(R.id.userset_schoolage_info)).getText().toString();
        tap(form.findViewById(R.id.userset_schoolage_layout));
        picker = main.getSupportFragmentManager().findFragmentByTag("CourseDurationPickerDia");
        scrollToEnd(picker.getView().findViewById(R.id.picker));
        tap(picker.getView().findViewById(R.id.picker_btn_cancel));
        assertEquals(before, ((TextView) form.findViewById(R.id.userset_schoolage_info)).getText().toString());
        tap(form.findViewById(R.id.userset_schoolage_layout));
        picker = main.getSupportFragmentManager().findFragmentByTag("CourseDurationPickerDia");
        scrollToEnd(picker.getView().findViewById(R.id.picker));
        tap(picker.getView().findViewById(R.id.picker_btn_enter));
        // The last school-age value shows as 15 years.
        assertEquals("15年", ((TextView) form.findViewById(R.id.userset_schoolage_info)).getText().toString());

        tap(form.findViewById(R.id.user_avatar));
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);  // from the gallery
        Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // A bundled image is copied into a temp file so the picked URI points at real bytes.
        try (java.io.InputStream in = server.PianoServer.class.getResourceAsStream("files/avatar.png")) {
            java.nio.file.Files.copy(in, photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Fakes the gallery returning that file.
        Shadows.shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Server.settle();
        tap(form.findViewById(R.id.toolbar_right_text));
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Server.callAs(Server.session("12800000071", "123456", true), "student/getBasicUserInfo", "{}").getAsJsonObject("data");
        assertEquals(18, me.get("age").getAsInt());
        // The 15 years picked on screen are stored as 180.
        assertEquals(180, me.get("schoolAge").getAsInt());
        String icon = me.get("icon").getAsString();
        java.net.HttpURLConnection got = (java.net.HttpURLConnection) new java.net.URL(icon).openConnection();
        // Downloads the uploaded icon and compares sizes, showing the whole file reached the
        // server.
        assertEquals(photo.length(), got.getInputStream().readAllBytes().length);
    }

    /**
     * Opens a message from the current list by its title and returns the dialog it shows.
     */
    private MessageInfoDialog openMessage(String title) {
        tap(row(top().getView(), title));
        return (MessageInfoDialog) main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog");
    }

    @Test
    public void aMedalAndAHomeworkReviewShowTheirContentAndTheReviewsVoicePlays() {
        JsonObject[] pair = Server.linkedPair("1280000008");
        Server.callAs(pair[1], "play/addPractice", "{\"musicId\":101,\"score\":60}");
        // The assign call returns the new homework id, which the review then names.
        String homework = Server.callAs(pair[0], "homework/assign", "{\"studentId\":" + pair[1].get("uid") + ",\"musicId\":101,\"allNum\":1}").get("data").getAsString();
        String voice = "http://cdn.example/files/review.mp3";
        // Registers the recording with a 1000 ms duration and no preparation delay, so it can play
        // under the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        java.util.List<android.media.MediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the one started by the tap can be found.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        // The review has two voice comments: the first with a recording of 3 seconds, the second
        // with no recording.
        Server.callAs(pair[0], "homework/review", "{\"studentId\":" + pair[1].get("uid") + ",\"homeworkid\":\"" + homework
                + "\",\"comment\":\"节奏很稳\",\"hasflag\":2,\"soundComments\":[{\"soundUrl\":\"" + voice + "\",\"duration\":3},{\"duration\":2}]}");
        home("12800000082", true);
        // the review's two flags are the day's flags on the homework card
        assertEquals(R.drawable.ic_flag_2, Shadows.shadowOf(((android.widget.ImageView) main.findViewById(R.id.img_total_flag))
                .getDrawable()).getCreatedFromResId());
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.layout_message));

        MessageInfoDialog medal = openMessage("获得勋章");
        // The medal message shows its gift count as "X10".
        assertEquals("X10", ((TextView) medal.getView().findViewById(R.id.tv_gift_counts)).getText().toString());
        tap(medal.getView().findViewById(R.id.btn_medal_ok));

        View review = openMessage("老师批改了你的作业").getView();
        assertEquals("节奏很稳", ((TextView) review.findViewById(R.id.tv_comment)).getText().toString());
        // One flag view per flag in the review.
        assertEquals(2, ((android.view.ViewGroup) review.findViewById(R.id.ll_flag)).getChildCount());
        View sound = ((RecyclerView) review.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("3's", ((TextView) sound.findViewById(R.id.tv_sound_duration)).getText().toString());
        sound.performClick();
        // The newest player is the one the tap created.
        ShadowMediaPlayer player = Shadows.shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());  // not on the main thread
        ShadowLooper.idleMainLooper();
        assertEquals(DataSource.toDataSource(voice), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // the next comment, played after it, has no recording: nothing is prepared
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }

    @Test
    public void invitationsAreRefusedByTypeAndAnUnknownTypeAsksForAnUpgrade() {
        Server.account("12800000091", "123456", true);
        Server.account("12800000092", "123456", true);
        JsonObject inviter = Server.session("12800000091", "123456", true);
        // The inviter sends a friend invitation to the second student.
        Server.callAs(inviter, "student/inviteFriend", "{\"inviteMobile\":\"12800000092\"}");
        home("12800000092", true);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.layout_message));
        MessageInfoDialog friend = openMessage("好友邀请");
        // The second button refuses the invitation.
        tap(friend.getView().findViewById(R.id.dialog_button_second));
        Server.await(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal reaches the inviter as their newest message, of type 40.
        assertEquals(40, Server.callAs(inviter, "message/getUserMessage", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsInt());

        // A push of type 110 opens its dialog directly, without going through the message list.
        new cn.zenrevik.applibrary.push.MessageReceiver().onNotificationMessageArrived(main, new com.xiaomi.mipush.sdk.MiPushMessage(
                "{\"mess_type\":110,\"mess_id\":9,\"title\":\"上课邀请\",\"body\":\"来一起练琴\",\"uid\":" + inviter.get("uid") + ",\"roomId\":3}"));
        Server.settle();
        MessageInfoDialog call = (MessageInfoDialog) main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog");
        tap(call.getView().findViewById(R.id.dialog_button_second));
        Server.await(() -> "已经拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing this call leaves the inviter a message of type 120.
        assertEquals(120, Server.callAs(inviter, "message/getUserMessage", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsInt());

        cn.zenrevik.applibrary.bean.MessageEntity unknown = new cn.zenrevik.applibrary.bean.MessageEntity();
        // A type the dialog does not handle.
        unknown.type = 999;
        MessageInfoDialog.show(main.getSupportFragmentManager(), unknown);
        Server.settle();
        assertEquals("请升级客户端", ShadowToast.getTextOfLatestToast());
        // No dialog is left behind for the unknown type; only the upgrade toast is shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog") == null);
    }

    @Test
    public void aTutorialPlaysFullScreenAndBackLeavesIt() {
        Server.account("12800000101", "123456", true);
        home("12800000101", true);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.tv_video));
        tap(row(top().getView(), "正确的坐姿"));
        Intent play = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.zenrevik.applibrary.ui.activity.VideoActivity.class.getName(), play.getComponent().getClassName());
        // Registers the tutorial's video with the shadow media player before the video screen
        // starts, so it can load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/files/video_2.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The video screen is built from the exact intent the list started.
        cn.zenrevik.applibrary.ui.activity.VideoActivity video = org.robolectric.Robolectric
                .buildActivity(cn.zenrevik.applibrary.ui.activity.VideoActivity.class, play).setup().get();
        Server.settle();
        // The player currently in use, kept in the library's static field.
        cn.jzvd.Jzvd player = cn.jzvd.Jzvd.CURRENT_JZVD;
        assertTrue(player instanceof cn.zenrevik.applibrary.ui.widgets.MyJzvdStd);
        assertEquals("http://cdn.example/files/video_2.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals("正确的坐姿", player.jzDataSource.title);
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    /** The list row of a dialog that shows this text. */
    private View dialogRow(androidx.fragment.app.DialogFragment dialog, String text) {
        // Settles first so the dialog has loaded its list before the row is searched for.
        Server.settle();
        return row(dialog.getView(), text);
    }

    @Test
    public void theTeacherAndFriendListDialogsRemoveAndInvite() {
        // The pair is teacher "13500000111" and student "13500000112"; "13500000113" is a second
        // teacher and "13500000114" a student who becomes the pair student's friend.
        JsonObject[] pair = Server.linkedPair("1350000011");
        Server.account("13500000113", "123456", false);
        Server.account("13500000114", "123456", true);
        JsonObject friend = Server.session("13500000114", "123456", true);
        Server.callAs(pair[1], "student/inviteFriend", "{\"inviteMobile\":\"13500000114\"}");
        JsonObject invite = Server.callAs(friend, "message/getUserMessage", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        // The friend accepts, so the pair's student has a friend to delete later.
        Server.callAs(friend, "student/responseInviteFriend", "{\"messageId\":" + invite.get("id") + ",\"type\":true}");
        home("13500000112", true);

        cn.zenrevik.piano.ui.dialog.TeacherListDialog teachers = new cn.zenrevik.piano.ui.dialog.TeacherListDialog();
        teachers.show(main.getSupportFragmentManager(), "teachers");
        tap(dialogRow(teachers, "teacher0111").findViewById(R.id.remove));
        Server.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Server.callAs(pair[1], "student/getOwnTeacher", "{}").getAsJsonArray("data").size());
        tap(teachers.getView().findViewById(R.id.add_button));
        androidx.fragment.app.DialogFragment add = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addTeacherDialog");
        ((EditText) add.getView().findViewById(R.id.add_teacher_mobile)).setText("13500000113");
        tap(add.getView().findViewById(R.id.dialog_positive));
        Server.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The added teacher receives a message of type 20.
        assertEquals(20, Server.callAs(Server.session("13500000113", "123456", false), "message/getUserMessage", "{}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("type").getAsInt());

        cn.zenrevik.piano.ui.dialog.FriendListDialog friends = new cn.zenrevik.piano.ui.dialog.FriendListDialog();
        friends.show(main.getSupportFragmentManager(), "friends");
        tap(dialogRow(friends, "student0114").findViewById(R.id.friend_delete));
        // The friend's own list is empty too once the deletion is done.
        Server.await(() -> Server.callAs(friend, "user/getFriendList", "{}").getAsJsonArray("data").size() == 0);
    }

    @Test
    public void theProfileAndMessageDialogsEditReadAndDelete() {
        JsonObject student = Server.linkedPair("1350000012")[1];
        home("13500000122", true);
        cn.zenrevik.piano.ui.dialog.UserInfoDialog profile = new cn.zenrevik.piano.ui.dialog.UserInfoDialog();
        profile.show(main.getSupportFragmentManager(), "profile");
        Server.settle();
        // dialog_extra switches the profile dialog into editing; its fields are then set directly.
        tap(profile.getView().findViewById(R.id.dialog_extra));
        profile.nicknameEdit.setText("小音符");
        profile.ageEdit.setText("9");
        // Closing the editor saves the changes.
        tap(profile.getView().findViewById(R.id.edit_close));
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Server.callAs(student, "student/getBasicUserInfo", "{}").getAsJsonObject("data");
        assertEquals("小音符", me.get("nickname").getAsString());
        assertEquals(9, me.get("age").getAsInt());
        profile.dismiss();

        cn.zenrevik.piano.ui.dialog.MessageDialog messages = new cn.zenrevik.piano.ui.dialog.MessageDialog();
        messages.show(main.getSupportFragmentManager(), "messages");
        tap(dialogRow(messages, "老师邀请"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MessageInfoDialog") != null);
        // Opening the message changes its status on the server to 2.
        Server.await(() -> Server.callAs(student, "message/getUserMessage", "{}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("status").getAsInt() == 2);
        // The same extra button switches the message list into selection mode before select all
        // and delete.
        tap(messages.getView().findViewById(R.id.dialog_extra));
        tap(messages.getView().findViewById(R.id.message_select_all));
        tap(messages.getView().findViewById(R.id.message_delete));
        Server.await(() -> Server.callAs(student, "message/getUserMessage", "{}").getAsJsonArray("data").size() == 0);
    }

    @Test
    public void aTeachersCompanyCollegeAndTeachingYearsReachTheServer() {
        // Created with the student flag false, so the Mine avatar opens the teacher profile form.
        Server.account("12800000131", "123456", false);
        home("12800000131", false);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.iv_avatar));
        assertEquals(cn.zenrevik.piano.ui.fragment.mine.UserInfoTeacherFragment.class, top().getClass());
        View form = top().getView();
        ((EditText) form.findViewById(R.id.userset_company_info)).setText("星海琴行");
        ((EditText) form.findViewById(R.id.userset_college_info)).setText("音乐学院");
        tap(form.findViewById(R.id.userset_schoolage_layout));
        View wheel = main.getSupportFragmentManager().findFragmentByTag("CourseDurationPickerDia").getView();
        scrollToEnd(wheel.findViewById(R.id.picker));
        tap(wheel.findViewById(R.id.picker_btn_enter));
        // The last teaching-years value is 40 years, and it is stored as 40.
        assertEquals("40年", ((TextView) form.findViewById(R.id.userset_schoolage_info)).getText().toString());
        tap(form.findViewById(R.id.toolbar_right_text));
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Server.callAs(Server.session("12800000131", "123456", false), "teacher/getBasicUserInfo", "{}").getAsJsonObject("data");
        assertEquals("星海琴行", me.get("company").getAsString());
        assertEquals("音乐学院", me.get("college").getAsString());
        assertEquals(40, me.get("schoolAge").getAsInt());
    }

    @Test
    public void thePushAliasFollowsTheLoggedInUserOnlyWithPermission() {
        Server.account("12800000141", "123456", true);
        Server.account("12800000142", "123456", true);
        home("12800000141", true);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        // Both requested permissions are denied (−1 is PERMISSION_DENIED), and a toast reports
        // that pushes will not arrive.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("推送功能被拒绝。无法接受到推送", ShadowToast.getTextOfLatestToast());
        home("12800000141", true);
        asked = Shadows.shadowOf(main).getLastRequestedPermission();
        // Both are granted this time (0 is PERMISSION_GRANTED), and the application is also given
        // them so later permission checks pass.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home("12800000142", true);
        String uid = Server.session("12800000142", "123456", true).get("uid").getAsString();
        // After switching users the only alias left is the new user's uid; the earlier user's
        // alias is not kept.
        assertEquals(java.util.Collections.singletonList(uid), com.xiaomi.mipush.sdk.MiPushClient.getAllAlias(main));
    }
}
