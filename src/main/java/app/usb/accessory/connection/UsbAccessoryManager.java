/*
 * Tracks one USB accessory for the app. The singleton registers a broadcast receiver for
 * permission results, USB state, and accessory attach and detach actions. requestAccessory either
 * reports the first listed accessory as granted or asks the user for permission. Outcomes from the
 * receiver and from requestAccessory reach the single registered AccessoryListener and update the
 * static status. A connected USB_STATE event while status is 2 clears the pending flag and
 * requests again.
 */
package app.usb.accessory.connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import app.image2.AppContext;

public class UsbAccessoryManager {

    /**
     * Action of the PendingIntent that brings the permission dialog's answer back to mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "cn.zenrevik.piano.action.USB_PERMISSION";
    // not part of the public SDK, so spelled out here
    private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    public UsbAccessory accessory = null;

    public UsbManager mUsbManager;
    /**
     * Stops a second permission dialog while one is outstanding. Set when requestPermission is
     * called; cleared only by a connected USB_STATE event while status is 2.
     */
    public boolean mPermissionRequestPending = false;

    public PendingIntent mPermissionIntent = null;
    public AccessoryListener listener = null;

    // 0 = permission granted, 1 = permission denied, 2 = not connected
    public static int status = 2;

    /**
     * Built eagerly on class load, so AppContext.getInstance() must already return a context when
     * the class is first touched.
     */
    public static UsbAccessoryManager instance = new UsbAccessoryManager();

    public static UsbAccessoryManager getInstance() {
        return instance;
    }

    public UsbAccessoryManager() {
        // The Intent carries only the action, so the receiver's filter on that action is what
        // routes the result back here.
        mPermissionIntent = PendingIntent.getBroadcast(getContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_STATE);
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        getContext().registerReceiver(mUsbReceiver, filter);

        mUsbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);

    }

    public synchronized void reset(){
    }


    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbAccessory extraAccessory = null;
            String receiveDesc = "receive usb connect broadcast:" + action + " sCurStatus=" + status;
            switch (action) {
                case ACTION_USB_PERMISSION:
                    // Locks the anonymous receiver object, not the manager, so this block does not
                    // exclude the manager's synchronized methods.
                    synchronized (this) {
                        extraAccessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                        // A missing granted extra is treated as denial.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            status = 0;
                            accessory = extraAccessory;
                            if (listener != null) {
                                listener.onGranted(accessory);
                            }
                        } else {
                            String accessDesc = "permission denied for accessory " + extraAccessory;
                            status = 1;
                            accessory = null;
                            if (listener != null) {
                                listener.onDenied(extraAccessory);
                            }
                        }
                    }
                    break;
                case ACTION_USB_STATE:
                    // connected with status 2 means nothing is tracked yet, so a fresh request is
                    // made. connected with status 0 or 1 does nothing.
                    boolean connected = intent.getBooleanExtra("connected", false);
                    if (connected) {
                        if ((status == 2)) {
                            mPermissionRequestPending = false;
                            requestAccessory();
                        }
                    } else {
                        status = 2;
                        accessory = null;
                        if (listener != null) {
                            // extraAccessory is only set in the permission case, so here listeners
                            // receive onDetached(null).
                            listener.onDetached(extraAccessory);
                        }
                    }
                    break;
                case UsbManager.ACTION_USB_ACCESSORY_DETACHED:
                    UsbAccessory accessory_det = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                    String detachedDesc = "USB_ACCESSORY_DETACHED " + accessory_det;
                    status = 2;
                    accessory = null;
                    if (listener != null) {
                        listener.onDetached(accessory_det);
                    }
                    break;
            }
        }
    };

    public final Context getContext(){
        return AppContext.getInstance();
    }

    public void requestAccessory(){
        // getAccessoryList returns null when no accessory is attached. Only the first entry is
        // ever considered.
        UsbAccessory[] accessories = mUsbManager.getAccessoryList();
        if (accessories == null) {
            return;
        }
        String accessoriesDesc = "accessories length " + accessories.length + " " + "mPermissionRequestPending=" + mPermissionRequestPending;
        UsbAccessory candidate = (accessories == null ? null : accessories[0]);
        if (candidate != null) {
            // With permission already held, no dialog appears and the listener is told at once;
            // this path leaves the accessory field unchanged.
            if (mUsbManager.hasPermission(candidate)) {
                status = 0;
                if (listener != null) {
                    listener.onGranted(candidate);
                }
            } else {
                // no permission yet
                if (!mPermissionRequestPending) {
                    // The answer arrives later as an ACTION_USB_PERMISSION broadcast to
                    // mUsbReceiver.
                    mUsbManager.requestPermission(candidate, mPermissionIntent);
                    mPermissionRequestPending = true;
                }
            }
        }
    }

    public synchronized void setListener(AccessoryListener listener) {
        this.listener = listener;
    }

}
