/*
 * Turns gesture callbacks into drawing on a DoodleView. onScrollBegin makes the stroke and its
 * path, onScroll extends the path or pans the page, and onScrollEnd commits the stroke and clears
 * it. The stroke and path fields carry state between these calls, so the calls must come in that
 * order. The callback is told at the start and end of every scroll, even in edit mode.
 */
package app.widget.doodle;

import android.graphics.Path;
import android.view.MotionEvent;

import app.main.client.ui.widget.doodle.PathStrokeItem;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

/**
 * The gestures of a drawing page. A scroll draws a stroke with the page's pen, size, colour and
 * shape (committed when the finger lifts); in edit mode it moves the page, and a pinch zooms it.
 */
public class DoodleGestureDetector {
    /** Told when a gesture starts and ends. */
    public interface GestureCallback {
        void onGestureStart();

        void onGestureEnd();
    }

    public final DoodleView doodleView;
    public final GestureCallback callback;
    /**
     * Both are null outside a scroll, and during a scroll that began in edit mode.
     */
    public PathStrokeItem stroke;
    public Path path;

    public DoodleGestureDetector(DoodleView doodleView, GestureCallback callback) {
        this.doodleView = doodleView;
        this.callback = callback;
    }

    public void onScrollBegin(MotionEvent event) {
        if (callback != null) {
            callback.onGestureStart();
        }
        if (doodleView.isEditMode()) {
            return;
        }
        path = new Path();
        path.moveTo(doodleView.toX(event.getX()), doodleView.toY(event.getY()));
        stroke = new PathStrokeItem(doodleView);
        stroke.setPen(doodleView.getPen().copy());
        stroke.setShape(doodleView.getShape().copy());
        stroke.setColor(doodleView.getColor());
        stroke.setSize(doodleView.getSize());
        stroke.setPath(path);
        doodleView.startItemDrawing(stroke);
    }

    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        if (doodleView.isEditMode()) {
            // GestureDetector gives distances as previous minus current position, so they are
            // negated to move the page with the finger.
            doodleView.moveBy(-distanceX, -distanceY);
            return true;
        }
        if (path != null) {
            path.lineTo(doodleView.toX(current.getX()), doodleView.toY(current.getY()));
            doodleView.refresh();
        }
        return true;
    }

    public void onScrollEnd(MotionEvent event) {
        // The stroke is dropped, not committed, if edit mode was switched on mid-scroll or the
        // view refuses it; either way it is cleared below.
        if (!doodleView.isEditMode() && stroke != null && doodleView.canCommitItem()) {
            path.lineTo(doodleView.toX(event.getX()), doodleView.toY(event.getY()));
            doodleView.commitItem(stroke);
        }
        stroke = null;
        path = null;
        if (callback != null) {
            callback.onGestureEnd();
        }
    }

    public boolean onScale(float factor, float focusX, float focusY) {
        if (!doodleView.isEditMode()) {
            // Returning false leaves a pinch unhandled while drawing.
            return false;
        }
        doodleView.zoomBy(factor, focusX, focusY);
        return true;
    }
}
