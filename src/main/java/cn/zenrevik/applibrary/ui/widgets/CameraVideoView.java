/*
 * Camera preview view that feeds frames to VisionControl. init reads the vision mode attribute and
 * adds a full-size TextureView. Once the TextureView's surface exists, init wraps it in a Surface
 * for VisionControl, whose status callback is logged and forwarded to imageProcessCallback.
 * startProcessing instead routes bitmaps from two sources, USB data messages and the camera's
 * frame callback, through processBitmap. When VisionControl.isAoA is false, the view starts the
 * camera preview itself in init and stops it when detached.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.usb.accessory.UsbHelper;
import app.usb.accessory.protocol.CameraStatusMessages;
import app.usb.accessory.protocol.CalibrationMessages;
import app.camera.CameraControl;
import app.image2.AppContext;
import app.image3.BitmapUtils;
import app.log.AppLog;

import cn.zenrevik.applibrary.R;
import cn.zenrevik.piano.control.VisionControl;

import java.io.ByteArrayInputStream;

public class CameraVideoView extends FrameLayout {

    public int frameWidth;
    public int frameHeight;
    public TextureView textureView;
    /**
     * Defaults to 0 when the attribute is absent; setMode keeps this field and VisionControl in
     * step, while writing the field directly does not reach VisionControl.
     */
    public int visionMode = 0;
    public VisionControl.ImageProcessCallback imageProcessCallback;

    public CameraVideoView(@NonNull Context context) {
        this(context, null);
    }

    public CameraVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CameraVideoView);
        visionMode = array.getInteger(R.styleable.CameraVideoView_visionMode, 0);
        VisionControl.setVisionMode(visionMode);
        array.recycle();

        textureView = new TextureView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(layoutParams);
        addView(textureView);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Surface surface = new Surface(surfaceTexture);
                VisionControl.provideVideoFrame4surfaceView(surface, (cameraCode, staCode) -> {
                    AppLog.debug("CameraVideoView", "cameraCode：" + CameraStatusMessages.describeCode(cameraCode) + " staCode:" + CalibrationMessages.describeCalibrationCode(staCode));
                    // The callback field is read each time a status arrives, so setting it after
                    // the surface appears still takes effect; with null the status is only logged.
                    if (imageProcessCallback != null) {
                        AppContext.post(() -> {
                            imageProcessCallback.getImageProcess(cameraCode, staCode);
                        });

                    }
                });
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                AppLog.info("CameraVideoView", "width=" + width + " height=" + height);
                // Only size changes update these, so they stay 0 after the surface first becomes
                // available until a resize is reported.
                frameWidth = width;
                frameHeight = height;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        if (!VisionControl.isAoA) {
            CameraControl.getInstance().startPreview();
            CameraControl.getInstance().setPreviewSize(1920, 1080);
        }
    }

    public void setPreviewVisible(boolean visible) {
        // GONE also removes the TextureView from layout, not just from sight.
        textureView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startProcessing() {
        // 104 类型数据跳过前 12 字节后解码为图片
        UsbHelper.getInstance().setDataListener((byte_data_type, data) -> {
            // Only messages of type 104 are decoded; any other type is ignored, and an empty
            // payload is dropped before decoding.
            if (byte_data_type == 104) {
                if (data.length == 0){
                    return;
                }
                Bitmap bm = BitmapFactory.decodeStream(new ByteArrayInputStream(data, 12, data.length - 12));
                processBitmap(bm);
            }
        });

        // 直接从相机处理数据
        CameraControl.getInstance().setFrameCallback(data -> {
            //摄像头接口返回的data数据是每360*1920为一区域，如1080就是3段
            Bitmap bm = BitmapUtils.decodeYuv(VisionControl.yuvuv420HeightCut(data, 1920, 1080, 3), 1920, 360);
            processBitmap(bm);
        });

        CameraControl.getInstance().setSurface(null);
    }

    public final void processBitmap(Bitmap bm) {
        if (bm == null) {
            AppLog.error("CameraVideoView", "bitmap == null");
            return;
        }
        // The bitmap is recycled right after this call returns, so VisionControl must take what it
        // needs during the call; a null from either decoder is logged and skipped.
        VisionControl.provideVideoFrame4Data(bm);
        bm.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same isAoA check as in init, pairing this stopPreview with the startPreview there.
        if (!VisionControl.isAoA) {
            CameraControl.getInstance().stopPreview();
        }
    }

    public void setImageProcessCallback(VisionControl.ImageProcessCallback imageProcessCallback) {
        this.imageProcessCallback = imageProcessCallback;
    }

    public void setMode(int mode) {
        this.visionMode = mode;
        VisionControl.setVisionMode(mode);
    }
}
