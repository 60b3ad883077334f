/*
 * A single callback carrying the connected state as a boolean.
 */
package com.calrania.connectivity;

/**
 * Implemented by the engine's scripts and handed to {@link ConnectivityUnityBridge}.
 */
public interface NetworkStateChangeListener {
    void onNetworkStateChange(boolean isConnected);
}
