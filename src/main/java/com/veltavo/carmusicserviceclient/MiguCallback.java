/*
 * Listener receiving the method code, info code and track info forwarded from the remote service.
 */
package com.veltavo.carmusicserviceclient;

public interface MiguCallback {
    void callback(int aMethodCode, int aInfoCode, PlayMusicInfo aMusicInfo);
}
