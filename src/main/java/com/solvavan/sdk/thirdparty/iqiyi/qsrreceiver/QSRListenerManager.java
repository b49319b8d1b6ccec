/*
 * Static fan-out point between the receiver service and listeners: registered listeners live in
 * one process-wide list, and each notify method posts one callback per listener to the main
 * looper, so callbacks run later on the main thread instead of on the caller's thread. A listener
 * must be added before a notification to receive it; nothing is queued for listeners added
 * afterwards.
 */
package com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver;

import android.os.Handler;
import android.os.Looper;

import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRItem;

import java.util.ArrayList;
import java.util.List;

public class QSRListenerManager {

    /**
     * Shared by every caller; addListener rejects null and duplicates, so each listener gets at
     * most one callback per event.
     */
    private static List<IQSRListener> mListeners = new ArrayList<>();

    /**
     * A null list is dropped silently, but an empty list is still delivered; the same list
     * instance goes to every listener.
     */
    public static void notifyCmdsUpdate(final List<QSRItem> results){
        if (results != null) {
            for (final IQSRListener iqsrListener : mListeners) {
                // Posting instead of calling directly means the loop finishes before any callback
                // runs, even when the caller is already on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> iqsrListener.onDataUpdate(results));
            }
        }
    }

    public static void addListener(IQSRListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public static void removeListener(IQSRListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public static void notifyPlayStateChanged(final int playState) {
        for (final IQSRListener iqsrListener : mListeners) {
            new Handler(Looper.getMainLooper()).post(() -> iqsrListener.onPlayStateChanged(playState));
        }
    }

    public static void notifyPageStateChanged(final int pagename, final int pagestate) {
        for (final IQSRListener iqsrListener : mListeners) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iqsrListener.onPageState(pagename, pagestate);
                }
            });
        }
    }

    public static void notifyClearData() {
        for (final IQSRListener iqsrListener : mListeners) {
            new Handler(Looper.getMainLooper()).post(iqsrListener::onClearData);
        }
    }
}
