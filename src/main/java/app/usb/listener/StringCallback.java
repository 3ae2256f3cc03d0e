/*
 * Callback that delivers a single String result through onResult.
 */
package app.usb.listener;

public interface StringCallback {
    void onResult(String result);
}
