/*
 * Connectivity flags fixed at construction: one for any network, one for Wi-Fi.
 */
package cn.brivonix.publiclibrary.event;

/**
 * Payload of the network_state_changed event.
 */
public class NetWorkState {
    public final boolean connected;
    public final boolean wifiConnected;

    public NetWorkState(boolean connected, boolean wifiConnected) {
        this.connected = connected;
        this.wifiConnected = wifiConnected;
    }
}
