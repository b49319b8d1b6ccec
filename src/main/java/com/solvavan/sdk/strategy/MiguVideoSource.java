/*
 * Drives an external video app by starting a service in a fixed package, passing a VideoInfo
 * serialized to JSON by Gson in the "key_online_video" extra. Only startApp, with operation
 * "OPEN", and the Parameters play, with operation "QUERY" and tags from the type, send anything;
 * every other override is empty.
 */
package com.solvavan.sdk.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.strategy.bean.VideoInfo;
import com.google.gson.Gson;

public class MiguVideoSource implements ILocalMediaStrategy {

    /**
     * Tag for the android.util.Log call that prints each JSON payload.
     */
    private static final String TAG = "MiguVideoStrategy";


    public MiguVideoSource() {
    }

    @Override
    public void startApp(Context context) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setOperation("OPEN");
        searchMiguResource(context, videoInfo);
    }

    @Override
    public void play(Context context, Parameters params) {
        // Null params sends nothing.
        if (null != params) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setOperation("QUERY");
            // Only the type is copied into the request; the other Parameters fields are not sent.
            videoInfo.setTags(params.getType());
            searchMiguResource(context, videoInfo);
        }

    }

    /**
     * A new Gson serializes the VideoInfo fields on each call, and the explicit package and action
     * pick the target service.
     */
    private void searchMiguResource(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent();
        intent.setPackage("cn.cmvideo.car.play");
        intent.setAction("com.car.voice.online_video");
        String json = new Gson().toJson(videoInfo);
        intent.putExtra("key_online_video", json);
        Log.d(TAG,"VideoInfo**" + json);
        // From Android 8.0 a service started while the caller is in the background must use
        // startForegroundService, and the started service then has to call startForeground within
        // the system's time limit.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * This override and all the ones below it do nothing for this source.
     */
    @Override
    public void deleteAll(Context context) {

    }

    @Override
    public void changeModel(Context context, PlayModel model) {

    }

    @Override
    public void deleteByIndex(Context context, int which) {

    }

    @Override
    public void startOver(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void exit(Context context) {

    }

    @Override
    public void play(Context context, MusicParams params) {

    }

    @Override
    public void turnDown(Context context, int diff) {

    }

    @Override
    public void turnUp(Context context, int diff) {

    }

    @Override
    public void previous(Context context) {

    }

    @Override
    public void next(Context context) {

    }

    @Override
    public void forward(Context context, long progress) {

    }

    @Override
    public void backward(Context context, long progress) {

    }

    @Override
    public void forwardTo(Context context, long progress) {

    }

    @Override
    public void backwardTo(Context context, long progress) {

    }

    @Override
    public void index(Context context, int index) {

    }

    @Override
    public void chooseByIndex(Context context, int index) {

    }

    @Override
    public void favorite(Context context) {

    }

    @Override
    public void unFavorite(Context context) {

    }

    @Override
    public void showPlayList(Context context) {

    }

    @Override
    public void playById(Context context, String videoId, String sourceId, int index) {

    }

    @Override
    public void search(Context context, Parameters params) {

    }

    @Override
    public void fullscreen(Context context) {

    }

    @Override
    public void exitFullscreen(Context context) {

    }

    @Override
    public void prePage(Context context) {

    }

    @Override
    public void nextPage(Context context) {

    }

    @Override
    public void back(Context context) {

    }

    @Override
    public void showHistory(Context context) {

    }

    @Override
    public void showFavorite(Context context) {

    }
}
