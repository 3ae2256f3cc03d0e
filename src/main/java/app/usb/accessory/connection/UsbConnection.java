/*
 * Contract for a USB link that is opened and closed. It reports access through an
 * AccessoryListener and delivers its data streams through a StreamListener once they exist.
 */
package app.usb.accessory.connection;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public interface UsbConnection {
    void setStreamListener(StreamListener listener);
    void close();
    void open();
    void setListener(AccessoryListener listener);

    public interface StreamListener {
        void onStreams(FileInputStream inputStream, FileOutputStream outputStream);
    }
}
