/*
 * Converts packed RGB pixels into an NV21 YUV buffer, turns NV21 data back into a Bitmap through
 * an in-memory JPEG, and resizes or rotates bitmaps with Matrix transforms and
 * Bitmap.createBitmap. The methods keep no state and do not call one another.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {
    /**
     * outYuv must hold at least width*height*3/2 bytes: a full luma plane, then interleaved V,U
     * chroma. rgbs is read row by row, and any alpha byte is ignored.
     */
    public static void convertRgbToYuv(byte[] outYuv, int[] rgbs, int width, int height) {
        int R, G, B, Y, U, V;
        int index = 0;
        int pixelIndex = 0;
        int uPos = width * height;

        for (int j = 0; j < height; ++j) {
            for (int i = 0; i < width; ++i) {
                int pixel = rgbs[pixelIndex];
                R = (rgbs[pixelIndex] & 0xff0000) >> 16;
                G = (rgbs[pixelIndex] & 0xff00) >> 8;
                B = (rgbs[pixelIndex] & 0xff) >> 0;

                // Integer weights with offsets: white (255,255,255) gives
                // Y=((56100+128)>>8)+16=235 and U=V=128, while black gives Y=16.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                outYuv[index++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma is written only on even rows at an even pixelIndex, so for an even width
                // one V,U pair covers each 2x2 block, with V first as NV21 orders it.
                if (j % 2 == 0 && pixelIndex % 2 == 0) {
                    outYuv[uPos++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    outYuv[uPos++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                ++pixelIndex;
            }
        }
    }

    public static Bitmap decodeYuv(byte[] yuv, int width, int height) {
        Bitmap bmp = null;
        YuvImage yuvImage = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, baos);
        byte[] byteArray = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The SoftReference is read straight back into a strong local, so the caller gets an
        // ordinary reference; a failed decode returns null.
        SoftReference<Bitmap> bufBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options));
        bmp = bufBitmap.get();
        return bmp;
    }

    public static Drawable rotateAndScale(Drawable drawable, float rotateDegree,int newWidth,int newHeight)
    {
        Matrix matrix = new Matrix();
        // Throws ClassCastException unless the drawable is a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        //设置旋转角度
        matrix.setRotate(rotateDegree);

        //压缩或放大图片
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        AppLog.error("BitmapUtils","width:" + oldWidth);
        AppLog.error("BitmapUtils","height:" + oldHeight);

        // The factors come from the unrotated size and are applied after the rotation; at 0
        // degrees, 100x200 with newWidth 300 and newHeight 400 gives factors 3 and 2, and the
        // result is 300x400.
        matrix.postScale((float)newWidth / oldWidth ,(float) newHeight / oldHeight);

        //重新绘制新的bitmap
        bitmap = Bitmap.createBitmap(bitmap,0,0,oldWidth,oldHeight,matrix,true);

        int newBitmapWidth = bitmap.getWidth();
        int newBitmapHeight = bitmap.getHeight();

        AppLog.error("BitmapUtils","newWidth" + bitmap.getWidth());
        AppLog.error("BitmapUtils","newHeight" + bitmap.getHeight());

        return new BitmapDrawable(bitmap);
    }

    /*
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Float division keeps fractional factors: 200x100 to 100x100 gives 0.5 and 1.0; the final
        // true turns on filtering while resampling.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }
}
