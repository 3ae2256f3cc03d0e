/*
 * Wraps one UvcCamera built from the app context and passes preview, surface, texture-view and
 * frame-callback calls through to it. The constructor runs initCamera, which fills in the camera
 * config, registers the camera and installs a USB listener that drives the device lifecycle:
 * attach asks for permission, a granted permission opens the device, and detach or disconnect
 * closes it. The opened flag is cleared on attach and set only in onCancel. setPreviewSize is
 * ignored while opened is false, so resizing works only after onCancel has fired.
 */
package app.camera;

import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.image2.AppContext;
import app.image2.ToastUtils;
import app.piano.uvc.UvcCamera;
import app.camera.config.CameraConfig;
import app.usb.listener.ByteArrayCallback;
import app.usb.listener.UsbDeviceListener;

import cn.zenrevik.piano.control.VisionControl;

/**
 * UVC 相机控制类
 */
public class CameraControl {

    /**
     * Filled lazily by the unsynchronized getInstance, but the public constructor can still create
     * more instances.
     */
    public static CameraControl instance;

    public boolean opened = false;

    public final UvcCamera camera;

    public static CameraControl getInstance() {
        if (instance == null) {
            instance = new CameraControl();
        }
        return instance;
    }

    public CameraControl() {
        // camera must be assigned before initCamera runs, because initCamera reads its config and
        // registers it.
        camera = new UvcCamera(AppContext.getContext());
        initCamera();
    }

    public void release() {
        camera.release();
    }

    public final void initCamera() {
        CameraConfig config = camera.getConfig();
        config.setDebug(false);

        config.setPicturePath(0);
        config.setDirName("piano");

        config.setVendorId(0x00C3);

        config.setProductId(0x3932);

        camera.register();

        // 设置Usb设备监听
        camera.setUsbDeviceListener(new UsbDeviceListener() {
            @Override
            public void onAttach(UsbDevice usbDevice) {
                // A newly attached device is not open yet, so preview resizing stays blocked until
                // onCancel sets the flag again.
                opened = false;
                camera.requestPermission();
                // Each listener event reports its own state code to VisionControl: 0 on attach, 1
                // on denied permission and 2 on disconnect.
                VisionControl.setUsbState(0, false);
            }

            @Override
            public void onDetach(UsbDevice usbDevice) {
                camera.closeDevice(usbDevice);
            }

            @Override
            public void onPermission(UsbDevice usbDevice, boolean b) {
                // Only a granted permission opens the device; a denial shows a toast asking the
                // user to allow USB permission.
                if (b) {
                    camera.openDevice(usbDevice);
                } else {
                    ToastUtils.showText("请允许usb权限");
                    VisionControl.setUsbState(1, false);
                }
            }

            @Override
            public void onDisconnect(UsbDevice usbDevice) {
                // Unlike onDetach, this closes the camera rather than the device, and it leaves
                // opened unchanged.
                camera.closeCamera();
                VisionControl.setUsbState(2, false);
            }

            @Override
            public void onCancel() {
                // This callback is the only place where opened becomes true; the log line reports
                // that the UVC camera opened successfully.
                opened = true;
                Log.e("UvcCameraControl", "UVC 相机打开成功");
            }
        });

    }

    public void setFrameCallback(ByteArrayCallback callback) {
        camera.setFrameCallback(callback);
    }

    public void setSurface(Surface surface) {
        camera.setSurface(surface);
    }

    public void setPreviewSize(int width, int height) {
        // A size requested before the camera opens is dropped, not queued for later.
        if (opened) {
            camera.setPreviewSize(width, height);
        }
    }

    public void setTextureView(TextureView textureView) {
        camera.setTextureView(textureView);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }
}
