/*
 * Tests a student's practice alarms across the clock editor, the repeat-day picker, the clock
 * list, scheduling in ClockAlarmManager, and the firing path through ClockAlarmReceiver and
 * ClockService. UI tests log in with home, move between screens by tapping real views, and then
 * check three things. Those are the rows in ClockDao, the alarms held by Robolectric's
 * AlarmManager shadow, and the list's texts. next and alarmSeconds turn both expected and
 * scheduled times into whole seconds so they compare exactly.
 */
package cn.zenrevik.piano.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.core.ClockAlarmManager;
import app.database.ClockDao;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.applibrary.ui.widgets.WheelView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.ClockAlarmReceiver;
import cn.zenrevik.piano.service.ClockService;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.fragment.list.ClockListFragment;
import testing.Server;

/** A student's practice alarms: editor, repeat days, the list, and the alarm going off. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Set by home at the start of each UI test. top and the navigation taps read from it.
     */
    private MainActivity main;

    @Before
    public void fresh() {
        Server.freshApp();
    }

    private void home(String mobile) {
        Server.account(mobile, "123456", true);
        main = Server.openMain(mobile, true);
    }

    private Fragment top() {
        return (Fragment) SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    /**
     * Clicks, then advances the main looper by one second so fragment transactions and posted work
     * finish.
     */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Drags a wheel one pixel at a time until it shows this item, then lets go. */
    private static void turn(WheelView wheel, int item) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving the finger up (smaller y) is what must raise the current item. Each step moves
        // one pixel so the wheel can't skip past the target.
        int direction = item > wheel.getCurrentItem() ? -1 : 1;
        // The cap ends the loop if the wheel never reaches the item, and the later checks then
        // fail.
        for (int i = 0; i < 100_000 && wheel.getCurrentItem() != item; i++) {
            y += direction;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * Gives the expected trigger time in epoch seconds. A weekday of 0 means daily; 1 to 7 mean
     * Monday to Sunday. The seconds field is set to 10, and the division by 1000 drops the
     * milliseconds left over from now.
     */
    private static long next(int hour, int minute, int weekday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 10);
        if (weekday != 0) {
            // Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7. Sunday gives (1+5)%7+1
            // = 7 and Monday gives (2+5)%7+1 = 1. For a Wednesday target on a Friday, the shift is
            // (3-5+7)%7 = 5 days.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            c.add(Calendar.DAY_OF_MONTH, (weekday - today + 7) % 7);
        }
        // A time already past, or exactly now, moves one day ahead when daily and one week ahead
        // when weekly.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, weekday == 0 ? 1 : 7);
        }
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Trigger times of all scheduled alarms in whole seconds, in the shadow's order.
     */
    private static List<Long> alarmSeconds() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowAlarms().getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs() / 1000);
        }
        return times;
    }

    private static ShadowAlarmManager shadowAlarms() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aNewDailyClockIsStoredAndScheduled() {
        home("13200000001");
        tap(main.findViewById(R.id.studentView));
        // In this test, tapping studentView opens the clock editor on top.
        ClockEditFragment editor = (ClockEditFragment) top();
        turn(editor.timePicker.hourWheel, 7);
        turn(editor.timePicker.minuteWheel, 30);
        ((TextView) editor.getView().findViewById(R.id.label_input)).setText("练琴");
        tap(editor.getView().findViewById(R.id.confirm_btn));

        // The stored time may be zero-padded, such as 07:30, so a leading zero is stripped before
        // comparing.
        assertEquals("7:30", ClockDao.getInstance().queryFirst().date.replaceAll("^0", ""));
        // Exactly one alarm: the next 7:30.
        assertEquals(java.util.Collections.singletonList(next(7, 30, 0)), alarmSeconds());
        assertTrue(top() instanceof ClockListFragment);
        // The list fills in asynchronously, so the test waits until a row's info text exists.
        Server.await(() -> top().getView().findViewById(R.id.infoText) != null);
        // The rule text and the label, joined by a space.
        assertEquals("每日 练琴", ((TextView) top().getView().findViewById(R.id.infoText)).getText().toString());
    }

    @Test
    public void repeatDaysScheduleOneWeeklyAlarmEachAndTheListSwitchesAndDeletes() {
        home("13200000011");
        tap(main.findViewById(R.id.studentView));
        ClockEditFragment editor = (ClockEditFragment) top();
        turn(editor.timePicker.hourWheel, 18);
        turn(editor.timePicker.minuteWheel, 0);
        tap(editor.getView().findViewById(R.id.rule_edit_btn));
        RecyclerView days = top().getView().findViewById(R.id.recycler_view);
        // Unchecking positions 1 and 3 to 6 leaves positions 0 and 2, shown below as Monday and
        // Wednesday. Scrolling and then idling binds the row before its holder is looked up.
        for (int unchecked : new int[]{1, 3, 4, 5, 6}) {  // every day is checked at first
            days.scrollToPosition(unchecked);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            tap(days.findViewHolderForAdapterPosition(unchecked).itemView);
        }
        // Back leaves the day picker and returns to the same editor, whose rule text then shows
        // the picked days.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("周一 周三", ((TextView) editor.getView().findViewById(R.id.rule_text)).getText().toString());
        tap(editor.getView().findViewById(R.id.confirm_btn));
        List<Long> expected = new ArrayList<>(java.util.Arrays.asList(next(18, 0, 1), next(18, 0, 3)));
        List<Long> scheduled = alarmSeconds();
        // Both lists are sorted because the shadow's order isn't the order the days were picked
        // in.
        java.util.Collections.sort(expected);
        java.util.Collections.sort(scheduled);
        assertEquals(expected, scheduled);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowAlarms().getScheduledAlarms()) {
            assertEquals(0, alarm.getWindowLengthMs());  // exact, not within a week
        }

        Server.await(() -> top().getView().findViewById(R.id.switchBtn) != null);
        View list = top().getView();
        // a slide the system cancels ends like a released one
        cn.zenrevik.piano.ui.widgets.SlideRecyclerView rows = list.findViewById(R.id.recyclerView);
        long t = android.os.SystemClock.uptimeMillis();
        rows.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move is 190 pixels across and 2 down from the down event, so the list takes the
        // gesture as a slide.
        assertTrue(rows.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 200, 12, 0)));
        rows.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 200, 12, 0));
        assertFalse(rows.isSliding);
        // The first tap turns the clock off: every alarm is cancelled and isOpen is stored as
        // false. The second tap re-arms both weekly alarms.
        tap(list.findViewById(R.id.switchBtn));
        assertTrue(shadowAlarms().getScheduledAlarms().isEmpty());
        assertFalse(ClockDao.getInstance().queryFirst().isOpen);
        tap(list.findViewById(R.id.switchBtn));
        assertEquals(2, shadowAlarms().getScheduledAlarms().size());
        // Deleting removes the row and its alarms together.
        tap(list.findViewById(R.id.deleteBtn));
        assertTrue(ClockDao.getInstance().isEmpty());
        assertTrue(shadowAlarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theAlarmReachesTheReceiverReArmsAndNotifies() {
        home("13200000021");
        cn.zenrevik.piano.data.bean.ClockEntity clock = new cn.zenrevik.piano.data.bean.ClockEntity();
        clock.date = "08:15";
        // Going by the rule-text test below, bit 2 means Tuesday only.
        clock.rule = 2;
        clock.label = "练习音阶";
        clock.isOpen = true;
        ClockAlarmManager.getInstance().scheduleClock(clock);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms().peekNextScheduledAlarm();
        // The alarm's pending intent targets ClockAlarmReceiver.
        assertEquals(ClockAlarmReceiver.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing delivers the broadcast. Idling lets the receiver start ClockService and schedule
        // the next alarm.
        shadowAlarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClockService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowAlarms().getScheduledAlarms().size());
        // The one new alarm is more than six days away, which is next week's Tuesday, and it is
        // exact.
        assertTrue(shadowAlarms().peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 6 * 24 * 3600_000L);
        assertEquals(0, shadowAlarms().peekNextScheduledAlarm().getWindowLengthMs());

        // Starts the service with the intent the receiver sent, using flags 0 and start id 1.
        Robolectric.buildService(ClockService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("练习音阶", Shadows.shadowOf(shown).getContentTitle().toString());
        android.app.NotificationChannel channel = manager.getNotificationChannel(shown.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());  // level 2: sound and vibration
        assertTrue(channel.shouldVibrate());
        // Tapping the notification opens EntryActivity.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(cn.zenrevik.piano.EntryActivity.class.getName(), tap.getComponent().getClassName());

        // restarted by the system after the process died: no intent
        Robolectric.buildService(ClockService.class).create().get().onStartCommand(null, 0, 2);
    }

    /**
     * A true first argument gives weekday names, with 0 shown as the daily text. A false argument
     * gives day numbers, where all seven bits (127) become 0. Bit 1 is Monday through bit 64 as
     * Sunday. So 5 = 1+4 is Monday and Wednesday, and 66 = 2+64 lists 2,7.
     */
    @Test
    public void ruleTextsFollowTheWeekdayBits() {
        assertEquals("每日", ClockAlarmManager.formatRule(true, 0));
        assertEquals("0", ClockAlarmManager.formatRule(false, 127));
        assertEquals("周一 周三", ClockAlarmManager.formatRule(true, 5));
        assertEquals("2,7", ClockAlarmManager.formatRule(false, 66));
        assertEquals("周日", ClockAlarmManager.formatRule(true, 64));
    }
}
