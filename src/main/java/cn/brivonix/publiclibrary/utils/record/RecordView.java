/*
 * Animated voice waveform drawn on the CustomSurfaceView thread. Each frame, updatePoints
 * recomputes the shared x positions and one y array per amplitudes entry, storing the arrays in
 * pointsCache. drawWaves then clears the background and joins the points with line segments,
 * drawing the first wave thicker than the rest. Wave height scales with the value passed to
 * setVolume, and the phase advances with elapsed time.
 */
package cn.brivonix.publiclibrary.utils.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class RecordView extends CustomSurfaceView {

    public int backgroundColor = Color.WHITE;
    public int waveColor = Color.parseColor("#00CED1");
    public Paint paint;
    public int width;
    public int height;
    public int centerY;
    public float[] xs;
    public float[] ys;

    public int mainStrokeWidth = 7;
    public int subStrokeWidth = 2;

    /**
     * Each value is also its pointsCache key, so the values must be distinct. The negative value
     * draws a mirrored wave.
     */
    public float[] amplitudes = { 0.5f, 0.3f, 0.1f, -0.1f };
    public int steps = 32 * 2;

    public int volume = 0;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initPaint();
    }

    public final void initAttrs(AttributeSet attrs) {
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(waveColor);
        paint.setStrokeWidth(mainStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setVolume(int volume){
        this.volume = volume;
    }

    @Override
    public void drawFrame(Canvas canvas, long deltaTime) {
        updatePoints(canvas, deltaTime);
        drawWaves(canvas);
    }

    public Map<Float, float[]> pointsCache = new java.util.HashMap<>();

    public final void drawWaves(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        for (int k = 0; k < amplitudes.length; k++) {
            float amplitude = amplitudes[k];
            // This depends on updatePoints having filled xs and the cache earlier in the same
            // frame, which drawFrame ensures by calling it first.
            float[] ys = pointsCache.get(amplitude);
            for (int i = 1; i <= steps; i++) {
                if (k == 0) {
                    paint.setStrokeWidth(mainStrokeWidth);
                } else {
                    paint.setStrokeWidth(subStrokeWidth);
                }
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
            }
        }
    }

    public final void updatePoints(Canvas canvas, long deltaTime) {
        // 相位
        float phase = deltaTime / 100f;

        pointsCache.clear();

        width = canvas.getWidth();
        height = canvas.getHeight();
        centerY = height / 2;

        xs = new float[steps + 1];
        float step = width / (float)steps;

        for (float amplitude : amplitudes) {
            ys = new float[steps + 1];
            for (int i = 0; i <= steps; i++) {
                float x = i * step;
                xs[i] = x;

                // The envelope rises and falls linearly. With steps 64, point 0 gets 0, point 31
                // gets 31, point 32 peaks at 32 and point 64 returns to 0, so the wave tapers to
                // the center line at both edges.
                if (i < steps / 2) {
                    this.amplitude = i;
                } else {
                    this.amplitude = steps - i;
                }

                ys[i] = computeY(x, phase, this.amplitude * amplitude);
            }
            pointsCache.put(amplitude, ys);
        }
    }

    public float amplitude;

    public final float computeY(float x, float phase, float amplitude) {
        // x is in pixels but is treated as degrees, so a canvas 1080 pixels wide spans 1080
        // degrees, which is three sine periods.
        double radians = toRadians(x);
        float vol = (this.volume + 10) / 30f;
        // With volume 20, vol is 1. At the peak envelope of 32 and amplitude 0.5, the swing is 300
        // * 16 / 64 = 75 pixels. At volume 0, vol is 1/3, so the waves stay visible.
        return (float)(centerY - 300 * Math.sin(radians + phase) * vol * amplitude / steps);
    }

    public final double toRadians(double degrees) {
        return degrees * Math.PI / 180D;
    }
}
