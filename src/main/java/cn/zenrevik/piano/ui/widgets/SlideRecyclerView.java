/*
 * Vertical list whose rows can be dragged left to reveal a second child, such as an action panel,
 * with at most one row open at a time. onInterceptTouchEvent records the down point, finds the row
 * under it and closes any other open row, then takes over the gesture once a drag or fling is
 * mostly horizontal. onTouchEvent moves the row's content with scrollBy and, on release or cancel,
 * starts the Scroller toward fully open or closed, and computeScroll applies each step. The layout
 * manager must be a LinearLayoutManager and rows must be ViewGroups, because both are cast.
 */
package cn.zenrevik.piano.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带滑动面板的列表
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * downX and downY are the down point used for the slop test; lastX is the previous move point
     * used for incremental deltas.
     */
    public float downX;
    public float downY;
    public float lastX;

    public Scroller scroller;
    public ViewGroup slideItem;
    /**
     * Width of the row's second child; -1 means the current row cannot slide.
     */
    public int maxSlideWidth;
    public VelocityTracker velocityTracker;
    public boolean isSliding;
    /**
     * First visible position plus child index, or -1 when the touch hit no visible row.
     */
    public int slidePosition;
    public Rect childRect;
    public int touchSlop;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Snaps the open row shut without animation.
     */
    public void resetSlide() {
        if (slideItem != null && slideItem.getScrollX() != 0) {
            slideItem.scrollTo(0, 0);
        }
    }

    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Walks children from last to first so the child drawn on top wins; the result is a position,
     * which callers turn back into a child index by subtracting the first visible position.
     */
    public int findChildPosition(int x, int y) {
        int position = -1;
        int skip = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect rect = childRect;
        if (rect == null) {
            rect = childRect = new Rect();
        }
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    position = skip + i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Called during drawing; each frame moves the row to the Scroller's current offset and
     * invalidates to request the next frame until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            slideItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle animation where it is, so the row can be
                // grabbed mid-motion.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                downX = x;
                downY = y;
                slidePosition = findChildPosition(x, y);
                if (slidePosition != -1) {
                    ViewGroup lastSlideItem = slideItem;
                    slideItem = (ViewGroup) getChildAt(slidePosition -
                            ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // Closes a different row left open instantly, so only the touched row can be
                    // open.
                    if (lastSlideItem != null && slideItem != lastSlideItem && lastSlideItem.getScrollX() != 0) {
                        lastSlideItem.scrollTo(0, 0);
                    }
                    // Only a row with exactly two children can slide, and the hidden second
                    // child's width limits how far.
                    if (slideItem.getChildCount() == 2) {
                        maxSlideWidth = slideItem.getChildAt(1).getWidth();
                    } else {
                        maxSlideWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second, which the 600 thresholds here and on
                // release are measured in.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                // Takes the gesture on a fast fling that is mostly horizontal, or a drag past
                // touch slop that is more horizontal than vertical; with slop 16, moving 20 px
                // across and 5 px down qualifies.
                if (Math.abs(velocityX) > 600 && Math.abs(velocityX) > Math.abs(velocityY) ||
                        Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSliding = true;
                    // Returning true takes the gesture from the child, so later events go to
                    // onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that are not a row slide close any open row and fall back to normal list
        // scrolling.
        if (!isSliding || slidePosition == -1) {
            resetSlide();
            recycleVelocityTracker();
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (maxSlideWidth != -1) {
                    // Finger moving left gives a positive delta, which opens the row.
                    float delta = lastX - x;
                    // A move is applied only if the new offset stays above 0 and at most
                    // maxSlideWidth; at scrollX 100 with max 120, a delta of 30 is skipped whole,
                    // yet lastX still advances.
                    if (slideItem.getScrollX() + delta <= maxSlideWidth && slideItem.getScrollX() + delta > 0) {
                        slideItem.scrollBy((int) delta, 0);
                    }
                    lastX = x;
                }
                break;
            }
            // A cancelled slide settles like a released one, so the next gesture starts fresh.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (maxSlideWidth != -1) {
                    int distance = slideItem.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    // Negative velocity is a leftward fling and opens fully, a rightward fling of
                    // 600 or more closes, otherwise the row snaps to whichever half it is in;
                    // duration in ms equals the remaining distance in pixels.
                    if (velocityX < -600) {
                        scroller.startScroll(distance, 0, maxSlideWidth - distance, 0,
                                Math.abs(maxSlideWidth - distance));
                    } else if (velocityX >= 600) {
                        scroller.startScroll(distance, 0, -distance, 0, Math.abs(distance));
                    } else if (distance >= maxSlideWidth / 2) {
                        scroller.startScroll(distance, 0, maxSlideWidth - distance, 0,
                                Math.abs(maxSlideWidth - distance));
                    } else {
                        scroller.startScroll(distance, 0, -distance, 0, Math.abs(distance));
                    }
                    // Triggers the redraw that starts computeScroll stepping the animation.
                    invalidate();
                }
                // Clears the slide state so the next gesture must be detected afresh in
                // onInterceptTouchEvent.
                maxSlideWidth = -1;
                isSliding = false;
                slidePosition = -1;
                recycleVelocityTracker();
                break;
        }
        // While sliding, every event is consumed so the list itself does not scroll.
        return true;
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Platform touch slop, scaled for screen density, used to tell a horizontal drag from a
        // tap.
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }
}
