/*
 * Drives MainActivity's home screen under Robolectric. Each test first builds server state through
 * the Server helper (accounts, sessions, practices, courses, links, homework) and only then opens
 * the activity, because the screen reads that state when it opens. Reopening home after changing
 * the data is how the tests see a different header or list. The helpers search the top fragment of
 * the support fragment manager, so every lookup or tap applies to whatever screen the previous tap
 * or bus post left on top. Timing is advanced by idling the main looper or by Server.await and
 * Server.settle.
 */
package cn.zenrevik.piano.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.core.MessageReceiver;
import app.core.ResourcePlayer;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.fragment.BookMoreFragment;
import cn.zenrevik.piano.ui.fragment.ClockEditFragment;
import cn.zenrevik.piano.ui.fragment.CourseFragment;
import cn.zenrevik.piano.ui.fragment.MineFragment;
import cn.zenrevik.piano.ui.fragment.list.BookListFragment;
import cn.zenrevik.piano.ui.fragment.list.MedalListFragment;
import cn.zenrevik.piano.ui.fragment.list.MusicListFragment;
import cn.zenrevik.piano.ui.fragment.list.PracticeReportListFragment;
import cn.zenrevik.piano.ui.fragment.list.gold.AwardFragment;
import cn.zenrevik.piano.ui.fragment.play.PlayFragment;
import testing.Server;

/** The home screen on MainActivity: header, buttons, bus navigation, child lists, the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaced on every openHome call, so any view lookup after a reopen goes to the new activity
     * instance.
     */
    private MainActivity main;

    @Before
    public void fresh() {
        Server.freshApp();
        // The storage permission is granted on the application before any activity opens, so every
        // test already holds it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Makes a student account with the shared password and returns its session; tests pass the
     * session to Server.callAs and read its "uid".
     */
    private JsonObject student(String mobile) {
        Server.account(mobile, "123456", true);
        return Server.session(mobile, "123456", true);
    }

    private void openHome(String mobile, boolean student) {
        // Tests call this again after changing server data to get a home screen built from the new
        // state.
        main = Server.openMain(mobile, student);
    }


    private Object top() {
        // Callers compare the class of the result or cast it to Fragment.
        return SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    private String text(int id) {
        // A missing id makes findViewById return null and this throws; a view that is not a
        // TextView fails the cast.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        Server.tap(main.findViewById(id));
    }

    /** Taps the list row (or banner page) that shows this text, or the view inside it with this id. */
    private void tapRow(String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        ((Fragment) top()).getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no row " + text, found.isEmpty());
        // If the text shows up more than once, the first match in traversal order is the one used.
        View row = found.get(0);
        // Climbs until the parent is a RecyclerView or ViewPager, so row becomes the item view
        // that the list or banner holds directly; the text has to sit inside one of those.
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            row = (View) row.getParent();
        }
        // An id of 0 taps the whole row. Any other id taps that child inside the row, e.g. iv_2 on
        // the banner page titled with the piece.
        Server.tap(id == 0 ? row : row.findViewById(id));
    }

    @Test
    public void headerShowsTheUserAndFollowsLiveUpdates() {
        JsonObject me = student("13500000001");
        // A practice with duration 600 gives the "10分钟" play time; the second one, 300, brings the
        // total to 900, shown as "15分钟".
        Server.callAs(me, "play/addPractice", "{\"musicId\":101,\"score\":95,\"duration\":600}");
        Server.account("13500000002", "123456", false);
        JsonObject teacher = Server.session("13500000002", "123456", false);
        Server.link(teacher, "13500000001", me);
        // 24 × 3,600,000 ms is one day ahead. The course date goes to the server as yyyy-MM-dd and
        // is expected back in the tip text as M月dd日 plus 10:00.
        Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600_000L);
        Server.callAs(teacher, "course/addCourse", "{\"studentId\":" + me.get("uid") + ",\"minutes\":30,\"startTime\":\""
                + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow) + " 10:00:00\"}");
        openHome("13500000001", true);

        // Gold and medal count are read from the server rather than written in, so the header is
        // checked against whatever the server computed.
        JsonObject info = Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data");
        assertEquals("student0001", text(R.id.nicknameView));
        assertEquals("10分钟", text(R.id.playTimeView));
        assertEquals("X" + info.get("gold").getAsInt(), text(R.id.goldView));
        assertEquals("X" + info.get("medalCount").getAsInt(), text(R.id.medalView));
        assertEquals("1", text(R.id.badgeView));  // the first practice's medal message
        assertEquals(new SimpleDateFormat("M月dd日", Locale.CHINA).format(tomorrow) + " 10:00", text(R.id.tipText));
        // No USB event has been posted yet, so the abnormal-state text is what shows.
        assertEquals(main.getString(R.string.usb_state_abnormal), text(R.id.usbText));

        // a medal push: the header reloads the user, and the message is counted on the badge
        Server.callAs(me, "play/addPractice", "{\"musicId\":102,\"score\":100,\"duration\":300}");  // six stars: a medal
        // The push goes straight to MessageReceiver. Waiting on the play time proves the header
        // reloaded the user after the push.
        MessageReceiver.getInstance().onPushMessage("{\"mess_type\":100,\"medal\":{\"awardGold\":20}}");
        Server.await(() -> text(R.id.playTimeView).equals("15分钟"));
        info = Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data");
        assertEquals("X" + info.get("gold").getAsInt(), text(R.id.goldView));
        assertEquals("2", text(R.id.badgeView));
        // The state value is delivered only when the main looper is idled, which is why the
        // assertion waits for that.
        EventBus.get("key_observer_usb_state", Integer.class).post(2);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.usb_state_connected), text(R.id.usbText));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackReturns() {
        student("13500000011");
        openHome("13500000011", true);
        // buttons[i] pairs with screens[i] by index. Each round presses back and idles the looper,
        // so the next tap starts from HomeRootFragment again.
        int[] buttons = {R.id.todayReportView, R.id.goldLayout, R.id.medalLayout, R.id.avatarView, R.id.studentView};
        Class<?>[] screens = {PracticeReportListFragment.class, AwardFragment.class, MedalListFragment.class, MineFragment.class,
                ClockEditFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            assertEquals(screens[i], top().getClass());
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(HomeRootFragment.class, top().getClass());
        }
        // For a student, the teacher entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.teacherView).getVisibility());
        tap(R.id.tipIcon);
        // This account has no course, so the tip icon only toasts.
        assertEquals(main.getString(R.string.course_none_current), ShadowToast.getTextOfLatestToast());
        tap(R.id.usbStateView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teachersGetTheCourseCentreAndStudentsOnlyToasts() {
        // A teacher account. No session is taken because this test makes no server calls as the
        // teacher.
        Server.account("13500000021", "123456", false);
        openHome("13500000021", false);
        assertEquals(View.GONE, main.findViewById(R.id.studentView).getVisibility());
        for (int id : new int[]{R.id.todayReportView, R.id.goldLayout, R.id.medalLayout, R.id.usbStateView}) {
            // The toast shadow is reset each round so that the assertion sees the toast from this
            // tap, not the one left by the previous id.
            ShadowToast.reset();
            tap(id);
            assertEquals(main.getString(R.string.error_student_only), ShadowToast.getTextOfLatestToast());
            assertEquals(HomeRootFragment.class, top().getClass());
        }
        tap(R.id.teacherView);
        assertEquals(CourseFragment.class, top().getClass());
    }

    @Test
    public void busNavigationStartsReplacesAndPopsToHome() {
        student("13500000031");
        openHome("13500000031", true);
        // Plain load pushes a screen. The with_pop variant replaces the top one, which the test
        // checks by finding no fragment under MineFragment's class-name tag. Posting 0 on the root
        // key returns to home. Each post is followed by settle before the next one.
        EventBus.get("key_observer_load_fragment", SupportFragment.class).post(MineFragment.newInstance());
        Server.settle();
        EventBus.get("key_observer_load_fragment_with_pop", SupportFragment.class).post(MedalListFragment.newInstance());
        Server.settle();
        assertEquals(MedalListFragment.class, top().getClass());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()));
        EventBus.get("key_observer_load_fragment", SupportFragment.class).post(MineFragment.newInstance());
        Server.settle();
        EventBus.get("key_observer_load_root_fragment", Integer.class).post(0);
        Server.settle();
        assertEquals(HomeRootFragment.class, top().getClass());
    }

    @Test
    public void homeListFollowsTheStudentsScoresAndHomework() {
        JsonObject me = student("13500000041");
        openHome("13500000041", true);
        // The first child of HomeRootFragment's child manager decides the list. With nothing
        // played it is HomeFirstFragment. After a play-info call it is HomeUsedOpernFragment.
        // After assigned homework it is HomeHomeworkFragment.
        Fragment child = main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName())
                .getChildFragmentManager().getFragments().get(0);
        assertEquals(HomeFirstFragment.class, child.getClass());
        assertEquals("入门系列", ((TextView) child.getView().findViewById(R.id.tv_name)).getText().toString());
        tap(R.id.tv_buttond);
        assertEquals(BookMoreFragment.class, top().getClass());

        // after a piece was played: the used books and a banner of their pieces, whose buttons set the mode
        Server.callAs(me, "play/getPracticePlayInfo", "{\"musicId\":101}");
        openHome("13500000041", true);
        assertEquals(HomeUsedOpernFragment.class, main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName())
                .getChildFragmentManager().getFragments().get(0).getClass());
        assertEquals("钢琴基础教程 第一册", text(R.id.txt_title_b));
        // The iv_2 button on the banner page opens play, and afterwards the server reports mode 2
        // for that piece.
        tapRow("小星星", R.id.iv_2);
        assertEquals(PlayFragment.class, top().getClass());
        assertEquals(2, Server.callAs(me, "play/getPracticePlayInfo", "{\"musicId\":101}")
                .getAsJsonObject("data").getAsJsonObject("playInfo").get("mode").getAsInt());

        // homework from the teacher comes first
        Server.account("13500000042", "123456", false);
        JsonObject teacher = Server.session("13500000042", "123456", false);
        Server.link(teacher, "13500000041", me);
        // Assigned homework for piece 102 takes the list's place even though a book has already
        // been used.
        Server.callAs(teacher, "homework/assign", "{\"studentId\":" + me.get("uid") + ",\"musicId\":102,\"ask\":\"慢速\",\"allNum\":3}");
        openHome("13500000041", true);
        assertEquals(HomeHomeworkFragment.class, main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName())
                .getChildFragmentManager().getFragments().get(0).getClass());
        assertEquals("欢乐颂", text(R.id.txt_book_name));
    }

    @Test
    public void firstEntryPlaysTheWelcomeVoiceThenTheHintUnlessTouched() {
        student("13500000051");
        String first = ResourcePlayer.getAudioUrl(4);
        String second = ResourcePlayer.getAudioUrl(5);
        for (String url : new String[]{first, second}) {
            // Each audio source is registered with the media player shadow as 500 ms long with no
            // preparation delay, so both can be loaded.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        openHome("13500000051", true);
        assertEquals(DataSource.toDataSource(first), Shadows.shadowOf(ResourcePlayer.player).getDataSource());
        // Three seconds of looper time pass without a touch, and the player then holds the second
        // source.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(DataSource.toDataSource(second), Shadows.shadowOf(ResourcePlayer.player).getDataSource());

        // the next entry plays nothing
        ResourcePlayer.player = null;
        openHome("13500000051", true);
        assertNull(ResourcePlayer.player);

        // a touch within the three seconds keeps the second voice from playing
        student("13500000052");
        openHome("13500000052", true);
        // A touch at (10,10) inside the three seconds. Afterwards, no player or the first source
        // still loaded both count as the hint not having played.
        main.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ResourcePlayer.player == null || DataSource.toDataSource(first).equals(Shadows.shadowOf(ResourcePlayer.player).getDataSource()));
    }

    @Test
    public void catalogueLeadsThroughPublishersAndBooksToPlay() {
        student("13500000061");
        openHome("13500000061", true);
        // Opens the catalogue directly. Tapping whole rows then goes publisher → BookListFragment,
        // book → MusicListFragment, piece → PlayFragment.
        app.core.FragmentRouter.openBookMore();
        Server.settle();
        tapRow("入门系列", 0);
        assertEquals(BookListFragment.class, top().getClass());
        tapRow("钢琴基础教程 第一册", 0);
        assertEquals(MusicListFragment.class, top().getClass());
        tapRow("小星星", 0);
        assertEquals(PlayFragment.class, top().getClass());

        // a book without a publisher opens its pieces at once
        app.core.FragmentRouter.openBookMore();
        Server.settle();
        // Switches the catalogue to tab_2, where the book has no publisher and its row opens the
        // piece list directly.
        Server.tap(((Fragment) top()).getView().findViewById(R.id.tab_2));
        tapRow("考级曲集 一级", 0);
        assertEquals(MusicListFragment.class, top().getClass());
    }
}
