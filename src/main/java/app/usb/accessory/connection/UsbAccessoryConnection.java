/*
 * Implements UsbConnection on Android's accessory API. open gives the UsbAccessoryManager
 * singleton a listener and asks it to find an accessory. On grant, openAccessory opens the
 * descriptor, wraps it in input and output streams and passes them to the stream listener. Denial
 * or detachment leads to close, which releases the descriptor and streams and reports onDetached
 * to the accessory listener. The stream listener must be set before permission arrives, or the
 * streams open but are never delivered.
 */
package app.usb.accessory.connection;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UsbAccessoryConnection implements UsbConnection {

    public ParcelFileDescriptor mFileDescriptor;
    public FileInputStream mInputStream;
    public FileOutputStream mOutputStream;

    public UsbAccessoryManager manager = UsbAccessoryManager.getInstance();
    public StreamListener streamListener = null;
    public AccessoryListener accessoryListener = null;

    public UsbManager mUsbManager;

    public UsbAccessoryConnection(Context ctx) {
        mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
    }

    /**
     * Each resource is closed in its own try, so a failure on one does not stop the others. The
     * descriptor field is cleared even if its close throws. Every close fires onDetached(null), so
     * a denial reports onDetached before onDenied.
     */
    @Override
    public synchronized void close() {
        manager.reset();
        try {
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (Exception e) {

        } finally {
            mFileDescriptor = null;
        }
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (Exception e) {

        }
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
        } catch (Exception e) {

        }

        if (accessoryListener != null) {
            accessoryListener.onDetached(null);
        }
    }


    @Override
    public void open() {
        // Replaces whatever listener the shared manager held before.
        manager.setListener(new AccessoryListener() {
            @Override
            public void onGranted(UsbAccessory accessory) {
                // Streams open before the client's onGranted, so onStreams runs first.
                openAccessory(accessory);
                if (accessoryListener != null) {
                    accessoryListener.onGranted(accessory);
                }
            }

            @Override
            public void onDenied(UsbAccessory accessory) {
                close();
                if (accessoryListener != null) {
                    accessoryListener.onDenied(accessory);
                }
            }

            @Override
            public void onDetached(UsbAccessory accessory) {
                // close itself reports onDetached to the client, so no separate call is made here.
                close();
            }
        });
        manager.requestAccessory();
    }

    @Override
    public synchronized void setListener(AccessoryListener listener) {
        this.accessoryListener = listener;
    }

    public final void openAccessory(UsbAccessory accessory) {
        // UsbManager.openAccessory returns null when the accessory cannot be opened. In that case
        // no streams are made and onStreams is not called.
        mFileDescriptor = mUsbManager.openAccessory(accessory);
        if (mFileDescriptor != null) {
            FileDescriptor fd = mFileDescriptor.getFileDescriptor();
            mInputStream = new FileInputStream(fd);
            mOutputStream = new FileOutputStream(fd);
            if (streamListener != null) {
                this.streamListener.onStreams(mInputStream, mOutputStream);
            }
        }
    }



}
