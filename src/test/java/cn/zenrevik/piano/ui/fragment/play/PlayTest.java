/*
 * Drives the play screen end to end under Robolectric. Each test registers and logs in a student
 * through Server, opens PlayFragment for a piece via FragmentRouter, then taps its views and fires
 * StandInEngine callbacks. The engine's state is read back as space-separated key=value parts.
 * Saved settings, gold and homework counts are checked by calling the server as the same user
 * through the session kept in me. Every tap or engine event is followed by idling the main looper
 * and settling, because replies and UI updates arrive asynchronously; values saved over the
 * network are polled with Server.await.
 */
package cn.zenrevik.piano.ui.fragment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.FragmentRouter;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.PlayGuideVideoDialog;
import cn.zenrevik.piano.ui.dialog.PlayHintCorrectDialog;
import cn.zenrevik.piano.ui.fragment.home.HomeRootFragment;
import cn.zenrevik.piano.ui.fragment.list.PlayResultFragment;
import engine.StandInEngine;
import testing.Server;

/** Practising a piece on the play screen, with the stand-in engine, through to the result. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * An engine end-of-play report for piece 101 with two errorInfo entries, sections 2 and 4. The
     * tests expect both to count, so the prompts say 2 even though section 4 lists no chords. Its
     * beat of 0 is not what gets submitted: the result holds 60.
     */
    private static final String PLAY_END = "{\"musicId\":101,\"score\":95,\"duration\":120,\"beat\":0,"
            + "\"errorInfo\":[{\"sectionId\":2,\"chordsInfo\":[{\"chordId\":1,\"type\":1}]},{\"sectionId\":4,\"chordsInfo\":[]}]}";
    /**
     * The home activity of the current test, replaced by each openMain call; top() and dialog()
     * search its fragment manager.
     */
    private MainActivity main;
    /**
     * Server session of the logged-in student, holding sid and uid, so checks can be made as that
     * user.
     */
    private JsonObject me;

    @Before
    public void fresh() {
        Server.freshApp();
        // Storage is granted for every test; RECORD_AUDIO is granted only in the test that needs
        // screen recording to start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void home(String mobile) {
        // Registers the student on the server, keeps a server session in me, then logs the app in
        // as the same account and opens home. Each test passes its own mobile, so accounts do not
        // collide.
        Server.account(mobile, "123456", true);
        me = Server.session(mobile, "123456", true);
        main = Server.openMain(mobile, true);
    }

    private PlayFragment<?> play(int musicId) {
        // Only the id is set on the entity handed to the router.
        MusicInfoEntity music = new MusicInfoEntity();
        music.id = musicId;
        FragmentRouter.openPlay(music);
        // Settling lets the screen's requests and transitions finish before the top fragment is
        // read.
        Server.settle();
        // Fails with ClassCastException when the router has not put a PlayFragment on top.
        return (PlayFragment<?>) top();
    }

    private Object top() {
        return SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    private static void tap(View root, int id) {
        // Click, then one second of main-looper time for animations, then settle for network
        // replies. These are the same steps as Server.tap, but the view is found by id under a
        // root.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Server.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One field of the stand-in engine's state, e.g. "hand". */
    private static String engine(String key) {
        // Returns the value after the first part that starts with key plus "=". With a state of
        // "playing=1 hand=0", engine("hand") gives "0", and engine("play") gives null because
        // "playing=" does not start with "play=". A bare "score=" part gives an empty string.
        for (String part : StandInEngine.state().split(" ")) {
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1);
            }
        }
        return null;
    }

    private Fragment dialog(String tag) {
        // Gives null once the dialog with this tag has been dismissed, which the guide-video
        // checks rely on.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void practisingAPieceDrivesTheEngineAndSavesTheSettings() {
        home("13400000001");
        PlayFragment<?> play = play(101);
        View root = play.getView();
        // The engine holds the path of the score file it loaded; the file must exist and be named
        // after the piece.
        File score = new File(engine("score"));
        assertTrue(score.exists());
        assertEquals("小星星", score.getName());

        // back on the screen: the window's focus comes after the resume and restarts the score
        play.pausePlayback();
        // The focus gain must come after resumePlayback for this check. The assertion is on the GL
        // surface view's resumed flag.
        main.onWindowFocusChanged(false);
        play.resumePlayback();
        main.onWindowFocusChanged(true);
        assertTrue(cn.zenrevik.piano.control.Cocos2dxViewCountrol.getInstance().mGLSurfaceView.resumed);

        // the read-mode guide video opens once, and only its button closes it
        Fragment guide = dialog("PlayGuideVideoDialog");
        assertTrue(guide instanceof PlayGuideVideoDialog);
        tap(guide.getView(), R.id.play_help_cancel);
        assertNull(dialog("PlayGuideVideoDialog"));

        // next_button starts play in mode 1 and hides the controls. play_button then pauses and
        // shows them again, and back_button unpauses.
        tap(root, R.id.next_button);
        assertEquals("1", engine("playing"));
        assertEquals("1", engine("mode"));
        assertEquals(View.GONE, root.findViewById(R.id.controls_view).getVisibility());
        tap(root, R.id.play_button);
        assertEquals("1", engine("paused"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.controls_view).getVisibility());
        tap(root, R.id.back_button);
        assertEquals("0", engine("paused"));

        // list_button opens the hand choice, where left_hand sets the engine's hand to 1.
        // settings_button then pc_mode sets keyboard to 0 and the label to the green training-mode
        // string.
        tap(root, R.id.list_button);
        tap(root, R.id.left_hand);
        assertEquals("1", engine("hand"));
        tap(root, R.id.settings_button);
        tap(root, R.id.pc_mode);
        assertEquals("0", engine("keyboard"));
        assertEquals(main.getString(R.string.training_mode_green), text(root, R.id.settings_text));

        // tempo: the buttons step and stop at 210, a drag is saved to the server
        tap(root, R.id.metronome_button);
        SeekBar seekBar = root.findViewById(R.id.seekbar);
        // From progress 179, two add taps must end at exactly 210 in both the engine and the
        // label, so at least the second tap meets the upper bound instead of stepping past it.
        seekBar.setProgress(179);
        tap(root, R.id.add_button);
        tap(root, R.id.add_button);
        assertEquals("210", engine("tempo"));
        assertEquals("210", text(root, R.id.tempo_text));
        // The listener is called directly, with fromUser true and then stop-tracking, as a finger
        // drag would call it.
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(seekBar).getOnSeekBarChangeListener();
        seekBar.setProgress(70);
        drag.onProgressChanged(seekBar, 70, true);
        drag.onStopTrackingTouch(seekBar);
        // The save goes over the network, so the server is polled as this student until
        // playInfo.beat reads 100. A progress of 70 thus shows up as 100 in both the saved beat
        // and the engine's tempo.
        Server.await(() -> Server.callAs(me, "play/getPracticePlayInfo", "{\"musicId\":101}")
                .getAsJsonObject("data").getAsJsonObject("playInfo").get("beat").getAsInt() == 100);
        assertEquals("100", engine("tempo"));

        // The first prev tap puts the engine into measure selection. After selectMeasures(2, 5), a
        // second tap confirms, and the toast lists the chosen measures as 2,5.
        tap(root, R.id.prev_button);
        assertEquals("1", engine("selecting"));
        StandInEngine.selectMeasures(2, 5);
        tap(root, R.id.prev_button);
        assertEquals("选的小节为：2,5", ShadowToast.getTextOfLatestToast());

        // rhythm mode: its own guide video, and the mode is saved
        tap(root, R.id.play_mode_2);
        assertTrue(dialog("PlayGuideVideoDialog") instanceof PlayGuideVideoDialog);
        Server.await(() -> Server.callAs(me, "play/getPracticePlayInfo", "{\"musicId\":101}")
                .getAsJsonObject("data").getAsJsonObject("playInfo").get("mode").getAsInt() == 2);

        // Leaving returns to HomeRootFragment; the engine stops playing and its score path becomes
        // empty.
        tap(root, R.id.back);
        assertEquals(HomeRootFragment.class, top().getClass());
        assertEquals("0", engine("playing"));
        assertEquals("", engine("score"));
    }

    @Test
    public void theEnginesRhythmPauseAndTimeSignatureReachThePlayScreen() {
        home("13400000061");
        PlayFragment<?> play = play(101);
        View root = play.getView();
        // Play is started first so the engine's rhythm pause has a running play to pause.
        tap(root, R.id.next_button);
        // rhythmPause(true, 0) pauses and shows the controls; rhythmPause(false, 2) resumes play
        // and hides them.
        StandInEngine.rhythmPause(true, 0);
        Server.settle();
        assertEquals("1", engine("paused"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.controls_view).getVisibility());
        StandInEngine.rhythmPause(false, 2);
        Server.settle();
        assertEquals("0", engine("paused"));
        assertEquals("1", engine("playing"));
        assertEquals(View.GONE, root.findViewById(R.id.controls_view).getVisibility());

        // the play screen reads the report's second number as the beats of a bar
        StandInEngine.timeSignature(8, 6);
        // With timeSignature(8, 6), six beat views are built and 8 becomes the beat unit.
        assertEquals(6, play.metronomeView.beats.size());
        assertEquals(8, play.metronomeView.timeSignature.getBeatUnit());
    }

    @Test
    public void cameraReportsShowHintsAndTheCorrectionPrompt() {
        home("13400000011");
        View root = play(101).getView();
        // The camera preview is the first child of camera_view. Its listener is fired with a 640
        // by 360 surface, as the system does when the surface is ready.
        TextureView texture = (TextureView) ((android.view.ViewGroup) root.findViewById(R.id.camera_view)).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);

        // recognize(1, 0) opens the prompt titled with the correction hint; continue_view then
        // hides panel_container.
        StandInEngine.recognize(1, 0);
        Server.settle();
        assertEquals(main.getString(R.string.correct_hint), text(root, R.id.dialog_title_view));
        tap(root, R.id.continue_view);
        assertEquals(View.GONE, root.findViewById(R.id.panel_container).getVisibility());

        // For report code 3, the title is the first word of CameraStatusMessages.describeCode(3),
        // and no continue button is offered.
        StandInEngine.recognize(3, 0);
        Server.settle();
        assertEquals(app.usb.accessory.protocol.CameraStatusMessages.describeCode(3).split(" ")[0], text(root, R.id.dialog_title_view));
        assertEquals(View.GONE, root.findViewById(R.id.continue_view).getVisibility());

        // the camera unplugged: the correction prompt
        tap(root, R.id.discard_view);
        // Posting a USB state of 0 on this bus key brings back the correction prompt.
        EventBus.get("key_observer_usb_state", Integer.class).post(0);
        Server.settle();
        assertEquals(main.getString(R.string.correct_hint), text(root, R.id.dialog_title_view));

        // after a prompt, a tap outside the metronome panel still closes it
        tap(root, R.id.continue_view);
        // Once the prompt is dismissed, the metronome panel opens, and a tap on panel_mask still
        // hides panel_container.
        tap(root, R.id.metronome_button);
        assertEquals(View.VISIBLE, root.findViewById(R.id.panel_container).getVisibility());
        tap(root, R.id.panel_mask);
        assertEquals(View.GONE, root.findViewById(R.id.panel_container).getVisibility());
    }

    @Test
    public void aFinishedPlayIsSubmittedRankedAndLeadsToCorrection() {
        home("13400000021");
        PlayFragment<?> play = play(101);
        // The guide video is closed first so its dialog does not sit over the taps that follow.
        tap(dialog("PlayGuideVideoDialog").getView(), R.id.play_help_cancel);
        tap(play.getView(), R.id.list_button);
        tap(play.getView(), R.id.both_hand);
        // Audio is granted just before play starts, so the next step asks for screen capture
        // rather than a permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        tap(play.getView(), R.id.next_button);
        // Starting play launches the screen-capture consent for a result; its component must match
        // the one MediaProjectionManager creates.
        android.content.Intent consent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(((android.media.projection.MediaProjectionManager) main.getSystemService(android.content.Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent(), consent.getComponent());
        // The consent is refused: with request code RESULT_FIRST_USER and RESULT_CANCELED, the
        // screen shows the recording-permission toast.
        play.onActivityResult(android.app.Activity.RESULT_FIRST_USER, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.permissions_screen_recorder), ShadowToast.getTextOfLatestToast());
        // Gold before the play, for checking the reward below.
        int gold = Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data").get("gold").getAsInt();

        // An end report with code 2 and no data stops play but leaves the play screen on top; code
        // 1 with a report opens the result.
        StandInEngine.endPlay(2, "");
        Server.settle();
        assertEquals("0", engine("playing"));
        assertTrue(top() instanceof PlayFragment);

        StandInEngine.endPlay(1, PLAY_END);
        Server.settle();
        PlayResultFragment result = (PlayResultFragment) top();
        PlayInfoEntity submitted = result.getPlayInfo();
        // The submitted play carries piece 101, type 3, the mode 1 set by next_button, and a beat
        // of 60 rather than the report's 0.
        assertEquals(101, submitted.mid);
        assertEquals(3, submitted.type);
        assertEquals(1, submitted.mode);
        assertEquals(60, submitted.beat);
        // The reward count arrives after the submission, so it is polled; gold must then be at
        // least 25 above the earlier value.
        Server.await(() -> text(result.getView(), R.id.tv_count).equals("x25"));
        assertTrue(Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data").get("gold").getAsInt() >= gold + 25);
        ArrayList<View> rows = new ArrayList<>();
        result.getView().findViewsWithText(rows, "No.1", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(rows.isEmpty());

        // the recording of the play is looked back at; retry plays again
        tap(result.getView(), R.id.iv_score_share);
        // iv_score_share opens a fragment whose video plays the file ScreenRecordControl recorded
        // to.
        cn.jzvd.JzvdStd video = ((Fragment) top()).getView().findViewById(R.id.jz_video);
        assertEquals(app.core.ScreenRecordControl.getInstance().getVideoPath(), video.jzDataSource.getCurrentUrl().toString());
        // Back returns to the result, whose retry button puts a new PlayFragment on top with play
        // running.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(result.getView(), R.id.iv_score_reset);
        assertTrue(top() instanceof PlayFragment);
        assertEquals("1", engine("playing"));
        StandInEngine.endPlay(1, PLAY_END);
        Server.settle();
        // A second PLAY_END gives a fresh result screen. Continue then leads to
        // PlayCorrectFragment, which counts the two errorInfo entries as two sections with the
        // same score still loaded.
        PlayResultFragment again = (PlayResultFragment) top();

        tap(again.getView(), R.id.iv_score_continue);
        PlayCorrectFragment correct = (PlayCorrectFragment) top();
        assertEquals("有2小节需要再练习", text(correct.getView(), R.id.packetErrorView));
        assertTrue(engine("score").endsWith("小星星"));
    }

    @Test
    public void aPlayEndedByTheEngineIsReportedAndRankedOnlyWithPlaysOfItsPiece() {
        // Another student first practises piece 102 with a score of 100, so a ranking for 101 that
        // mixed pieces would include them.
        Server.account("13400000052", "123456", true);
        JsonObject other = Server.session("13400000052", "123456", true);
        Server.callAs(other, "play/addPractice", "{\"musicId\":102,\"score\":100}");
        home("13400000051");
        play(101);
        StandInEngine.endPlay(1, PLAY_END);
        Server.settle();
        PlayResultFragment result = (PlayResultFragment) top();
        Server.await(() -> text(result.getView(), R.id.tv_count).equals("x25"));
        java.util.List<Integer> ranked = new ArrayList<>();
        // Collects the user ids of the result screen's ranking rows.
        for (PlayOverBean.RanksEntity rank : result.adapter.getData()) ranked.add(rank.user.id);
        assertTrue(ranked.contains(me.get("uid").getAsInt()));
        assertFalse(ranked.contains(other.get("uid").getAsInt()));

        // todayReportView on home opens the day's report, which must show one piece played once.
        Server.tap(main.findViewById(R.id.todayReportView));
        View report = ((Fragment) top()).getView();
        assertEquals("1首歌", text(report, R.id.txt_music_count));
        assertEquals("1遍", text(Server.row(report, "小星星"), R.id.txt_play_num));
    }

    @Test
    public void aPlayWithPastErrorsOffersTheCorrectionPlay() {
        home("13400000031");
        // A past practice with PLAY_END's two errorInfo entries is saved before the piece opens,
        // so the play screen offers PlayHintCorrectDialog with a count of 2.
        Server.callAs(me, "play/addPractice", PLAY_END);
        play(101);
        Fragment hint = dialog("PlayHintCorrectDialog");
        assertTrue(hint instanceof PlayHintCorrectDialog);
        assertEquals("上次弹奏有2次不熟练", text(hint.getView(), R.id.dialog_title));
        tap(hint.getView(), R.id.play_help_correct);
        assertTrue(top() instanceof PlayCorrectFragment);
    }

    @Test
    public void homeworkIsPlayedFromItsCard() {
        // A teacher account (student false) and a student are linked. The teacher assigns piece
        // 102 with allNum 3, which the student's home card shows as 3 waiting.
        Server.account("13400000042", "123456", false);
        JsonObject teacher = Server.session("13400000042", "123456", false);
        Server.account("13400000041", "123456", true);
        JsonObject student = Server.session("13400000041", "123456", true);
        Server.link(teacher, "13400000041", student);
        Server.callAs(teacher, "homework/assign", "{\"studentId\":" + student.get("uid")
                + ",\"musicId\":102,\"ask\":\"慢速\",\"allNum\":3}");
        main = Server.openMain("13400000041", true);
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.txt_wait_num));
        // The card's label opens PlayHomeworkFragment, with the piece's score loaded and its guide
        // video shown.
        tap(main.getWindow().getDecorView(), R.id.txt_page_label);
        assertTrue(top() instanceof PlayHomeworkFragment);
        assertTrue(engine("score").endsWith("欢乐颂"));
        assertNotNull(dialog("PlayGuideVideoDialog"));

        // the engine's report of the homework play (no homework id) is submitted: one fewer left on the card
        StandInEngine.endPlay(1, "{\"musicId\":102,\"score\":95,\"duration\":60}");
        Server.settle();
        Server.await(() -> text(((Fragment) top()).getView(), R.id.tv_count).equals("x25"));
        // Reopening home logs in again and rebuilds the card, which then shows 2.
        main = Server.openMain("13400000041", true);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.txt_wait_num));

        // the same piece opened from the catalogue is no homework play
        play(102);
        StandInEngine.endPlay(1, "{\"musicId\":102,\"score\":95,\"duration\":60}");
        Server.settle();
        Server.await(() -> text(((Fragment) top()).getView(), R.id.tv_count).equals("x25"));
        main = Server.openMain("13400000041", true);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.txt_wait_num));
    }
}
