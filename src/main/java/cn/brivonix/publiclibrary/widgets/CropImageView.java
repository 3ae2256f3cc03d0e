/*
 * Holds a bitmap together with the output size, zoom and rotation, and draws the bitmap scaled to
 * cover a centred frame that has the output's aspect. The same matrix method places the bitmap
 * twice: on screen against the frame, and in getCropImage against a rectangle of the output size.
 * Because of this, the pixels that lie inside the frame are the ones that end up in the output.
 * getCropImage needs initCropSize to have produced positive sizes, because createBitmap rejects a
 * zero width or height.
 */
package cn.brivonix.publiclibrary.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Shows a picture under a crop frame of the requested aspect; the picture can be zoomed and
 * turned. getCropImage gives the part inside the frame, at the requested size, as JPEG.
 */
public class CropImageView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap;
    public String errorHint;
    public int outWidth;
    public int outHeight;
    public float zoom = 1f;
    public int rotation;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The output size and the picture's size; the frame takes the output's aspect. */
    public void initCropSize(int outWidth, int outHeight, int bitmapWidth, int bitmapHeight) {
        // A size of zero or less falls back to the picture's own: (0, 0, 1200, 900) crops at
        // 1200x900. Zoom and rotation are reset for the new picture.
        this.outWidth = outWidth > 0 ? outWidth : bitmapWidth;
        this.outHeight = outHeight > 0 ? outHeight : bitmapHeight;
        zoom = 1f;
        rotation = 0;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setErrorHint(String hint) {
        this.errorHint = hint;
        invalidate();
    }

    /** Zooms out (true) or in (false) by a step; never smaller than the frame. */
    public void setImageZoom(boolean out) {
        // Each step is a factor of 1.2, and the floor of 1 keeps the picture covering the frame:
        // zooming out from 1.2 gives 1.0, and zooming out from 1.0 stays at 1.0.
        zoom = Math.max(1f, out ? zoom / 1.2f : zoom * 1.2f);
        invalidate();
    }

    /** Turns the picture a quarter to the left (true) or right (false). */
    public void setImageRotate(boolean left) {
        // Adding 270 is a quarter turn back modulo 360: turning left from 0 gives 270, and turning
        // right from there gives 0 again.
        rotation = (rotation + (left ? 270 : 90)) % 360;
        invalidate();
    }

    public RectF frameRect(float width, float height) {
        // Example: a 1000x1000 view with output 300x600 has aspect 0.5. A width of 800 would need
        // a height of 1600, which is too tall, so the height becomes 800 and the width 400.
        // Math.max guards against a zero output height.
        float aspect = outWidth / (float) Math.max(1, outHeight);
        float w = width * 0.8f;
        float h = w / aspect;
        if (h > height * 0.8f) {
            h = height * 0.8f;
            w = h * aspect;
        }
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** The picture fills the frame (times the zoom), turned about its centre. */
    public Matrix matrix(RectF target) {
        boolean turned = rotation % 180 != 0;
        // A quarter turn swaps which picture side must cover which target side.
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        // The larger ratio makes the picture cover the target on both axes: a 2000x1000 bitmap
        // into 800x600 takes max(0.4, 0.6) = 0.6 and becomes 1200x600.
        float scale = Math.max(target.width() / bw, target.height() / bh) * zoom;
        Matrix m = new Matrix();
        // Because each step is applied after the one before, the bitmap is centred on the origin,
        // turned, scaled, and then its centre is moved to the target's centre.
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postRotate(rotation);
        m.postScale(scale, scale);
        m.postTranslate(target.centerX(), target.centerY());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            if (errorHint != null) {
                canvas.drawText(errorHint, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF rect = frameRect(getWidth(), getHeight());
        // The frame is drawn after the bitmap so that it stays on top.
        canvas.drawBitmap(bitmap, matrix(rect), paint);
        canvas.drawRect(rect, frame);
    }

    /** The framed part at the output size, as JPEG bytes; null without a picture. */
    public byte[] getCropImage() {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The output rectangle has the frame's aspect, so the same cover scale and centring
        // reproduce what the frame showed, now at the output size.
        new Canvas(out).drawBitmap(bitmap, matrix(new RectF(0, 0, outWidth, outHeight)), paint);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The JPEG bytes are already written, so the temporary bitmap's memory can be released at
        // once.
        out.recycle();
        return bytes.toByteArray();
    }
}
