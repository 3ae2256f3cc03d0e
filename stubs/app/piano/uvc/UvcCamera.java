// Stand-in for the UVC camera wrapper (a device library, not served). It follows the USB
// devices through UsbManager and reports them to the listener in the order the app expects:
// onAttach, then (after requestPermission) onPermission, then, once openDevice has opened the
// device, onDisconnect (the wrapper's name for "connected"); closeCamera then starts the camera
// and reports onCancel (camera open). No frames are produced: there is no camera to read.
package app.piano.uvc;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.view.Surface;
import android.view.TextureView;

import app.camera.config.CameraConfig;
import app.usb.listener.ByteArrayCallback;
import app.usb.listener.UsbDeviceListener;

public class UvcCamera {
    private static final String ACTION_PERMISSION = "app.piano.uvc.USB_PERMISSION";
    private final Context context;
    private final CameraConfig config = new CameraConfig();
    private UsbDeviceListener listener;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (dev == null || listener == null || !matches(dev)) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                device = dev;
                listener.onAttach(dev);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                device = null;
                listener.onDetach(dev);
            } else if (ACTION_PERMISSION.equals(action)) {
                listener.onPermission(dev, intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            }
        }
    };

    public UvcCamera(Context context) {
        this.context = context.getApplicationContext();
    }

    public CameraConfig getConfig() {
        return config;
    }

    private boolean matches(UsbDevice dev) {
        return (config.getVendorId() == 0 || dev.getVendorId() == config.getVendorId())
                && (config.getProductId() == 0 || dev.getProductId() == config.getProductId());
    }

    private UsbManager usb() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_PERMISSION);
        context.registerReceiver(receiver, filter);
        registered = true;
        for (UsbDevice dev : usb().getDeviceList().values()) {
            if (matches(dev) && listener != null) {
                device = dev;
                listener.onAttach(dev);
            }
        }
    }

    public void release() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        closeDevice(device);
    }

    public void setUsbDeviceListener(UsbDeviceListener usbDeviceListener) {
        this.listener = usbDeviceListener;
    }

    public void requestPermission() {
        if (device == null) {
            return;
        }
        if (usb().hasPermission(device)) {
            UsbDevice dev = device;  // reported later, as the system's answer would be
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onPermission(dev, true));
        } else {
            Intent intent = new Intent(ACTION_PERMISSION).setPackage(context.getPackageName());
            usb().requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
    }

    public void openDevice(UsbDevice dev) {
        connection = usb().openDevice(dev);
        if (connection != null && listener != null) {
            device = dev;
            listener.onDisconnect(dev);
        }
    }

    public void closeDevice(UsbDevice dev) {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /** Starts the camera of the opened device. */
    public void closeCamera() {
        if (connection != null && listener != null) {
            listener.onCancel();
        }
    }

    public void setFrameCallback(ByteArrayCallback callback) {
    }

    public void setSurface(Surface surface) {
    }

    public void setTextureView(TextureView textureView) {
    }

    public void setPreviewSize(int width, int height) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }
}
