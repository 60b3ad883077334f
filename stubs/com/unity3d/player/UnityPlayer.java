/*
 * Stand-in for the Unity engine's player class, which the engine supplies on a device. It holds
 * only the member that the plug-in reads: the Activity that the engine runs in.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Null until a caller sets it; in Unity the player itself sets it to its Activity.
     */
    public static Activity currentActivity;
}
