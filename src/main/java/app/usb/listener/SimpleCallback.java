/*
 * Callback with a single no-argument onComplete notification.
 */
package app.usb.listener;

public interface SimpleCallback {
    void onComplete();
}
