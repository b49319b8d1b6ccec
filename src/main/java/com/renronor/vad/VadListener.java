package com.renronor.vad;

/**
 * Listener which gets current sample as well as other information.
 */
public interface VadListener {

    /**
     * Latest information about the speech detection event.
     *
     * @param data Samples in byte format.
     */
    void onDataCallback(byte[] data);

    /**
     * Vad event callback.
     *
     * @param event Received int value.
     */
    void onVadEventCallback(int event);
}
