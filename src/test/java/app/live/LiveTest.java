/*
 * Runs live-lesson scenarios end to end. A linked teacher and student pair is created on the test
 * server, and a course is scheduled a minute ahead. The app opens as one side, and a second room
 * client joins as the other side. The peer's listener records each custom command as its id, a
 * space and its text, so assertions compare with strings such as "200 ok". Commands the peer sends
 * drive the app's pages, strokes and end-of-lesson dialog. Course status is read back through the
 * teacher's account. The helpers need an order: enter must come before peerJoins, which reads main
 * and course.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.core.FragmentRouter;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.fragment.PlayLiveFragment;
import cn.zenrevik.piano.ui.fragment.home.HomeRootFragment;
import testing.Server;

/** A live lesson between the app and a peer in the stand-in room. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private MainActivity main;
    private JsonObject teacher;
    private JsonObject student;
    private JsonObject course;
    private TRTCCloud peer;
    /**
     * Each entry is built from the command id and the body, decoded with the default charset; some
     * tests clear it so indexes count from a known point.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void fresh() {
        Server.freshApp();
        Server.grantMedia();
    }


    /** A lesson starting now; the app enters it as the teacher or the student. */
    private void enter(String prefix, boolean asTeacher) {
        JsonObject[] pair = Server.linkedPair(prefix);
        teacher = pair[0];
        student = pair[1];
        // The start is formatted to the minute with seconds fixed at 00, one minute from now; for
        // example, a clock reading of 10:15:42 gives a start of 10:16:00.
        Server.callAs(teacher, "course/addCourse", "{\"studentId\":" + student.get("uid") + ",\"minutes\":45,\"startTime\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(new Date(System.currentTimeMillis() + 60_000)) + "\"}");
        // This record's id and roomId feed openCourse, the peer's room and every status() query.
        course = Server.callAs(teacher, "course/getTeacherLastCourse", "{}").getAsJsonObject("data");
        // The app logs in as the prefix plus "1" when it plays the teacher and plus "2" when it
        // plays the student.
        main = Server.openMain(prefix + (asTeacher ? "1" : "2"), !asTeacher);
        FragmentRouter.openCourse(course.get("id").getAsInt());
        Server.settle();
    }

    /** The other side joins the room with its phone camera and records what it is sent. */
    private void peerJoins(JsonObject who) {
        // A sub cloud of the app's shared instance lets the peer sit in the same room as the app
        // inside one process.
        peer = TRTCCloud.sharedInstance(main).createSubCloud();
        peer.setListener(new TRTCCloudListener() {
            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                heard.add(cmdID + " " + new String(message));
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
            }
        });
        // The peer's user id is the uid followed by "_frontCamera", and the room number is the
        // course's roomId read as an int.
        peer.enterRoom(new TRTCCloudDef.TRTCParams(0, who.get("uid") + "_frontCamera", "sig", course.get("roomId").getAsInt(), "", ""), 0);
        peer.startLocalPreview(true, null);
        Server.settle();
    }

    private Object top() {
        // The top fragment is how every test tells which screen is currently showing.
        return SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    private int status() {
        // The server is queried afresh on each call, which is what lets status() be used as a
        // condition inside Server.await.
        return Server.callAs(teacher, "course/getById", "{\"id\":" + course.get("id") + "}").getAsJsonObject("data").get("status").getAsInt();
    }

    private void tapText(Fragment dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first view whose text matches is clicked, so a text that appears on several
        // views picks whichever comes first in the tree.
        dialog.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling the main looper for a second lets delayed work posted by the click run before the
        // server work settles.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Server.settle();
    }

    private ConfirmDialog confirm() {
        // The lookup uses the tag "ConfirmDialog" and returns null when no dialog is showing,
        // which makes callers fail on getView.
        return (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
    }

    @Test
    public void teacherStartsTheLessonWhenTheStudentShowsUpAndEndsIt() {
        enter("1290000000", true);
        assertTrue(top() instanceof PlayLiveFragment);
        // Status is 0 before the student arrives and is expected to become 1 once the student's
        // peer joins, with no action from the teacher.
        assertEquals(0, status());
        peerJoins(student);
        Server.await(() -> status() == 1);

        ((PlayLiveFragment) top()).getView().findViewById(R.id.btn_confirm_exit).performClick();
        Server.settle();
        tapText(confirm(), main.getString(R.string.exit_live_exam));
        Server.await(() -> status() == 2);
        Server.settle();
        // Ending the lesson is expected to send command 200 with the body "ok" to the peer.
        assertTrue(heard.contains("200 ok"));
        assertTrue(top() instanceof HomeRootFragment);
    }

    @Test
    public void theTeachersEndCommandClosesTheStudentsLesson() {
        enter("1290000001", false);
        assertTrue(top() instanceof PlayLiveFragment);
        peerJoins(teacher);
        assertEquals(0, status());
        // The peer, acting as teacher, sends the same 200 "ok" command that a teacher's app sends
        // when ending.
        peer.sendCustomCmdMsg(200, "ok".getBytes(), true, true);
        Server.settle();
        assertEquals(main.getString(R.string.title_end_remind), ((android.widget.TextView) confirm().getView().findViewById(R.id.dialog_title)).getText().toString());
        // The text is the dialog's button label exactly as it appears in the app.
        tapText(confirm(), "确定");
        assertFalse(top() instanceof PlayLiveFragment);
    }

    @Test
    public void aPeersPageAndStrokesAreRebuiltFromItsCommands() {
        enter("1290000002", false);
        peerJoins(teacher);
        PlayLiveFragment live = (PlayLiveFragment) top();
        // Command 2 carries a JSON array of pages, each with an image size and url; page 0 is
        // expected to be built from the first.
        peer.sendCustomCmdMsg(2, "[{\"imageWidth\":200,\"imageHeight\":259,\"imageUrl\":\"http://cdn.example/files/cover_1.png\"}]".getBytes(), true, true);
        // The wait also requires a nonzero canvas width, because incoming strokes are scaled
        // against the laid-out canvas.
        Server.await(() -> live.getDoodleView(0) != null && live.getDoodleView(0).getCanvasSizeWidth() > 0);
        cn.zenrevik.piano.ui.widgets.doodle.DoodleView page = live.getDoodleView(0);

        peer.sendCustomCmdMsg(102, ("{\"canvasIndex\":0,\"index\":0,\"lineCanvasSizeWidth\":1024,\"lineCanvasSizeHeight\":1325,"
                + "\"strokeColorStr\":\"#FF484A\",\"lineWidth\":2,\"BlendMode\":0}").getBytes(), true, true);
        // Three command-101 points follow at x 100, 150 and 200, all at y 200; only the third has
        // isLastOne 1, which closes the line.
        for (int i = 0; i < 3; i++) {
            peer.sendCustomCmdMsg(101, ("{\"canvasIndex\":0,\"lineIndex\":0,\"index\":" + i + ",\"pointX\":" + (100 + 50 * i)
                    + ",\"pointY\":200,\"isLastOne\":" + (i == 2 ? 1 : 0) + "}").getBytes(), true, true);
        }
        Server.settle();
        // Command 110 for canvas 0 undoes the line, which leaves exactly one redoable item.
        peer.sendCustomCmdMsg(110, "{\"canvasIndex\":0}".getBytes(), true, true);
        Server.settle();
        assertEquals(1, page.getRedoItemCount());
    }

    /** A teacher's lesson with the student in the room and a page the student sent. */
    private cn.zenrevik.piano.ui.widgets.doodle.DoodleView teacherWithAPage(String prefix) {
        enter(prefix, true);
        peerJoins(student);
        PlayLiveFragment live = (PlayLiveFragment) top();
        peer.sendCustomCmdMsg(2, "[{\"imageWidth\":200,\"imageHeight\":259,\"imageUrl\":\"http://cdn.example/files/cover_1.png\"}]".getBytes(), true, true);
        Server.await(() -> live.getDoodleView(0) != null && live.getDoodleView(0).getCanvasSizeWidth() > 0);
        Server.settle();
        // This toolbar click comes before any local stroke; in the tool test, a later click on the
        // same view turns edit mode off.
        live.getView().findViewById(R.id.fl_toolbar).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return live.getDoodleView(0);
    }

    private static void stroke(cn.zenrevik.piano.ui.widgets.doodle.DoodleView page) {
        // All events share the down time t; the moves are 20 ms apart and the up at t+100 closes
        // the gesture.
        long t = android.os.SystemClock.uptimeMillis();
        // Down is at the first point, the moves go through the other three, and the up repeats the
        // last point (160, 90).
        float[][] points = {{40, 60}, {80, 60}, {120, 70}, {160, 90}};
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i < points.length; i++) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 160, 90, 0));
        Server.settle();
    }

    private void tool(int id) {
        ((PlayLiveFragment) top()).getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Server.settle();
    }

    @Test
    public void theToolsUndoRedoClearEraseEditAndSwitchTitles() {
        cn.zenrevik.piano.ui.widgets.doodle.DoodleView page = teacherWithAPage("1290000004");
        View root = ((PlayLiveFragment) top()).getView();
        stroke(page);
        // The stroke's own 102 and 101 commands are dropped, so index 0 is the first command
        // produced by the tools.
        heard.clear();
        // The third option is observed to undo, giving one redo item and command 110. The fourth
        // empties the redo list. The second sends 111 and leaves nothing to undo.
        tool(R.id.tv_option_third);
        assertEquals(1, page.getRedoItemCount());
        assertEquals("110 {\"canvasIndex\":0}", heard.get(0));
        tool(R.id.tv_option_forth);
        assertEquals(0, page.getRedoItemCount());
        tool(R.id.tv_option_second);
        assertEquals("111 {\"canvasIndex\":0}", heard.get(1));
        assertFalse(page.undo(1));

        // The fifth option followed by the second radio button is expected to select the eraser
        // pen with edit mode on.
        tool(R.id.tv_option_fifth);
        ((android.widget.RadioButton) root.findViewById(R.id.rb_second)).setChecked(true);
        assertEquals(app.widget.doodle.PenType.ERASER, page.getPen());
        assertTrue(page.isEditMode());
        tool(R.id.fl_toolbar);
        assertFalse(page.isEditMode());

        // The colour list in the popup creates no child rows until it is measured and laid out, so
        // the test does both by hand before clicking the second row.
        tool(R.id.tv_toggle1);
        android.widget.PopupWindow colours = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = colours.getContentView().findViewById(R.id.rv_option);
        list.measure(0, 0);
        list.layout(0, 0, 300, 600);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a colour leaves hsv_content shown and hsv_content1 hidden; the two tv_toggle2
        // clicks then hide and reshow hsv_content.
        assertEquals(View.VISIBLE, root.findViewById(R.id.hsv_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.hsv_content1).getVisibility());
        tool(R.id.tv_toggle2);  // hidden
        assertEquals(View.GONE, root.findViewById(R.id.hsv_content).getVisibility());
        tool(R.id.tv_toggle2);  // shown again with the colour picked before
        assertEquals(View.VISIBLE, root.findViewById(R.id.hsv_content).getVisibility());
    }

    @Test
    public void aLocalStrokeIsSentInTheReferenceSpace() {
        cn.zenrevik.piano.ui.widgets.doodle.DoodleView page = teacherWithAPage("1290000003");
        stroke(page);
        // The first command after the stroke is the 102 line header; its JSON starts after the
        // four characters "102 ".
        assertTrue(heard.get(0).startsWith("102 "));
        JsonObject line = com.google.gson.JsonParser.parseString(heard.get(0).substring(4)).getAsJsonObject();
        assertEquals("#FF484A", line.get("strokeColorStr").getAsString());
        assertEquals(1024, line.get("lineCanvasSizeWidth").getAsInt());
        JsonObject first = com.google.gson.JsonParser.parseString(heard.get(1).substring(4)).getAsJsonObject();
        // The point is sent in the 1024-wide reference space: for example, with a canvas 512 wide
        // and toX(40) equal to 40, pointX is 40 * 1024 / 512 = 80.
        assertEquals(page.toX(40) * 1024 / page.getCanvasSizeWidth(), first.get("pointX").getAsFloat(), 0.01);
        assertEquals(page.toY(60) * 1325 / page.getCanvasSizeHeight(), first.get("pointY").getAsFloat(), 0.01);
        JsonObject last = com.google.gson.JsonParser.parseString(heard.get(heard.size() - 1).substring(4)).getAsJsonObject();
        assertEquals(1, last.get("isLastOne").getAsInt());
        // The entries are one 102 followed by points indexed from 0, so the last point's index is
        // the entry count minus 2, however many points the gesture produced.
        assertEquals(heard.size() - 2, last.get("index").getAsInt());
    }

    private void tapRow(String text) {
        // Server.row finds the row showing the given text inside the current top fragment's view.
        Server.tap(Server.row(((Fragment) top()).getView(), text));
    }

    private void menu(int item) {
        // The camera-switch button opens a popup menu, and the chosen item is clicked inside the
        // latest popup.
        tool(R.id.btn_switch_camera);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Server.settle();
    }

    @Test
    public void aScorePickedAndAPhotoSharedDuringTheLessonReachThePeer() throws Exception {
        enter("1290000005", true);
        peerJoins(student);
        // The first menu item leads through three rows to a score; the app then returns to the
        // live screen and sends command 3 naming the score.
        menu(R.id.tv_1);
        tapRow("入门系列");
        tapRow("钢琴基础教程 第一册");
        tapRow("小星星");
        assertTrue(top() instanceof PlayLiveFragment);
        PlayLiveFragment live = (PlayLiveFragment) top();
        assertTrue(heard.get(heard.size() - 1).startsWith("3 ") && heard.get(heard.size() - 1).contains("小星星"));
        assertTrue(live.getDoodleView(0) != null);
        // The picked score's cover is expected to show up once in the teacher's used-cover list on
        // the server.
        Server.await(() -> Server.callAs(teacher, "opern/getUsedOpernCover", "{}").getAsJsonArray("data").size() == 1);

        menu(R.id.tv_3);
        // The third menu item starts a pick-for-result, which the test answers with a file URI of
        // a copied server resource.
        android.content.Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        try (java.io.InputStream in = server.PianoServer.class.getResourceAsStream("files/cover_2.png")) {
            java.nio.file.Files.copy(in, photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Shadows.shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // The shared photo reaches the peer as command 2; its JSON array starts after the two
        // characters "2 ".
        Server.await(() -> heard.get(heard.size() - 1).startsWith("2 "));
        String url = com.google.gson.JsonParser.parseString(heard.get(heard.size() - 1).substring(2)).getAsJsonArray()
                .get(0).getAsJsonObject().get("imageUrl").getAsString();
        java.net.HttpURLConnection got = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The photo is downloaded from the sent url and its length is compared with the local
        // file's length.
        assertEquals(photo.length(), got.getInputStream().readAllBytes().length);
    }

    @Test
    public void inviteOpensTheFriendListOnlyWhileNobodyElseIsInTheRoom() {
        enter("1290000006", false);
        // While the student is alone in the room, inviting shows a toast and opens the friend
        // list. Once the peer is present, inviting only shows a different toast and stays on the
        // live screen.
        tool(R.id.btn_hide_selection);
        assertEquals("已邀请，等待对方进入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof cn.zenrevik.piano.ui.fragment.list.FriendListFragment);
        // Going back returns to the live screen before the peer joins.
        main.onBackPressed();
        Server.settle();
        peerJoins(teacher);
        tool(R.id.btn_hide_selection);
        assertEquals("正在上课中，不能再邀请其他人呦～", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof PlayLiveFragment);
    }
}
