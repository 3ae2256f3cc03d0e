/*
 * Tracks connectivity in static volatile fields that any thread can read. register installs one
 * shared receiver for connectivity broadcasts and seeds the state. Each broadcast re-reads all
 * networks on a ThreadUtils worker and posts a NetWorkState on network_state_changed only when the
 * connected flag or the Wi-Fi flag changed. isNetworkAvailable adds a throttled background refresh
 * for when the state reads as disconnected.
 */
package cn.brivonix.publiclibrary.utils;

import app.image2.AppContext;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.brivonix.publiclibrary.event.NetWorkState;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import c.c.a.i.log.LogUtils;
import app.log.AppLog;
import c.c.a.i.thread.ThreadUtils;

public class NetworkStateUtil extends BroadcastReceiver {

    public static volatile boolean connected = false;
    public static volatile boolean wifiConnected = false;
    public static final String[] networkTypeNames = { "UNKNOWN", "2G", "3G", "4G" };

    /**
     * Indexed by the mobile subtype in refreshNetworkState. Column 0 becomes networkType and is
     * then used as an index into networkTypeNames, so column 0 must stay between 0 and 3.
     */
    public static final int[][] networkTypeTable = {
            {  0, 0 }, { 1, 2 }, { 1, 1 }, { 2, 2 },
            { 1, 3 }, { 2, 3 }, { 2, 3 }, {  0, 0 },
            { 2, 2 }, {  0, 0 }, {  0, 0 }, {  0, 0 },
            { 2, 3 }, { 3, 0 }, {  0, 0 }, {  0, 0 }
    };
    public static volatile int networkType = 0;

    public static boolean isConnected() {
        return connected;
    }


    public static boolean isWifiConnected() {
        return wifiConnected;
    }


    public static void refreshNetworkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if( connectivity == null ) return;
        NetworkInfo[] nets = null;
        try {
            // If this throws, nets stays null and the flags below keep their earlier values
            // instead of being reset.
            nets = connectivity.getAllNetworkInfo();
        } catch (Exception e) {
            LogUtils.logThrowable(false,e);
        }
        if(nets != null) {
            connected = false;
            wifiConnected = false;
            // Only the first connected entry is examined, because every path inside the connected
            // branch ends in break, so later networks never change the flags.
            for (int i = 0; i < nets.length; i++) {
                if (nets[i].isConnected()) {
                    connected = true;
                    String typeName = nets[i].getTypeName();
                    if(nets[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiConnected = true;
                        break;
                    }


                    if(nets[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = nets[i].getSubtype();
                        // Subtypes past the 16 rows fall back to type 2. For example, subtype 4
                        // reads row {1, 3} and sets networkType to 1. networkType is left
                        // unchanged when the connected network is Wi-Fi or neither type.
                        if(subtype < networkTypeTable.length) {
                            String extraInfo = nets[i].getExtraInfo();
                            networkType = networkTypeTable[subtype][0];
                            int averSpeed = networkTypeTable[subtype][1] ;
                            String networkTypeName = networkTypeNames[networkType];
                        } else {
                            networkType = 2;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ThreadUtils.executeWithPriority(ThreadUtils.Priority.NORMAL, new Runnable() {
            @Override
            public void run() {
                boolean lastConnect = isConnected();
                boolean lastWifiConnect = isWifiConnected();
                refreshNetworkState(context);
                // Comparing the flags before and after the refresh stops repeated broadcasts with
                // no real change from posting duplicate events.
                if(lastConnect == isConnected() && lastWifiConnect == isWifiConnected()){
                    return;
                }
                EventBus.get("network_state_changed", NetWorkState.class).post(new NetWorkState(isConnected(),isWifiConnected()));
            }
        });
    }

    public static NetworkStateUtil instance = new NetworkStateUtil();

    public static boolean registered = false;
    public static void register(Context context) {
        // A failed registerReceiver leaves registered false, so a later call tries again. The
        // refresh below runs either way to seed the flags.
        if(registered) return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            context.registerReceiver(instance, intentFilter);
            registered = true;
        } catch (Exception e) {
            LogUtils.logThrowable(false,e);
        }
        refreshNetworkState(context);
    }


    public static long lastRefreshTime = 0L;
    public static boolean isNetworkAvailable() {
        // While disconnected, a refresh starts at most once every 20 seconds. Its result arrives
        // asynchronously, so this call still returns the old value. For example, the first call
        // refreshes because lastRefreshTime starts at 0, a call 5 s later returns at once, and a
        // call 25 s after the first refreshes again.
        if(connected) return connected;
        long now = System.currentTimeMillis();
        if(now - lastRefreshTime <= 20 * 1000){
            return connected;
        }
        AppLog.debug("NetworkStateUtil","network is not Avaliable, run refresh");
        lastRefreshTime = now;
        ThreadUtils.executeWithPriority(ThreadUtils.Priority.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                refreshNetworkState(AppContext.getContext());
            }
        });
        return connected;
    }
}
