/*
 * Robolectric tests that drive the lesson screens through their views against the test server. A
 * teacher books a lesson from the booking calendar, edits its duration and cancels it, a student
 * sees the teacher's lessons in the records list, and entering a lesson depends on its start time
 * or on another lesson already in class. Each test first calls pair, which creates a linked
 * teacher and student and opens MainActivity as one of them. It then seeds lessons through the
 * teacher's session with lesson. Taps go through tap and Server.settle, and results are checked on
 * screen and again by calling the server's course endpoints directly.
 */
package cn.zenrevik.piano.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Server.row;
import static testing.Server.tap;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.brivonix.publiclibrary.widgets.PickerView;
import app.calendar.adapter.CalendarDate;
import cn.brivonix.publiclibrary.widgets.calendar.MonthView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.zenrevik.piano.ui.dialog.PickerSingleRowDialog;
import cn.zenrevik.piano.ui.fragment.list.CourseBookingFragment;
import cn.zenrevik.piano.ui.fragment.list.CourseRecordFragment;
import testing.Server;

/** Teachers book, edit and cancel lessons on the calendar; both sides see records and enter lessons. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Matches the day text in the editor subtitle and is also compared with CalendarDate.toString
     * in marked, so both must render days as year-month-day with zero padding.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private MainActivity main;
    private String studentName;
    private String teacherName;
    /**
     * Sessions from Server.linkedPair, set only by pair; the teacher is passed to Server.callAs,
     * and the student's uid field is spliced into lesson requests.
     */
    private JsonObject teacher;
    private JsonObject student;

    @Before
    public void fresh() {
        Server.freshApp();
        Server.grantMedia();
    }

    /** A teacher and a linked student; the app logged in as one of them, on the home screen. */
    private void pair(String prefix, boolean asTeacher) {
        // Element 0 is used as the teacher and element 1 as the student throughout this class.
        JsonObject[] pair = Server.linkedPair(prefix);
        teacher = pair[0];
        student = pair[1];
        // The expected display names are rebuilt from the mobile numbers: prefix "1310000000" plus
        // "1" gives "13100000001", and substring(7) leaves "0001", so the teacher shows as
        // "teacher0001" and the student as "student0002".
        teacherName = "teacher" + (prefix + "1").substring(7);
        studentName = "student" + (prefix + "2").substring(7);
        // The teacher logs in with the prefix plus "1" and the student with the prefix plus "2";
        // the second argument is the student flag, hence the negation.
        main = Server.openMain(prefix + (asTeacher ? "1" : "2"), !asTeacher);
    }

    /**
     * Creates a lesson on the server as the teacher, bypassing the UI, so tests can start from an
     * existing booking.
     */
    private void lesson(Date start, int minutes) {
        // Seconds are always written as 00, so a start such as now plus two minutes is truncated
        // to the minute; the uid element is inserted as its JSON text, number or quoted string
        // alike.
        Server.callAs(teacher, "course/addCourse", "{\"studentId\":" + student.get("uid") + ",\"minutes\":" + minutes
                + ",\"startTime\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(start) + "\"}");
    }


    private Fragment top() {
        return (Fragment) SupportHelper.getTopFragment(main.getSupportFragmentManager());
    }

    /**
     * Looks through the activity's fragments and one level of their child fragments, returning the
     * first instance of the type; deeper nesting is not searched, and null comes back when nothing
     * matches.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a day on the booking calendar's month grid. */
    private static void tapDay(View booking, Date day) throws Exception {
        // The calendar view's child at index 1 is taken as the month grid; a change in that
        // layout's child order breaks every day tap.
        MonthView month = (MonthView) ((ViewGroup) booking.findViewById(R.id.calendarView)).getChildAt(1);
        CalendarDate[] days = cells(month);
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        for (int i = 0; i < days.length; i++) {
            // Calendar months are zero based while CalendarDate months are compared one based,
            // hence the plus one.
            if (days[i].getYear() == c.get(Calendar.YEAR) && days[i].getMonth() == c.get(Calendar.MONTH) + 1
                    && days[i].getDay() == c.get(Calendar.DAY_OF_MONTH)) {
                // Cells are laid out row by row, seven to a row: cell 9 is column 2, row 1, so the
                // touch lands at 2 × itemWidth + 1, itemHeight + 1. The extra pixel keeps the
                // point inside the cell instead of on its border.
                float x = (i % 7) * month.itemWidth + 1;
                float y = (i / 7) * month.itemHeight + 1;
                long t = SystemClock.uptimeMillis();
                // Only an ACTION_UP is sent, straight to the month view's onTouchEvent; settle
                // then lets the day's lesson list load.
                month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                Server.settle();
                return;
            }
        }
        // Reached when the shown grid holds no cell for that day.
        throw new AssertionError("day not shown");
    }

    private static CalendarDate[] cells(MonthView month) {
        return month.days;
    }

    /**
     * Reports whether the grid cell for the day carries the lesson mark; a day missing from the
     * grid counts as unmarked.
     */
    private static boolean marked(View booking, Date day) throws Exception {
        for (CalendarDate d : cells((MonthView) ((ViewGroup) booking.findViewById(R.id.calendarView)).getChildAt(1))) {
            if (d.toString().equals(DAY.format(day))) return d.hasCourse();
        }
        return false;
    }

    /**
     * Exactly 24 hours from the moment of the call, so each call gives a slightly later instant on
     * the same day as the last.
     */
    private static Date tomorrow() {
        return new Date(System.currentTimeMillis() + 24 * 3600_000L);
    }

    @Test
    public void teacherBooksALessonOnTheCalendar() throws Exception {
        pair("1310000000", true);
        tap(main.findViewById(R.id.teacherView));
        CourseBookingFragment booking = find(CourseBookingFragment.class);
        View calendar = booking.getView();
        tapDay(calendar, tomorrow());
        tap(calendar.findViewById(R.id.addBtn));
        View editor = top().getView();
        // The editor opens on the tapped day with a default of 45 minutes.
        assertEquals(DAY.format(tomorrow()), text(editor, R.id.tv_subtitle_value));
        assertEquals("45分钟", text(editor, R.id.tv_duration_value));

        // Saving is checked in steps: first without a student, then without a start time, each
        // step showing its own toast before the request is sent.
        tap(editor.findViewById(R.id.btn_save));
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        tap(editor.findViewById(R.id.tv_title_value));
        tap(row(top().getView(), studentName));
        // Back closes the student list and returns to the editor, which keeps the chosen student.
        main.onBackPressed();
        Server.settle();
        assertEquals(studentName, text(editor, R.id.tv_title_value));
        tap(editor.findViewById(R.id.btn_save));
        assertEquals("请选择课程开始时间", ShadowToast.getTextOfLatestToast());
        tap(editor.findViewById(R.id.tv_time_value));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // The first wheel found gives the part before the colon and the second the part after it,
        // as the "10:00" check below shows.
        wheels.get(0).setValue(10);
        wheels.get(1).setValue(0);
        ArrayList<View> ok = new ArrayList<>();
        // The dialog's confirm button is found by its text rather than by an id.
        picker.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        tap(ok.get(0));
        assertEquals("10:00", text(editor, R.id.tv_time_value));
        tap(editor.findViewById(R.id.btn_save));

        JsonArray booked = Server.callAs(teacher, "course/getTeacherCourseListByDate", "{\"date\":\"" + DAY.format(tomorrow()) + "\"}")
                .getAsJsonArray("data");
        assertEquals(1, booked.size());
        assertEquals(45, booked.get(0).getAsJsonObject().get("duration").getAsInt());
        // After a successful save the editor is popped, back to the course screen.
        assertTrue(top() instanceof CourseFragment);
        assertTrue(marked(calendar, tomorrow()));
        // The shown range is the start plus the default 45 minutes.
        assertEquals("10:00-10:45", text(calendar, R.id.courseTimeText));
        assertEquals(studentName, text(calendar, R.id.nameText));
    }

    /**
     * Gathers number pickers depth first in layout order; it does not descend into a picker
     * itself, so the wheels' own inner views are never collected.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void aLessonIsEditedWithinTheDurationLimitsAndCancelled() throws Exception {
        pair("1310000001", true);
        lesson(new Date(tomorrow().getTime()), 30);
        tap(main.findViewById(R.id.teacherView));
        View calendar = find(CourseBookingFragment.class).getView();
        tapDay(calendar, tomorrow());
        // On a day with a lesson, callBtn opens the same editor filled with that lesson's student
        // and day.
        tap(calendar.findViewById(R.id.callBtn));
        View editor = top().getView();
        assertEquals(studentName, text(editor, R.id.tv_title_value));
        assertEquals(DAY.format(tomorrow()), text(editor, R.id.tv_subtitle_value));

        // a scroll takes effect only on confirm
        String before = text(editor, R.id.tv_duration_value);
        // The same drag is done twice, first closing with cancel and then with enter, so the
        // duration only changes on the second pass.
        for (int button : new int[]{R.id.picker_btn_cancel, R.id.picker_btn_enter}) {
            tap(editor.findViewById(R.id.tv_duration_value));
            PickerView wheel = find(PickerSingleRowDialog.class).getView().findViewById(R.id.picker);
            long t = SystemClock.uptimeMillis();
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
            // Dragging from y 500 to y −50000 is far past any list height, so the wheel ends on
            // its last value whatever the item size.
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -50_000, 0));
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -50_000, 0));
            assertEquals(before, text(editor, R.id.tv_duration_value));
            tap(find(PickerSingleRowDialog.class).getView().findViewById(button));
        }
        // The last value on the duration wheel is 90 minutes, the upper limit the test name refers
        // to.
        assertEquals("90分钟", text(editor, R.id.tv_duration_value));
        tap(editor.findViewById(R.id.btn_save));
        JsonObject saved = Server.callAs(teacher, "course/getTeacherCourseListByDate", "{\"date\":\"" + DAY.format(tomorrow()) + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(90, saved.get("duration").getAsInt());

        tap(calendar.findViewById(R.id.callBtn));
        // The editor's right text action asks for confirmation before cancelling; the confirm
        // button is then found by the string resource's text.
        tap(top().getView().findViewById(R.id.tv_right_text));
        ArrayList<View> confirm = new ArrayList<>();
        find(ConfirmDialog.class).getView().findViewsWithText(confirm, main.getString(R.string.dialog_cancel_course_ok), View.FIND_VIEWS_WITH_TEXT);
        tap(confirm.get(0));
        assertEquals(0, Server.callAs(teacher, "course/getTeacherCourseListByDate", "{\"date\":\"" + DAY.format(tomorrow()) + "\"}")
                .getAsJsonArray("data").size());
    }

    @Test
    public void recordsShowEachSidesLessonsAndRefreshOnPull() {
        // Logged in as the student this time, so the records show the teacher's name.
        pair("1310000002", false);
        lesson(new Date(tomorrow().getTime()), 45);
        tap(main.findViewById(R.id.avatarView));
        tap(top().getView().findViewById(R.id.layout_course));
        assertTrue(top() instanceof CourseStudentFragment);
        CourseRecordFragment records = find(CourseRecordFragment.class);
        assertEquals(teacherName, text(records.getView(), R.id.nameText));
        assertEquals("45分钟", text(records.getView(), R.id.durationText));

        // Added on the server after the list has loaded, so it only appears once the pull refresh
        // fetches again.
        lesson(new Date(tomorrow().getTime() + 3_600_000L), 30);
        RefreshLayout refresh = records.getView().findViewById(R.id.refreshLayout);
        // autoRefresh returns true when a refresh was actually started.
        assertTrue(refresh.autoRefresh());
        // Advances the main looper by a second so the refresh's posted callbacks run before settle
        // waits for the request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Server.settle();
        assertEquals(2, ((RecyclerView) records.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void enteringALessonFollowsItsTimeWindow() throws Exception {
        pair("1310000003", true);
        lesson(tomorrow(), 45);
        // The second lesson starts in two minutes, near enough to be entered now; the first one, a
        // day away, is not.
        lesson(new Date(System.currentTimeMillis() + 120_000L), 45);
        tap(main.findViewById(R.id.teacherView));
        View calendar = find(CourseBookingFragment.class).getView();
        tapDay(calendar, tomorrow());
        tap(calendar.findViewById(R.id.infoBtn));
        // Tomorrow's lesson is refused with a toast and no screen opens.
        assertEquals(main.getString(R.string.course_too_early), ShadowToast.getTextOfLatestToast());

        // Switching to today lists the lesson starting in two minutes, whose enter button opens
        // the live play screen.
        tapDay(calendar, new Date());
        tap(calendar.findViewById(R.id.infoBtn));
        assertTrue(top() instanceof PlayLiveFragment);
    }

    @Test
    public void anotherLessonInClassIsOfferedToFinish() throws Exception {
        pair("1310000004", true);
        // The first lesson is put in class through the server, then a second, 20-minute lesson is
        // added starting sooner.
        lesson(new Date(System.currentTimeMillis() + 120_000L), 45);
        JsonObject other = Server.callAs(teacher, "course/getTeacherLastCourse", "{}").getAsJsonObject("data");
        Server.callAs(teacher, "course/updateHavingClassStatus", "{\"courseId\":" + other.get("id") + "}");
        lesson(new Date(System.currentTimeMillis() + 60_000L), 20);
        tap(main.findViewById(R.id.teacherView));
        View calendar = find(CourseBookingFragment.class).getView();
        // The 20-minute lesson's row is located by its duration text, and its own enter button is
        // tapped.
        tap(row(calendar, "20分钟").findViewById(R.id.infoBtn));
        assertTrue(find(ConfirmDialog.class) != null);
        // While another lesson is in class, entering asks first and does not open the live screen.
        assertFalse(top() instanceof PlayLiveFragment);

        // confirming ends the lesson in class, not the one being entered
        tap(find(ConfirmDialog.class).getView().findViewById(R.id.dialog_button_first));
        // Polls the server until the earlier lesson's status becomes 2.
        Server.await(() -> Server.callAs(teacher, "course/getById", "{\"id\":" + other.get("id") + "}").getAsJsonObject("data").get("status").getAsInt() == 2);
        // The teacher's last course is now the 20-minute lesson.
        assertEquals(20, Server.callAs(teacher, "course/getTeacherLastCourse", "{}").getAsJsonObject("data").get("duration").getAsInt());
    }

    @Test
    public void aConfirmationRecreatedWithoutItsActionCloses() {
        // A bare FragmentActivity hosts the dialog, so nothing in MainActivity takes part.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // The click action exists only on this instance; recreating the activity restores the
        // dialog fragment without it.
        ConfirmDialog.showTitledDialog(host.get().getSupportFragmentManager(), null, "结束课程?", "确定", "取消", v -> { });
        ShadowLooper.idleMainLooper();
        host.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the restored dialog has removed itself instead of staying open without
        // an action.
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("ConfirmDialog") == null);
    }
}
