/*
 * Tests the bridge against Robolectric's shadowed connectivity service. Each test starts with
 * connected wifi active, swaps the active network with setNetwork and fires the connectivity
 * broadcast with broadcast; every listener call lands in heard in order. The tests require the
 * bridge to report a change only after a delay, once per state, never while paused, at once on
 * resume, and to log only in debug mode.
 */
package com.calrania.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityUnityBridgeTest {
    /**
     * Longer than the bridge's report delay, which must also be above zero, since the checks made
     * just before each sleep expect nothing yet.
     */
    private static final long AFTER_WAIT_MS = 4000;

    private final List<Boolean> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** Sets the active network: a connected one of the given type, or none for -1. */
    private void setNetwork(int type) {
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null stands for no active network; otherwise the shadow builds a connected, available
        // network of the given type with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void broadcast() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so idling it delivers the broadcast before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConnectivityUnityBridge newBridge() {
        return new ConnectivityUnityBridge(heard::add);
    }

    @Test
    public void answersQueriesForWifiMobileAndNoNetwork() {
        ConnectivityUnityBridge bridge = newBridge();
        assertTrue(bridge.isConnected());
        assertTrue(bridge.isConnectedWifi());
        assertFalse(bridge.isConnectedMobile());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(bridge.isConnected());
        assertFalse(bridge.isConnectedWifi());
        assertTrue(bridge.isConnectedMobile());

        setNetwork(-1);
        assertFalse(bridge.isConnected());
        assertFalse(bridge.isConnectedWifi());
        assertFalse(bridge.isConnectedMobile());
    }

    @Test
    public void reportsEachChangeOnceAfterTheWaitAndNoRepeat() throws InterruptedException {
        newBridge();
        setNetwork(-1);
        broadcast();
        // Two broadcasts within the wait still give only one report.
        broadcast();
        assertEquals(List.of(), heard);
        Thread.sleep(AFTER_WAIT_MS);
        assertEquals(List.of(false), heard);

        // The state has not changed, so no second report comes.
        broadcast();
        Thread.sleep(AFTER_WAIT_MS);
        assertEquals(List.of(false), heard);
    }

    @Test
    public void pauseStopsBroadcastsAndResumeReportsTheChangeMadeWhilePaused()
            throws InterruptedException {
        ConnectivityUnityBridge bridge = newBridge();
        bridge.onApplicationPause(true);
        setNetwork(-1);
        // Ignored while paused: nothing arrives even after the wait.
        broadcast();
        Thread.sleep(AFTER_WAIT_MS);
        assertEquals(List.of(), heard);

        bridge.onApplicationPause(false);
        // Resuming reports the missed change at once, with no wait before this check.
        assertEquals(List.of(false), heard);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        broadcast();
        Thread.sleep(AFTER_WAIT_MS);
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void debugModeSwitchesLogLinesOnAndOff() {
        ConnectivityUnityBridge bridge = newBridge();
        bridge.setDebugMode(true);
        bridge.onApplicationPause(true);
        // Exactly one debug line comes from the two calls above; ShadowLog keeps lines until
        // cleared, so the second half clears first.
        assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());

        ShadowLog.clear();
        bridge.setDebugMode(false);
        bridge.onApplicationPause(false);
        assertEquals(0, ShadowLog.getLogsForTag(Logger.TAG).size());
    }
}
