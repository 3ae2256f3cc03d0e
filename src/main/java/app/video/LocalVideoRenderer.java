/*
 * Draws one TRTC user's stream onto the TextureView of a TXCloudVideoView with OpenGL on a private
 * HandlerThread. onRenderVideoFrame filters frames by user and stream type and posts them as
 * MSG_DRAW_FRAME; drawFrame, on the render thread, creates the EGL context and filter on first
 * use, recomputes coordinates when the frame or view size changes, and draws texture frames with
 * YuvFilter or byte frames with RgbFilter. Surface callbacks on the main thread set surfaceTexture
 * and viewSize, which the render thread reads, and frames are dropped until a surface exists. stop
 * releases EGL and ends the thread.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.Point;
import app.video.egl.EglCore;
import app.video.gl.Rotation;
import app.video.gl.RgbFilter;
import app.video.gl.TextureUtils;
import app.video.gl.YuvFilter;

import app.image2.DensityUtils;

import cn.zenrevik.piano.control.VisionControl;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 在独立线程中用 OpenGL 把 TRTC 视频帧绘制到 TXCloudVideoView 的 TextureView 上
 */
public class LocalVideoRenderer implements TRTCCloudListener.TRTCVideoRenderListener, Handler.Callback {

    public Point viewSize = new Point();
    /**
     * Draw size from the last coordinate computation; a mismatch with a new size triggers
     * recomputation.
     */
    public Point frameSize = new Point();
    /**
     * View size at the last coordinate computation; its height also stands in for viewHeight when
     * that is 0.
     */
    public Point lastViewSize = new Point();
    /**
     * 当前帧的类型：0 为纹理帧，1 为 I420 字节帧
     */
    public int bufferMode = 0;
    /**
     * Created lazily on the render thread and used only there; null means the next frame tries to
     * create it.
     */
    public EglCore eglCore;
    public SurfaceTexture surfaceTexture;
    public YuvFilter filter;
    public TXCloudVideoView videoView;
    public int viewHeight = 0;

    public TRTCCloudListener.TRTCVideoRenderListener renderListener;
    /**
     * Filter for byte frames, created only when bufferMode is 1 at EGL creation.
     */
    public RgbFilter secondFilter;

    public String userId;
    public int streamType;

    public final HandlerThread renderThread;
    public final RenderHandler handler;
    /**
     * Direct native-order float buffers, the form GLES reads vertex data from; rewritten when
     * sizes change.
     */
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;

    public LocalVideoRenderer(String userId, int streamType) {

        this.userId = userId;
        this.streamType = streamType;

        vertexBuffer = ByteBuffer.allocateDirect(TextureUtils.vertexCoords.length * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(TextureUtils.vertexCoords).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureUtils.textureCoords.length * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureUtils.textureCoords).position(0);

        renderThread = new HandlerThread("LocalRenderVideoFrame");
        renderThread.start();
        handler = new RenderHandler(renderThread.getLooper(), this);
    }

    /**
     * 根据视图高度计算帧绘制时的大小，并按屏幕适配类型更新视图宽度
     */
    public void calculateSize(int[] size) {

        if (viewHeight == 0) {
            viewHeight = lastViewSize.second;
        }
        // The frame's own size is discarded: for a viewHeight of 360 the array becomes 1280 by
        // 360.
        size[0] = (int) (viewHeight * 3.5555556F);
        size[1] = viewHeight;

        // Screen measurement and the layout update only run when the computed width differs from
        // targetWidth.
        if (targetWidth == size[0]) return;
        else targetWidth = size[0];

        int[] deviceSize = DensityUtils.getScreenSize(videoView.getContext());
        int deviceWidth;
        int deviceHeigth;

        // Normalizes orientation so deviceWidth is the shorter screen side and deviceHeigth the
        // longer.
        if (deviceSize[0] > deviceSize[1]) {
            deviceHeigth = deviceSize[0];
            deviceWidth = deviceSize[1];
        }else {
            deviceWidth = deviceSize[0];
            deviceHeigth = deviceSize[1];
        }
        // Types 0 and 2 use the shorter side, 1 and 3 the longer, less 10dp and never below
        // size[0]; other types keep size[0]. Shorter side 1200, 10dp as 20 pixels: type 0 gives
        // max(1280, 1180) = 1280.
        switch (DensityUtils.getAdaptType(videoView.getContext())) {
            case 0:
                targetWidth = Math.max(size[0], deviceWidth - DensityUtils.dp2px(10.0F));
                break;
            case 1:
                targetWidth = Math.max(size[0], deviceHeigth - DensityUtils.dp2px(10.0F));
                break;
            case 2:
                targetWidth = Math.max(size[0], deviceWidth - DensityUtils.dp2px(10.0F));
                break;
            case 3:
                targetWidth = Math.max(size[0], deviceHeigth - DensityUtils.dp2px(10.0F));
                break;
        }

        updateViewWidth(targetWidth);
    }

    public int targetWidth;

    /** 更新视图宽度 */
    public final void updateViewWidth(final int width) {
        if (videoView == null) return;
        if (width == videoView.getLayoutParams().width) return;
        // mainThread
        videoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = width;
                videoView.setLayoutParams(params);
            }
        });
    }

    public void setVideoView(TXCloudVideoView videoView) {

        // Only hardware TextureView rendering is supported; without one nothing is stored and
        // frames keep being dropped for lack of a surface.
        TextureView textureView = videoView.getHWVideoView();
        if (textureView == null) return;

        this.viewHeight = videoView.getLayoutParams().height; // 先取布局的默认大小
        this.videoView = videoView;
        this.surfaceTexture = textureView.getSurfaceTexture();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // These callbacks run on the main thread; the render thread picks up the new
                // values on its next frame.
                surfaceTexture = surface;
                viewSize = new Point(width, height);

                String.format("onSurfaceTextureAvailable width: %d, height: %d", width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                viewSize = new Point(width, height);
                String.format("onSurfaceTextureSizeChanged width: %d, height: %d", width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Cleared first so a frame drawn meanwhile will not build a new EGL surface on the
                // texture being destroyed.
                surfaceTexture = null;
                // 在渲染线程释放 EGL 资源并等待完成
                handler.runAndWait(new Runnable() {
                    @Override
                    public void run() {
                        releaseEgl();
                    }
                });

                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });
    }

    /**
     * Detaches the surface listener, then queues MSG_RELEASE behind any draw messages already
     * queued; the renderer cannot draw afterwards because its thread quits.
     */
    public void stop() {

        if (videoView != null && videoView.getHWVideoView() != null) {
            videoView.getHWVideoView().setSurfaceTextureListener(null);
        }
        handler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    private final static int MSG_DRAW_FRAME = 0x02;
    private static final int MSG_RELEASE = 0x03;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DRAW_FRAME:
                drawFrame((TRTCCloudDef.TRTCVideoFrame) msg.obj);
                break;
            case MSG_RELEASE:
                quitThread();
                break;
        }
        return false;
    }

    /**
     * EGL is released before the looper stops, on the thread that made the context current.
     * quitSafely, on API 18 and later, still delivers messages already due; quit drops them.
     */
    public final void quitThread() {
        releaseEgl();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handler.getLooper().quitSafely();
        } else {
            handler.getLooper().quit();
        }
    }

    /**
     * Filters are destroyed while the context is still current, then the context is unbound and
     * released; the nulls let drawFrame rebuild everything on a later frame.
     */
    public final void releaseEgl() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (secondFilter != null) {
            secondFilter.destroy();
            secondFilter = null;
        }
        if (eglCore != null) {
            eglCore.unmakeCurrent();
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Requires secondFilter, which exists only in bufferMode 1; for a 1280x720 frame the uploaded
     * size is 1280x360.
     */
    public void renderYuvFrame(TRTCCloudDef.TRTCVideoFrame frame) {

        // 按高度裁剪为一半后再绘制
        byte[] outMarLeft = VisionControl.yuuvv420HeightCut(frame.data, frame.width, frame.height, 2);
        secondFilter.updateFrame(outMarLeft, frame.width, frame.height / 2);

        secondFilter.draw(-1, vertexBuffer, textureBuffer);
    }

    /**
     * 创建 eglCore 和对应帧类型的滤镜
     * @param ctx 帧纹理带来的 EGL 上下文
     */
    public final void createEglCore(Object ctx) {
        // Without a surface there is nothing to draw on; eglCore stays null and the next frame
        // tries again.
        if (surfaceTexture == null) return;

        try {
            // Frames may carry an EGL10 or an EGL14 context; a null ctx, as with byte frames,
            // takes the second branch.
            if (ctx instanceof EGLContext) {

                eglCore = new EglCore((EGLContext) ctx, new Surface(surfaceTexture));
            } else {

                eglCore = new EglCore((android.opengl.EGLContext) ctx, new Surface(surfaceTexture));
            }
        } catch (Exception e) {
            // On failure eglCore stays null and drawFrame drops frames, retrying creation on each
            // one.
            Log.e("LocalRenderVideoFrame", "create EglCore failed.", e);
            return;
        }

        eglCore.makeCurrent();

        if (bufferMode == 0) {

            // 纹理帧
            filter = new YuvFilter();
            filter.init();
        } else if (bufferMode == 1) {

            secondFilter = new RgbFilter();
            secondFilter.init();
        }
    }

    /**
     * 在渲染线程绘制一帧，必要时先创建 eglCore
     * @param frame
     */
    public void drawFrame(TRTCCloudDef.TRTCVideoFrame frame) {
        // bufferType 3 为纹理帧；bufferType 2 且 pixelFormat 1 为 I420 字节帧
        if (frame.bufferType == 3) {
            bufferMode = 0;
        } else if (frame.bufferType == 2 &&
                        frame.pixelFormat == 1) {
            bufferMode = 1;
        } else {
            return;
        }
        //创建 eglCore、滤镜
        if (eglCore == null && surfaceTexture != null) {

            Object eglCtx = null;
            if (frame.texture != null) {
                //优先使用GL10上下文
                eglCtx = frame.texture.eglContext10;
                if (eglCtx == null) {
                    eglCtx = frame.texture.eglContext14;
                }
            }

            createEglCore(eglCtx);
        }

        if (eglCore == null) {
            return;
        }

        // calculateSize overwrites both entries, so the draw size comes from the view height
        // rather than the frame, except in FlipVideoRenderer's mirror mode.
        int[] changeSize = new int[] {frame.width, frame.height};
        calculateSize(changeSize);
        int frameWidth = changeSize[0];
        int frameHeight = changeSize[1];

        // 帧大小或视图大小变化时重新计算坐标
        boolean fixedSizedFrame = frameSize.first != frameWidth || frameSize.second != frameHeight;
        boolean fixedSizedView = lastViewSize.first != viewSize.first || lastViewSize.second != viewSize.second;
        if (fixedSizedFrame || fixedSizedView) {
            // Coordinates use center scaling, a 180-degree rotation and flag true, mapping the
            // draw size into the view size.
            Pair<float[], float[]> pair = TextureUtils.computeCoords(ImageView.ScaleType.CENTER, Rotation.ROTATION_180, true,
                    frameWidth, frameHeight, viewSize.first, viewSize.second);

            vertexBuffer.clear();
            vertexBuffer.put(pair.first);

            textureBuffer.clear();
            textureBuffer.put(pair.second);

            frameSize = new Point(frameWidth, frameHeight);
            lastViewSize = new Point(viewSize.first, viewSize.second);
        }
        eglCore.makeCurrent();
        GLES20.glViewport(0, 0, viewSize.first, viewSize.second);
        //画到屏幕
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (bufferMode == 0) {

            filter.draw(frame.texture.textureId, vertexBuffer, textureBuffer);
        } else {
            renderYuvFrame(frame);
        }

        eglCore.swapBuffers();
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {

        // Runs on TRTC's callback thread; frames for other users or stream types are ignored.
        if (userId .equals(this.userId) && streamType == this.streamType) {

            // glFinish lets the producer's GL commands on the texture complete before the render
            // thread's context samples it.
            if (frame.texture != null) {
                GLES20.glFinish();
            }
            handler.obtainMessage(MSG_DRAW_FRAME, frame).sendToTarget();

            if (this.renderListener != null) {
                this.renderListener.onRenderVideoFrame(userId, streamType, frame);
            }
        }
    }

    public static class RenderHandler extends Handler {
        public RenderHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }

        /**
         * Must not be called from the render thread itself, because the task could never run while
         * that thread waits on the latch.
         */
        public void runAndWait(final Runnable runnable) {
            final CountDownLatch latch = new CountDownLatch(1);
            post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
