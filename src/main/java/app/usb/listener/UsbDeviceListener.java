/*
 * Listener for USB device events: attach, detach, disconnect, cancel, and permission results that
 * carry a granted flag.
 */
package app.usb.listener;

import android.hardware.usb.UsbDevice;

public interface UsbDeviceListener {
    void onAttach(UsbDevice usbDevice);
    
    void onCancel();
    
    void onDetach(UsbDevice usbDevice);
    
    void onDisconnect(UsbDevice usbDevice);
    
    void onPermission(UsbDevice usbDevice, boolean granted);
}
