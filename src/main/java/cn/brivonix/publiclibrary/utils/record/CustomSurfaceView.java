/*
 * SurfaceView base whose drawing runs on its own DrawThread. The thread is created with the view
 * and started on the first surfaceChanged. On each loop pass, while holding the class-wide lock,
 * it calls drawFrame on a locked canvas if drawing is true, then sleeps. surfaceDestroyed takes
 * the same lock to stop the loop and release the surface, so teardown cannot interleave with a
 * frame being drawn.
 */
package cn.brivonix.publiclibrary.utils.record;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

/**
 * 自定义SurfaceView，可以在主线程外时行绘制。
 */
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The lock is static, so every instance and its thread share it, and frames of separate views
     * are serialized against each other.
     */
    public static final Object lock = new Object();

    public SurfaceHolder holder;
    public DrawThread renderThread;

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.renderThread = new DrawThread(this);
        attachCallback();
    }

    /**
     * 获取同步锁。
     *
     * @return 返回对象同步锁。
     */
    public static Object getLock() {
        return lock;
    }

    public final void attachCallback() {
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * 释放surface。
     */
    public void releaseSurface() {
        // Releases the surface and removes this callback so that no further surface callbacks
        // arrive.
        if (getHolder() != null && getHolder().getSurface() != null) {
            getHolder().getSurface().release();
            getHolder().removeCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
        int height) {
        // A surface changes size or format more than once; the thread starts only the first time.
        if (renderThread.getState() == Thread.State.NEW) {
            // A Thread can start only once. After surfaceDestroyed stops it, later surfaceChanged
            // calls see a terminated thread and start nothing, so the view draws only during one
            // surface lifetime.
            renderThread.start();
        }
    }

    /**
     * 需要子类重写
     */
    public void drawFrame(Canvas canvas, long deltaTime) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            renderThread.stopped = true;
            renderThread.setDrawing(false);
            releaseSurface();
        }
    }

    public static class DrawThread extends Thread {

        public boolean stopped = false;
        public boolean paused = false;
        public boolean drawing = false;

        /**
         * The view is held weakly so the running thread does not keep it alive. Once the view is
         * collected, getSurfaceHolder returns null and the loop turns drawing off.
         */
        public WeakReference<CustomSurfaceView> surfaceView;

        /**
         * 构造函数。
         *
         * @param view 弱引用CustomSurfaceView
         */
        public DrawThread(CustomSurfaceView view) {
            surfaceView = new WeakReference<>(view);
        }

        public final CustomSurfaceView getSurfaceView() {
            return surfaceView.get();
        }

        public final SurfaceHolder getSurfaceHolder() {
            if (getSurfaceView() != null) {
                return getSurfaceView().getHolder();
            }
            return null;
        }

        /**
         * 设置是否可以进行绘制操作。
         *
         * @param b true 可以, false 不可以。
         */
        public void setDrawing(boolean b) {
            drawing = b;
        }

        @Override
        public void run() {
            long pastTime = System.currentTimeMillis();

            while (!stopped) {
                synchronized (CustomSurfaceView.getLock()) {
                    // A paused thread waits on the shared lock. Code that clears paused must call
                    // notify or notifyAll on getLock() to wake it.
                    while (paused) {
                        try {
                            CustomSurfaceView.getLock().wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (drawing) {
                        if (getSurfaceHolder() != null) {
                            Canvas canvas = getSurfaceHolder().lockCanvas();
                            // pastTime is set once before the loop, so deltaTime is the time since
                            // the thread began, not since the last frame. After 1.6 s it is about
                            // 1600.
                            getSurfaceView().drawFrame(canvas,
                                System.currentTimeMillis() - pastTime);
                            getSurfaceHolder().unlockCanvasAndPost(canvas);
                        } else {
                            drawing = false;
                        }
                    }
                }
                // 休眠以控制帧率
                try {
                    // Sleeping outside the synchronized block lets surfaceDestroyed and other
                    // views take the lock between frames. The 16 ms sleep caps the loop at about
                    // 60 passes per second.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
