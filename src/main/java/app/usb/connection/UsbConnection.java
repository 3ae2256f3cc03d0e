/*
 * Pairs a UsbManager with a UsbDevice to open and close the device connection, and reads the ids,
 * the file descriptor and the bus and device numbers and directory parsed from the device name.
 * getFileDescriptor returns a real descriptor only after a successful open. close releases the
 * connection and sets it back to null. Getters fall back to 0 or a default path when the device is
 * null.
 */
package app.usb.connection;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

public class UsbConnection {
    public UsbDeviceConnection connection;
    public UsbDevice usbDevice;
    public UsbManager usbManager;

    public UsbConnection(UsbManager usbManager, UsbDevice usbDevice) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
    }

    /**
     * If the manager or device is null, nothing is opened and the current connection is returned,
     * which is null unless an earlier open succeeded.
     */
    public UsbDeviceConnection open() {
        if (!(this.usbManager == null || this.usbDevice == null)) {
            this.connection = this.usbManager.openDevice(this.usbDevice);
        }
        return this.connection;
    }

    public void close() {
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    // 设备名的倒数第二段为总线号
    public int getBusNumber() {
        String[] segments = null;
        if (this.usbDevice != null) {
            String deviceName = this.usbDevice.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                segments = deviceName.split("/");
            }
            if (segments != null && segments.length > 1) {
                // For the name /dev/bus/usb/001/002, split gives "", "dev", "bus", "usb", "001",
                // "002", so this reads "001" and returns 1. A segment that is not a number throws
                // NumberFormatException.
                return Integer.parseInt(segments[segments.length - 2]);
            }
        }
        return 0;
    }

    public int getProductId() {
        return this.usbDevice != null ? this.usbDevice.getProductId() : 0;
    }

    // 设备名的最后一段为设备号
    public int getDeviceNumber() {
        if (this.usbDevice != null) {
            String deviceName = this.usbDevice.getDeviceName();
            String[] split = !TextUtils.isEmpty(deviceName) ? deviceName.split("/") : null;
            if (split != null && split.length > 0) {
                return Integer.parseInt(split[split.length - 1]);
            }
        }
        return 0;
    }

    public int getFileDescriptor() {
        return this.connection != null ? this.connection.getFileDescriptor() : 0;
    }

    // 设备名去掉总线号和设备号后的目录，取不到时用默认目录
    public String getDevicePath() {
        String path = null;
        if (this.usbDevice != null) {
            String deviceName = this.usbDevice.getDeviceName();
            String[] split = !TextUtils.isEmpty(deviceName) ? deviceName.split("/") : null;
            // With that same name, split[0] is empty and segments 1 to 3 are appended, giving
            // /dev/bus/usb. Names with two or fewer segments, or a result that comes out empty,
            // fall back to the default below.
            if (split != null && split.length > 2) {
                StringBuilder stringBuilder = new StringBuilder(split[0]);
                for (int i = 1; i < split.length - 2; i++) {
                    stringBuilder.append('/').append(split[i]);
                }
                path = stringBuilder.toString();
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = "/dev/bus/usb";
        }
        return path;
    }

    public int getVendorId() {
        return this.usbDevice != null ? this.usbDevice.getVendorId() : 0;
    }
}
