/*
 * Callback that receives a byte array through onData.
 */
package app.usb.listener;

public interface ByteArrayCallback {
    void onData(byte[] data);
}
