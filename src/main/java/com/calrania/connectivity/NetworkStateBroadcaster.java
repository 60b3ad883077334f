/*
 * Turns connectivity broadcasts into de-duplicated boolean callbacks. A broadcast starts a
 * background thread that waits 3 seconds and then reads the current state, unless such a thread is
 * already waiting. The listener is called only when the state differs from the last one reported.
 * tryNotifyListener is synchronized because it runs on that thread and is also called directly on
 * resume.
 */
package com.calrania.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class NetworkStateBroadcaster extends BroadcastReceiver {

    private final NetworkStateChangeListener changeListener;

    /**
     * Read at construction, so the state already present then never triggers a callback.
     */
    private boolean lastConnectionState = Connectivity.isConnected(UnityPlayer.currentActivity);
    /**
     * Set on the receiving thread and cleared on the worker thread; broadcasts that arrive while
     * it is true are dropped, collapsing a burst into one check.
     */
    private volatile boolean threadIsRunning;

    public NetworkStateBroadcaster(NetworkStateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void tryInvokeUnityCallback(final Context context) {
        if (threadIsRunning) {
            return;
        }
        threadIsRunning = true;
        Logger.log("== Create new thread");
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                // Cleared before the check, so a broadcast arriving during notification starts a
                // new wait.
                threadIsRunning = false;
                tryNotifyListener(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("=== New Intent");
        tryInvokeUnityCallback(context);
    }

    public synchronized void tryNotifyListener(Context context) {
        final boolean newConnectionState = Connectivity.isConnected(context);

        // Example: last state true, broadcasts for true→false→true within 3 s give one check that
        // reads true, so nothing is reported.
        if (newConnectionState == lastConnectionState) {
            Logger.log("= Ignoring state change");
            return;
        }

        lastConnectionState = newConnectionState;
        Logger.log("= Change state to: " + newConnectionState);
        changeListener.onNetworkStateChange(newConnectionState);
    }
}
