package com.solvavan.sdk.event;

/**
 * Events sent to AzeroOSListener.onEvent; the payload string format is noted per constant where
 * one exists.
 */
public enum AzeroEvent {
    EVENT_AUTH_STATE_CHANGE, //授权成功 参数: AlexaClient.AuthState
    EVENT_AUTH_STATE_ERROR, //授权异常 参数: AuthState + " " + AuthError
    EVENT_BOUND_STATUS_CHANGED, //绑定状态更新
    EVENT_CONNECTION_STATUS_CHANGED, //连接状态更新 参数: ConnectionStatus + " " + ConnectionChangedReason
    EVENT_ENGINE_INITIALIZATION_COMPLETE, //初始化完成
    EVENT_VOLUME_CHANGE, //音量变化
    EVENT_DIALOG_STATE,// dialog State
}
