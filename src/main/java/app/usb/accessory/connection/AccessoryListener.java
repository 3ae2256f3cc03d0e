/*
 * Callbacks for permission granted, permission denied and detachment; the accessory argument can
 * be null.
 */
package app.usb.accessory.connection;

import android.hardware.usb.UsbAccessory;

public interface AccessoryListener {
    void onGranted(UsbAccessory accessory);
    void onDenied(UsbAccessory accessory);
    void onDetached(UsbAccessory accessory);
}
