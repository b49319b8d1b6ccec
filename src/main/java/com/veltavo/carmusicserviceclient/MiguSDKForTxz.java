/*
 * Static facade over one shared MiguSDKManager: every method after init only forwards its
 * arguments to that manager and returns its result. init must run first, because until then the
 * manager field is null and any other call throws NullPointerException. The usual order is init,
 * optionally setRemoteServicePackageName, then bindToMiguService, after which connection changes
 * arrive through ConnectServiceCallback. While the service is unbound, the command methods make no
 * remote call and report CONNECT_STATE_DISCONNECTED through that callback instead, and the two
 * getters return null.
 */
package com.veltavo.carmusicserviceclient;

import android.content.Context;

import com.veltavo.carmusicserviceclient.services.MiguSDKManager;

import java.util.List;

public final class MiguSDKForTxz {

    /**
     * Set by init, but MiguSDKManager.getInstance returns the same object on later calls, so a
     * second init keeps the first context and callback.
     */
    private static MiguSDKManager miguSDKManager;

    /**
     * States passed to ConnectServiceCallback: 0 after the service binds, 1 when it drops or when
     * a command finds it unbound.
     */
    public static final int CONNECT_STATE_CONNECTED = 0;
    public static final int CONNECT_STATE_DISCONNECTED = 1;

    public interface ConnectServiceCallback {
        void callback(int aState);
    }

    private MiguSDKForTxz() {
    }

    /**
     * 初始化 SDK
     *
     * @param callback 服务连接回调
     */
    public static void init(Context aContext, ConnectServiceCallback callback) {
        miguSDKManager = MiguSDKManager.getInstance(aContext, callback);
    }

    /**
     * 启动咪咕音乐车机版应用
     */
    public static void startApp() {
        miguSDKManager.startMiguMusic();
    }

    /**
     * 启动咪咕音乐车机版应用,并传入命令
     *
     * @param order 传入的命令
     */
    public static void startAppWithOrder(String order) {
        miguSDKManager.startMiguMusic(order);
    }

    /**
     * 关闭咪咕音乐车机版应用
     */
    public static void closeApp() {
        miguSDKManager.closeApp();
    }

    /**
     * 播放
     */
    public static void play(String aType) {
        miguSDKManager.play(aType);
    }

    /**
     * 暂停
     */
    public static void pause() {
        miguSDKManager.pause();
    }

    /**
     * 下一首
     */
    public static void nextSong() {
        miguSDKManager.nextSong();
    }

    /**
     * 上一首
     */
    public static void preSong() {
        miguSDKManager.preSong();
    }

    /**
     * 随便听听
     */
    public static void casualListening(String style) {
        miguSDKManager.casualListening(style);
    }

    /**
     * 搜索歌曲
     *
     * @param aSongName 歌曲名
     */
    public static void searchSongs(String aSongName) {
        miguSDKManager.searchSongs(aSongName);
    }

    /**
     * 搜索歌手
     *
     * @param aSinger 歌手名
     */
    public static void searchSinger(String aSinger) {
        miguSDKManager.searchSinger(aSinger);
    }

    /**
     * 绑定咪咕音乐服务
     */
    public static void bindToMiguService() {
        // Binding is asynchronous, so wait for CONNECT_STATE_CONNECTED before sending commands;
        // commands sent earlier only trigger a disconnected report.
        miguSDKManager.bindRemoteService();
    }

    /**
     * 获取播放信息
     */
    public static PlayMusicInfo getPlayInfo() {
        // Null when unbound or when the remote call fails.
        return miguSDKManager.getPlayInfo();
    }

    /**
     * 设置咪咕音乐回调
     *
     * @param aCallback 回调
     */
    public static void setMiguCallback(MiguCallback aCallback) {
        miguSDKManager.setMiguCallback(aCallback);
    }

    /**
     * 设置connect时使用的咪咕应用包名
     */
    public static void setRemoteServicePackageName(String packageName) {
        // Also sends a started broadcast to that package at once; a service that is already bound
        // is not rebound, because bindRemoteService returns early while connected.
        miguSDKManager.setPackageName(packageName);
    }

    /**
     * 发送命令,慎用!
     */
    public static void sendCommond(String aCommond) {
        miguSDKManager.sendCommond(aCommond);
    }

    /**
     * 发送带增减量的命令,慎用!
     *
     * @param aCommond 命令
     * @param aRange   增减量
     */
    public static void sendCommondAdd(String aCommond, int aRange) {
        miguSDKManager.sendCommondAdd(aCommond, aRange);
    }

    /**
     * 根据专辑名搜索专辑
     */
    public static void searchAlbumMusic(String aName) {
        miguSDKManager.searchAlbumMusic(aName);
    }

    /**
     * 按条件搜索歌曲
     *
     * @param name     歌名
     * @param singer   歌手
     * @param album    专辑
     * @param genre    流派
     * @param language 语言
     * @param emotion  心情
     * @param scene    场景
     */
    public static void searchSongsByRange(List<String> name, List<String> singer, List<String> album, List<String> genre, List<String> language, List<String> emotion, String scene) {
        miguSDKManager.searchSongsByRange(name, singer, album, genre, language, emotion, scene);
    }

    /**
     * 获取当前播放列表
     */
    public static String getPlayList() {
        return miguSDKManager.getPlayList();
    }

}
