/*
 * Callback interface through which QSRListenerManager delivers command lists, play-state codes,
 * page events and clear requests, each posted to the main thread.
 */
package com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver;

import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRItem;

import java.util.List;

public interface IQSRListener {
    void onDataUpdate(List<QSRItem> items);
    void onPlayStateChanged(int playState);

    void onPageState(int pageNameEnum, int pageStateEnum);

    void onClearData();
}
