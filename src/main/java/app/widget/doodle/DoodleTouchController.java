/*
 * Feeds each touch event to a pinch detector and a scroll detector, and maps their output onto
 * DoodleGestureDetector calls. The scrolling flag makes the first scroll call onScrollBegin, and a
 * lift or cancel call onScrollEnd. A copy of the last down event lets the stroke start where the
 * finger first touched.
 */
package app.widget.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns the touches of a drawing page into scroll begin, scroll, scroll end and pinch for its
 * gesture detector.
 */
public class DoodleTouchController {
    public final DoodleGestureDetector detector;
    public final GestureDetector gestures;
    public final ScaleGestureDetector scale;
    public boolean scrolling;
    public MotionEvent downEvent;

    public DoodleTouchController(Context context, DoodleGestureDetector detector) {
        this.detector = detector;
        this.gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes GestureDetector go on to report scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    // Scrolls are reported only after the finger passes the touch slop, so the
                    // stored down event starts the stroke at the touch point.
                    DoodleTouchController.this.detector.onScrollBegin(downEvent != null ? downEvent : e2);
                }
                return DoodleTouchController.this.detector.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // With long press enabled, a finger held still would stop later scroll reports.
        this.gestures.setIsLongpressEnabled(false);
        this.scale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return DoodleTouchController.this.detector.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The old copy is recycled before it is replaced; obtain makes a copy because the
            // system reuses the event it passes in.
            if (downEvent != null) {
                downEvent.recycle();
            }
            downEvent = MotionEvent.obtain(event);
        }
        scale.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lifting one of several fingers does not end the stroke; only the last finger up, or a
        // cancel, does.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            detector.onScrollEnd(event);
        }
        return true;
    }
}
