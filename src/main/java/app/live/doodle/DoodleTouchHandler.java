/*
 * Turns local drags on a doodle view into outgoing stroke messages. At the start of a drag it
 * sends the line's pen settings and then point 0. Each move sends the next point, and the end
 * sends a final point marked last and moves on to the next line number. Touch positions go through
 * toX and toY and are then scaled by the callback's ratios into the 1024 by 1325 reference space.
 * In edit mode the start and move sends are skipped, but the end still sends its point and
 * advances the line.
 */
package app.live.doodle;

import android.graphics.Color;
import android.view.MotionEvent;

import app.widget.doodle.DoodleColor;
import app.widget.doodle.DoodleGestureDetector;

import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

/**
 * 处理涂鸦触摸事件
 */
public class DoodleTouchHandler extends DoodleGestureDetector {
    public final DoodleBitmapCallback bitmapCallback;

    public DoodleTouchHandler(DoodleBitmapCallback bitmapCallback, DoodleView view, DoodleGestureDetector.GestureCallback callback) {
        super(view, callback);
        this.bitmapCallback = bitmapCallback;
    }

    /**
     * lineIndex grows by one per finished drag and is never reset here; pointIndex starts again
     * from 0 on each line.
     */
    public int lineIndex = 0;
    public int pointIndex = 0;


    @Override
    public void onScrollBegin(MotionEvent event) {
        super.onScrollBegin(event);
        if (doodleView.isEditMode()) return;
        int color = !bitmapCallback.presenter.playLivePresenter.liveRoomPresenter.debugFlag ?
                Color.parseColor(DoodleOpernPresenter.RED_COLOR) : Color.parseColor(DoodleOpernPresenter.BLUE_COLOR);
        doodleView.setColor(new DoodleColor(color));
        pointIndex = 0;
        //发送颜色
        bitmapCallback.presenter.sendLine102(lineIndex);
        float x = doodleView.toX(event.getX());
        float y = doodleView.toY(event.getY());
        // Example: a canvas x of 100 with widthScale 2.0 is sent as 200.
        bitmapCallback.presenter.sendSpot101(lineIndex, pointIndex, x * bitmapCallback.widthScale, y * bitmapCallback.heightScale, false);
        pointIndex++;
    }


    @Override
    public void onScrollEnd(MotionEvent event) {
        super.onScrollEnd(event);
        float x = doodleView.toX(event.getX());
        float y = doodleView.toY(event.getY());
        bitmapCallback.presenter.sendSpot101(lineIndex, pointIndex, x * bitmapCallback.widthScale, y * bitmapCallback.heightScale, true);
        lineIndex += 1;
    }

    @Override
    public boolean onScroll(MotionEvent e, MotionEvent motionEvent1, float v, float y) {
        boolean onScroll = super.onScroll(e, motionEvent1, v, y);
        if (doodleView.isEditMode()) return onScroll;
        float x = doodleView.toX(motionEvent1.getX());
        float y2 = doodleView.toY(motionEvent1.getY());
        bitmapCallback.presenter.sendSpot101(lineIndex, pointIndex, x * bitmapCallback.widthScale, y2 * bitmapCallback.heightScale, false);
        pointIndex++;
        return onScroll;
    }
}
