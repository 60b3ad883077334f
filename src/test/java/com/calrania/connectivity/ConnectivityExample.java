/*
 * Drives the bridge by hand under Robolectric and asserts nothing: it sets the engine's activity,
 * builds the bridge with a listener that prints, sends Android log output to standard output,
 * turns debug mode on, prints the three queries, then pauses and resumes.
 */
package com.calrania.connectivity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the engine's part: run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityExample {
    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityUnityBridge bridge = new ConnectivityUnityBridge(
                isConnected -> System.out.println("listener heard: connected = " + isConnected));
        // Set before debug mode goes on, so the later log lines reach the console.
        ShadowLog.stream = System.out;
        bridge.setDebugMode(true);
        System.out.println("isConnected = " + bridge.isConnected());
        System.out.println("isConnectedWifi = " + bridge.isConnectedWifi());
        System.out.println("isConnectedMobile = " + bridge.isConnectedMobile());
        bridge.onApplicationPause(true);
        bridge.onApplicationPause(false);
    }
}
