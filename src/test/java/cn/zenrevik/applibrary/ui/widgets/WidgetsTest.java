/*
 * Tests three custom views by building each one inside a bare Robolectric activity. MyFontEditText
 * is checked for its clear icon, RoundProgressBar for drag-to-set, and RecordView for drawing and
 * its surface lifecycle. Attributes come from Robolectric.buildAttributeSet. Each view gets a
 * fixed size through an explicit layout call. Input is synthetic: touches are handed straight to
 * onTouchEvent, and frames are drawn onto bitmap canvases, so nothing goes through real input
 * dispatch or a window frame.
 */
package cn.zenrevik.applibrary.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.brivonix.publiclibrary.utils.record.RecordView;
import cn.zenrevik.piano.R;

/** The app's own widgets as a layout would declare them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test instance per method, so every test gets its own set-up activity to
     * host its view, which focus and layout need.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Bypasses dispatchTouchEvent and any interception. Down time and event time are both now, and
     * meta state is 0, so one event carries no movement history.
     */
    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theClearIconShowsWhileFocusedWithTextAndATapOnItClears() {
        // The aCross attribute set to true is what allows the clear icon at all.
        MyFontEditText edit = new MyFontEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.aCross, "true").build());
        activity.setContentView(edit, new FrameLayout.LayoutParams(300, 60));
        // Fixing the width at 300 lets the tap below aim at the right edge in real pixels.
        edit.layout(0, 0, 300, 60);
        edit.setText("12345");
        // Index 2 is the end (right) drawable. Text alone doesn't show the icon; focus is needed
        // too.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);

        // Targets x = 299 minus the right padding, one pixel inside the content edge where the
        // icon sits. Only ACTION_UP is sent, so the view has to act on the up event by itself.
        touch(edit, MotionEvent.ACTION_UP, 300 - edit.getPaddingRight() - 1, 30);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void draggingTheDialsThumbSetsTheProgressByItsAngle() {
        RoundProgressBar dial = new RoundProgressBar(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(dial, new FrameLayout.LayoutParams(200, 200));
        // A raw 200 carries no mode bits, so it is an UNSPECIFIED spec. The layout call that
        // follows is what fixes the 200x200 bounds that centerX, centerY and radius come from.
        dial.measure(200, 200);
        dial.layout(0, 0, 200, 200);
        // An array, because the anonymous listener can only write into an effectively final
        // capture. Slot 0 gets max and slot 1 gets progress.
        int[] stopped = new int[2];
        dial.setChangeListener(new RoundProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int max, int progress) {
            }

            @Override
            public void onStopTrackingTouch(int max, int progress) {
                stopped[0] = max;
                stopped[1] = progress;
            }
        });
        // The down lands on the point pointOnArc gives for angle 270 + startAngle, which the test
        // treats as the thumb's position at zero progress.
        PointF thumb = RoundProgressBar.ArcGeometry.pointOnArc(dial.centerX, dial.centerY, dial.radius, 0, 270 + dial.startAngle);
        touch(dial, MotionEvent.ACTION_DOWN, thumb.x, thumb.y);
        touch(dial, MotionEvent.ACTION_MOVE, 100, 190);  // straight below the centre: a quarter turn
        touch(dial, MotionEvent.ACTION_UP, 100, 190);
        // With the default max of 100, a quarter turn gives 100 / 4 = 25. The listener reports
        // this only on release.
        assertEquals(100, stopped[0]);
        assertEquals(25, stopped[1]);
    }

    /**
     * Native graphics mode makes Robolectric actually rasterize, so the sampled pixels reflect
     * what drawFrame painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRecordingWaveSwingsWiderWithTheVolume() {
        RecordView wave = new RecordView(activity);
        Bitmap frame = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        // Drawing onto a bitmap's canvas needs no surface or drawing thread.
        wave.drawFrame(new Canvas(frame), 0);
        // At the default volume the wave covers y 117 but not y 152 in column 315. At volume 20
        // the two samples swap, which shows the swing grew.
        assertEquals(wave.waveColor, frame.getPixel(315, 117));  // the main wave's crest at a third
        assertEquals(wave.backgroundColor, frame.getPixel(315, 152));
        wave.setVolume(20);
        wave.drawFrame(new Canvas(frame), 0);
        assertEquals(wave.waveColor, frame.getPixel(315, 152));  // and at full volume
        assertEquals(wave.backgroundColor, frame.getPixel(315, 117));

        // the surface changes size twice: one drawing thread
        wave.surfaceChanged(wave.getHolder(), 0, 640, 200);
        wave.surfaceChanged(wave.getHolder(), 0, 320, 100);
        // Passes if the two size changes and the destroy return without an exception or a hang.
        wave.surfaceDestroyed(wave.getHolder());
    }
}
