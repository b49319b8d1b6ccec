package com.solvavan.sdk.event;

/**
 * Playback, volume, alert and network commands; each constant's ordinal follows its declaration
 * order.
 */
public enum Command {
    CMD_PLAY_PLAY, //播放
    CMD_PLAY_PAUSE, //暂停
    CMD_PLAY_NEXT, //下一首
    CMD_PLAY_PREVIOUS, //上一首
    CMD_VOLUME_UP, //音量加
    CMD_VOLUME_DOWN, //音量减
    CMD_ALERT_STOP, //闹钟停止
    CMD_PLAY_AUDIO_SERVER_ERROR, //服务器异常
    CMD_PLAY_AUDIO_NET_ERROR, //网络失败
    CMD_NETWORK_DISCONNECTED, // 网络未连接
    CMD_NETWORK_CONNECTED, // 网络已连接
    CMD_PLAY_AUDIO_WELCOME_1,
    CMD_PLAY_AUDIO_WELCOME_2,
    CMD_PLAY_LOOP,
    CMD_PLAY_SHUFFLE,
    CMD_PLAY_REPEAT,
}
