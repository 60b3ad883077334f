/*
 * Exposes network-state checks to a Unity activity and relays connectivity broadcasts to a
 * listener. The constructor registers the receiver at once. onApplicationPause(true) unregisters
 * it, and onApplicationPause(false) re-registers it.
 */
package com.calrania.connectivity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.unity3d.player.UnityPlayer;

public class ConnectivityUnityBridge {
    /**
     * Captured once at construction and used for the state queries; register and unregister read
     * UnityPlayer.currentActivity again at each call.
     */
    private final Context                     context        = UnityPlayer.currentActivity;
    private final IntentFilter                filter         = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION
    );
    private final NetworkStateBroadcaster     broadcaster;

    public ConnectivityUnityBridge(NetworkStateChangeListener listener) {
        this.broadcaster = new NetworkStateBroadcaster(listener);
        registerBroadcaster();
    }

    private void registerBroadcaster() {
        Logger.log("+ Register Broadcast");
        UnityPlayer.currentActivity.registerReceiver(broadcaster, filter);
    }

    private void unregisterBroadcaster() {
        Logger.log("+ Unregister Broadcast");
        UnityPlayer.currentActivity.unregisterReceiver(broadcaster);
    }

    public boolean isConnected() {
        return Connectivity.isConnected(context);
    }

    public boolean isConnectedMobile() {
        return Connectivity.isConnectedMobile(context);
    }

    public boolean isConnectedWifi() {
        return Connectivity.isConnectedWifi(context);
    }

    public void onApplicationPause(boolean pause) {
        if (pause) {
            unregisterBroadcaster();
        } else {
            // The check runs before re-registering, so a change that happened during the pause is
            // reported at once rather than after the next broadcast and its 3-second delay.
            broadcaster.tryNotifyListener(context);
            registerBroadcaster();
        }
    }

    /**
     * Logger.debugMode is static, so this switch affects every bridge instance.
     */
    public void setDebugMode(boolean enabled) {
        Logger.debugMode = enabled;
    }
}
