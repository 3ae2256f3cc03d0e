/*
 * Renders a circular progress view: a background ring, a progress arc swept clockwise from a start
 * point, the progress value as centered text, and a draggable thumb icon at the arc's end.
 * onSizeChanged fixes the center and ring radius, which onDraw, isThumbHit and the nested
 * ArcGeometry helper share to locate the thumb. A touch that lands on the thumb starts a drag,
 * each move turns the touch angle into progress, and the listener hears every change and the
 * release. Progress is stored relative to originProgress, with max holding only the span above it.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.image2.DensityUtils;

import cn.zenrevik.applibrary.R;

/**
 * Both the drawn arc and the touch mapping measure angles clockwise, because screen y grows
 * downward.
 */
public class RoundProgressBar extends View {

    /**
     * Centerline radius of the ring, only recomputed in onSizeChanged.
     */
    public int radius;
    public int centerX;
    public int centerY;
    /**
     * Measured clockwise from 12 o'clock, since onDraw adds 270 to reach Canvas degrees; the
     * default 90 starts the arc at 3 o'clock.
     */
    public int startAngle = 90;
    public int circleColor;//背景环颜色
    public int circleProgressColor;//进度环颜色
    public int textColor;//中间进度文字的颜色
    public float textSize;
    public float roundWidth;//圆环的宽度
    /**
     * Span above originProgress, not an absolute value; it divides the sweep and thumb angle, so
     * it must be nonzero.
     */
    public int max;//最大进度
    /**
     * Relative to originProgress, kept within 0..max.
     */
    public int currentProgress;//当前进度
    public int originProgress; // 起始进度值
    /**
     * True only between an ACTION_DOWN that hit the thumb and the next ACTION_UP; it selects which
     * thumb icon is drawn.
     */
    public boolean dragging = false;

    public Paint paint = new Paint();
    public Drawable thumbIcon;
    public Drawable thumbIconPressed;
    public OnProgressChangeListener changeListener;
    /**
     * These end up holding the pressed icon's half sizes because that icon is measured last, and
     * the hit box uses them.
     */
    public int thumbHalfWidth, thumbHalfHeight;
    public int thumbRadius;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defTyleAttr) {
        super(context, attrs, defTyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性值和默认值
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth,
                DensityUtils.dpToPx(3f)); //默认值转成px
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpTextColor, Color.BLACK);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpTextSize, DensityUtils.spToPx(15f)); //默认值转成px
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_imageMax, 100);

        /*构造小圈*/
        thumbIcon = mTypedArray.getDrawable(R.styleable.RoundProgressBar_thumbIcon);
        if (thumbIcon == null) {
            thumbIcon = getResources().getDrawable(R.drawable.progress_round_thumb);
        }
        // When the size attribute is set, the same value is used for both width and height, making
        // the thumb square; otherwise each side falls back to the intrinsic size.
        thumbHalfHeight = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_thumbIconWidthHeight, thumbIcon.getIntrinsicHeight()) / 2;
        thumbHalfWidth = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_thumbIconWidthHeight, thumbIcon.getIntrinsicWidth()) / 2;

        // Bounds are centered on the origin so that translating the canvas to an arc point centers
        // the icon on it.
        thumbIcon.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        thumbIconPressed = mTypedArray.getDrawable(R.styleable.RoundProgressBar_thumbIconPress);
        if (thumbIconPressed == null) {
            thumbIconPressed = getResources().getDrawable(R.drawable.progress_round_thumb);
        }
        thumbHalfHeight = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_thumbIconPressWidthHeight, thumbIconPressed.getIntrinsicHeight()) / 2;
        thumbHalfWidth = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_thumbIconPressWidthHeight, thumbIconPressed.getIntrinsicWidth()) / 2;

        thumbIconPressed.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        thumbRadius = thumbHalfHeight;
        mTypedArray.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2; //获取圆心的x坐标
        centerY = h / 2; //获取圆心的y坐标
        // Leaves room for half the stroke and the thumb inside the view, e.g. w=200, h=300,
        // roundWidth=6, thumbRadius=10 gives min(100,150)-3-10 = 87.
        radius = (int) (Math.min(centerX, centerY) - roundWidth / 2 - thumbRadius); //圆环的半径
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(centerX, centerY, radius, paint); //画出圆环
        // Resets the stroke width so the text is drawn as a plain fill.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        String percent = formatProgressText(currentProgress);
        float textLen = paint.measureText(percent);
        // Using textSize/2 below the center as the baseline only roughly centers the digits
        // vertically.
        canvas.drawText(percent, centerX - textLen / 2, centerY + textSize / 2, paint); //画出进度数值

        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleProgressColor);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius); //用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // Integer arithmetic, e.g. progress 25 of max 100 gives 9000/100 = 90 degrees, ending at 6
        // o'clock with the default start.
        canvas.drawArc(oval, startAngle + 270, 360 * currentProgress / max, false, paint); //根据进度画圆弧

        // Same angle as the sweep, so the thumb sits on the arc's end; with the default start this
        // gives (360+90)%360 = 90.
        PointF cp = ArcGeometry.pointOnArc(centerX, centerY, radius, currentProgress * 360 / max, 270 + startAngle);

        canvas.save();
        canvas.translate(cp.x, cp.y);
        if (dragging) {
            thumbIconPressed.draw(canvas);
        } else {
            thumbIcon.draw(canvas);
        }
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down press away from the thumb is left to the superclass, so the view does not
                // take the gesture.
                if (isThumbHit(x, y)) {
                    dragging = true;
                    updateProgressFromTouch(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromTouch(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Every up clears the drag, redraws to swap back to the normal icon, and notifies
                // the listener even when no drag was in progress.
                dragging = false;
                invalidate();
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(max, getProgress());
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // The stored span divides the arc and the thumb, so it must stay above 0.
        if (max <= originProgress) {
            throw new IllegalArgumentException("max not more than origin progress");
        }
        // Stores the span, e.g. origin 10 and setMax(110) give max 100; setOrginProgress must come
        // first, because a later origin change does not update this span.
        this.max = max - originProgress;
    }

    public synchronized int getProgress() {
        return currentProgress + originProgress;
    }

    public synchronized void setProgress(int progress) {
        // Clamps into the span, e.g. origin 10, span 100: setProgress(5) gives 0 and
        // setProgress(200) gives 100; postInvalidate lets callers on other threads request the
        // redraw.
        progress -= originProgress;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            currentProgress = progress;
            postInvalidate();
        }
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        // Neither this nor the color setters redraw, and the radius keeps the old width until the
        // next size change.
        this.roundWidth = roundWidth;
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOrginProgress(int orginProgress) {
        originProgress = orginProgress;
    }

    /**
     * 默认显示进度
     */
    public final String formatProgressText(int p) {
        // Shows the absolute value, adding the origin back to the relative progress.
        return (p + originProgress) + "";
    }

    public final boolean isThumbHit(int x, int y) {
        PointF cp = ArcGeometry.pointOnArc(centerX, centerY, radius, currentProgress * 360 / max, 270 + startAngle);
        // A strict rectangle test around the thumb center, using the pressed icon's half sizes.
        return Math.abs(x - cp.x) < thumbHalfWidth && Math.abs(y - cp.y) < thumbHalfHeight;
    }

    public final void updateProgressFromTouch(int x, int y) {
        // Moves the touch into center-relative coordinates, which match centerX and centerY once
        // onSizeChanged has run.
        x = x - getWidth() / 2;
        y = y - getHeight() / 2;

        double angle = Math.atan2(y, x);

        // Converts atan2's radians in (-π, π] into half-turns in [0, 2), so one full turn spans 2.
        angle = ((angle / Math.PI) + 2) % 2;

        // Shifts the angle so that 0 falls on the start point; with the default startAngle the
        // shift is 0.
        double offsetAngle = (90 - startAngle) / 180f;

        // E.g. a touch straight below center gives atan2 = π/2, i.e. 0.5 half-turns, so 0.5*100/2
        // = 25 of max 100, matching the thumb drawn at 90 degrees; the result lies in 0..max-1.
        currentProgress = (int) (((angle + offsetAngle) % 2d) * max / 2d);

        if (changeListener != null) {
            // The listener gets the span and the absolute progress, not the relative value.
            changeListener.onProgressChanged(max, getProgress());
        }

        invalidate();
    }

    /**
     * 圆弧计算辅助类
     */
    public static class ArcGeometry {

        /**
         * 计算以x,y为圆心、半径为radius、顺时针度数为angle的点
         */
        public static PointF pointOnCircle(float x, float y, float radius, float angle) {
            final float newx;
            final float newy;
            float rad = (float) (angle * Math.PI / 180);
            // Every branch works out to x + r·cos(angle), y + r·sin(angle) with y pointing down,
            // so angles grow clockwise from 3 o'clock; e.g. 90 gives the point directly below the
            // center.
            if (angle < 90) {
                newx = x + radius * (float) Math.cos(rad);
                newy = y + radius * (float) Math.sin(rad);
            } else if (angle == 90) {
                newx = x;
                newy = y + radius;
            } else if (angle > 90 && angle < 180) {
                rad = (float) ((180 - angle) * Math.PI / 180);
                newx = x - radius * (float) Math.cos(rad);
                newy = y + radius * (float) Math.sin(rad);
            } else if (angle == 180) {
                newx = x - radius;
                newy = y;
            } else if (angle > 180 && angle < 270) {
                rad = (float) ((angle - 180) * Math.PI / 180);
                newx = x - radius * (float) Math.cos(rad);
                newy = y - radius * (float) Math.sin(rad);
            } else if (angle == 270) {
                newx = x;
                newy = y - radius;
            } else {
                rad = (float) ((360 - angle) * Math.PI / 180);
                newx = x + radius * (float) Math.cos(rad);
                newy = y - radius * (float) Math.sin(rad);
            }
            return new PointF(newx, newy);
        }

        public static PointF pointOnArc(float x, float y, float radius, float progressAngle, float startAngle) {
            // Wraps the sum into 0..359, e.g. start 360 plus progress 90 gives 90.
            float angle = (startAngle + progressAngle) % 360;
            return pointOnCircle(x, y, radius, angle);
        }

    }

    /**
     * Both callbacks receive the span max and the absolute progress; the first fires on each drag
     * update, the second on every ACTION_UP.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int max, int progress);

        void onStopTrackingTouch(int max, int progress);
    }
}
