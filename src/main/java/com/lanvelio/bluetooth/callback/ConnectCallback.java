package com.lanvelio.bluetooth.callback;

/**
 * Told by SppConnector when the SPP link comes up or goes down, and of every block it reads.
 */
public interface ConnectCallback {
    void onConnectionStateChanged(boolean connected);

    void onReceive(byte[] data);
}
