/*
 * Replays a remote doodle stroke on a local DoodleView from numbered scroll points: onScrollPoint
 * scales each point into the local canvas, stores it in points, and draws a quadratic segment
 * through drawQuad once both ends of that segment have arrived. Index 0 starts a PathStrokeItem
 * built by createStroke; a point flagged as end, or a timer restarted on every point, calls
 * finishScroll to draw what is left and commit the stroke. configure sets pen, size, colour and
 * scale ahead of time; scaleWidth and scaleHeight are static and so shared by every instance.
 */
package app.live.doodle;

import android.graphics.Color;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.SparseArray;

import app.image2.CountdownTimer;
import app.log.AppLog;
import app.main.client.ui.widget.doodle.PathStrokeItem;
import app.widget.doodle.PenType;
import app.widget.doodle.DoodleColor;
import app.main.client.ui.widget.doodle.core.DoodleCanvas;
import app.main.client.ui.widget.doodle.core.StrokeColor;
import app.widget.doodle.core.DoodlePen;
import app.main.client.ui.widget.doodle.core.StrokeShape;

import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

public class DoodleUtil {
    public DoodleView doodleView;
    public PathStrokeItem currentStroke;
    public Path currentPath;
    //点 x, y, 是否已绘制, 是否结束
    public SparseArray<float[]> points = new SparseArray<>();
    // 实时滚动时，最后一个连接点位置
    public int lastIndex;
    // 实时滚动一句，开始点位置
    public int drawnCount = 0;

    //绘画点线时画笔参数
    public DoodlePen pen;
    /**
     * A penSize of 0 or a null pen makes createStroke fall back to the canvas's current size and
     * pen.
     */
    public float penSize;
    /**
     * An empty colorHex makes createStroke derive the colour from the canvas instead.
     */
    public String colorHex;
    //缩放宽高
    public static float scaleWidth;
    public static float scaleHeight;
    //是否收到滚动结束
    public boolean endReached = false;
    public CountdownTimer scrollTimer;

    /**
     * @param width scaleX
     */
    public void configure(DoodleView doodleView, int pos, int size, String color, final float width, final float height) {
        this.doodleView = doodleView;
        scaleWidth = width;
        scaleHeight = height;
        penSize = size;
        colorHex = color;
        pen = (pos == 16 ? PenType.ERASER : PenType.BRUSH);
        AppLog.debug("DoodleUtil CustomCmdMsg", "scaleWidth=" + scaleWidth + " scaleHeight=" + scaleHeight);
        applyStyle();
    }

    public void onScrollPoint(DoodleView doodleView, int index, float x, float y, int pageIndex, boolean end) {
        this.doodleView = doodleView;
        // A zero scale is computed from the local canvas against a 1024 by 1325 reference: a
        // 512-wide canvas gives scaleWidth 2, so an incoming x of 800 lands at 400.
        if (scaleWidth == 0) {
            //以接收方的为标准,需要根据接收方的宽高获取scale
            scaleWidth = 1024.0F / doodleView.getCanvasSizeWidth();
        }
        if (scaleHeight == 0) {
            //以接收方的为标准,需要根据接收方的宽高获取scale
            scaleHeight = 1325.0F / this.doodleView.getCanvasSizeHeight();
        }

        x /= scaleWidth;
        y /= scaleHeight;

        // Index 0 reuses any existing Path and only moves to the new point instead of resetting
        // it, then wraps it in a fresh stroke.
        if (index == 0) { //新起滑动
            AppLog.debug("DoodleUtil", "doodle onScrollBegin");
            this.doodleView.setScrollingDoodle(true);
            if (currentPath == null) {
                currentPath = new Path();
            }
            currentPath.moveTo(x, y);
            currentStroke = createStroke(this.doodleView, currentPath);
            this.doodleView.startItemDrawing(currentStroke);
            this.doodleView.refresh();
        }

        points.put(index, new float[]{x, y, 0, end ? 1 : 0});

        // lastIndex only grows, so points arriving out of order leave it at the highest index
        // seen.
        if (lastIndex < index) {
            lastIndex = index;
        }

        //绘画曲线
        for (int i = drawnCount; i <= lastIndex; i++) {
            if (i == 0) {
                continue;
            }

            float[] pre = points.get(i);
            float[] last = points.get(i - 1);

            if (pre == null || last == null) {
                break;
            }

            if (1 == last[2]) {
                continue;
            }

            drawnCount++;
            // The newer point goes in as x, y and the older one as the control point.
            if (drawQuad(pre[0], pre[1], last[0], last[1], i, lastIndex)) {
                last[2] = 1;//标志记已绘制
            }

            // 滑动结束标志
            if (1 == pre[3]) {
                endReached = true;
                finishScroll();
            }
        }

        //滑动结束标志未到达时，定时强制结束滑动
        if (endReached) {
            if (scrollTimer != null && scrollTimer.isRunning()) {
                scrollTimer.cancel();
            }
        } else {
            if (scrollTimer == null) {
                scrollTimer = new CountdownTimer(value -> {
                    // The callback resets lastIndex and drops the timer so the next point builds a
                    // new one; finishScroll runs only if the end flag was not seen.
                    if (endReached) {
                        lastIndex = 0;
                        scrollTimer = null;
                        return;
                    }
                    finishScroll();
                    lastIndex = 0;
                    scrollTimer = null;
                });
            }
            if (scrollTimer.isRunning()) {
                scrollTimer.cancel();
            }

            scrollTimer.start(2000, 1);
        }
    }

    /**
     * Curves from the path's current end, with (prevX, prevY) as control point, to the midpoint of
     * the two points: prev (0,0) and new (10,20) end the curve at (5,10). Returns false without
     * drawing when no stroke or view is set.
     */
    public final boolean drawQuad(float x, float y, float prevX, float prevY, int i, int latsIndex) {
        if (currentPath == null || currentStroke == null || doodleView == null) {
            return false;
        }

        float x2 = (x + prevX) / 2;
        float y2 = (y + prevY) / 2;
        currentPath.quadTo(prevX, prevY, x2, y2);
        currentStroke.setPath(currentPath);

        AppLog.debug("DoodleUtil", "draw x1:" + prevX + ",y1:" + prevY + ",x2:" + x2 + ",y2:" + y2);
        doodleView.refresh();
        return true;
    }

    /**
     * Builds a stroke from the configured pen and size, falling back to the canvas's own when
     * unset. With no colorHex the canvas colour is used, swapping #FF484A and #4A90E2 with each
     * other; any other colour is kept as is.
     */
    public final PathStrokeItem createStroke(DoodleCanvas renderer, Path mPath) {
        if (pen == null) {
            pen = renderer.getPen();
            pen.copy();
        }

        if (penSize == 0) {
            penSize = renderer.getSize();
        }

        StrokeColor color = renderer.getColor();
        if (TextUtils.isEmpty(colorHex)) {
            if (color instanceof DoodleColor) {
                int c = ((DoodleColor) color).getColorInt();
                int r = Color.parseColor("#FF484A");
                int b = Color.parseColor("#4A90E2");

                if (c == r) {
                    c = b;
                } else if (c == b) {
                    c = r;
                }
                color = new DoodleColor(c);
            }
        } else {
            color = new DoodleColor(Color.parseColor(colorHex));
        }

        PathStrokeItem stroke = new PathStrokeItem(renderer);
        StrokeShape shape = renderer.getShape();
        shape.copy();
        stroke.setShape(shape);
        stroke.setPen(pen);
        stroke.setSize(penSize);
        stroke.setColor(color);
        stroke.setPath(mPath);

        // Only a DoodleView renderer gets a penState from PenType.COPY's factory; any other canvas
        // gets null.
        if (renderer instanceof DoodleView) {
            stroke.penState = PenType.COPY.getStateFactory().create();
        } else {
            stroke.penState = null;
        }
        return stroke;
    }

    /**
     * Applies the configured pen, size and colour to a stroke in progress; with no current stroke
     * it does nothing.
     */
    public final void applyStyle() {
        if (currentStroke != null) {
            currentStroke.setPen(pen);
            currentStroke.setSize(penSize);
            currentStroke.setColor(new DoodleColor(Color.parseColor(colorHex)));
        }
    }

    /**
     * When drawnCount lags lastIndex, draws each stored undrawn segment ending before lastIndex,
     * skipping gaps rather than stopping at them, then clears the scrolling flag and commits the
     * stroke if the view allows; doodleView must already be set.
     */
    public final void finishScroll() {
        if (drawnCount != lastIndex) {
            // 提交剩余数据
            for (int i = 1; i < lastIndex; i++) {
                float[] pre = points.get(i);
                float[] last = points.get(i - 1);
                if (pre == null || last == null) {
                    continue;
                }

                if (1 == last[2]) {
                    continue;
                }

                if (drawQuad(pre[0], pre[1], last[0], last[1], i, lastIndex)) {
                    last[2] = 1;//标志记已绘制
                }
            }
        }

        doodleView.setScrollingDoodle(false);
        if (currentStroke != null && doodleView.canCommitItem()) {
            doodleView.commitItem(currentStroke);
            AppLog.debug("DoodleUtil", "doodle onScrollEnd");
        }
    }
}
