/*
 * Maps media commands onto static calls of the MiguSDKForTxz client, mostly short command codes
 * sent through sendCommond or sendCommondAdd. play builds one search key from the title, artist
 * and album, uses tags only when that key is empty, and falls back to casual listening; two
 * seconds later it logs the play list through the Handler. Relative seeks read the current play
 * time from getPlayInfo and send an absolute "seek". The overrides taking Parameters, along with
 * page, history and several index methods, are empty.
 */
package com.solvavan.sdk.strategy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.util.log;
import com.veltavo.carmusicserviceclient.MiguSDKForTxz;
import com.veltavo.carmusicserviceclient.PlayMusicInfo;

public class MiguMusicSource implements ILocalMediaStrategy {

    /**
     * Bound to the constructing thread's Looper, which that thread must have; delayed play-list
     * logging and list commands run there.
     */
    private Handler mHandler;

    public MiguMusicSource() {
        mHandler = new Handler();
    }

    @Override
    public void startApp(Context context) {
        MiguSDKForTxz.startApp();
    }

    @Override
    public void play(Context context, MusicParams params) {
        // Null params means no search: casual listening is started with a null argument.
        if (null == params) {
            MiguSDKForTxz.casualListening(null);
        } else {
            searcSong(params);
        }
        // Logs the play list 2000 ms after the request, whatever path was taken.
        mHandler.postDelayed(() ->{
            getPlayInfo();
        },2000);
    }


    /**
     * The titles are joined with no separator and followed by one space, and the artists the same
     * way, then the album is added: title {"X"}, artist {"Y"} and album "Z" give "X Y Z".
     */
    private void searcSong(MusicParams params) {
        String[] title = params.getTitle();
        String[] artist = params.getArtist();
        StringBuilder builder = new StringBuilder();
        if (null != title && title.length > 0) {
            for (String song : title) {
                builder.append(song);
            }
            builder.append(" ");
        }
        if (null != artist && artist.length > 0) {
            for (String singer : artist) {
                builder.append(singer);
            }
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(params.getAlbum())) {
            builder.append(params.getAlbum());
        }
        // Tags are used only when title, artist and album all add nothing; with no key and no
        // tags, casual listening is started.
        if (TextUtils.isEmpty(builder.toString()) && !TextUtils.isEmpty(params.getTags())) {
            MiguSDKForTxz.searchSongs(analyzeTags(params.getTags()));
        } else if (!TextUtils.isEmpty(builder.toString())) {
            String key = builder.toString();
            log.d("searchSongs by key ===== " + key);
            MiguSDKForTxz.searchSongs(key);
        } else {
            MiguSDKForTxz.casualListening(null);
        }

    }


    private void getPlayInfo() {
        log.d("列表信息" + MiguSDKForTxz.getPlayList());
    }

    /**
     * 解析标签type，请根据自己需要扩展
     *
     * @param searchStr 搜索内容
     * @return 搜索标签
     */
    private String analyzeTags(String searchStr) {
        // Returns "5,HotSong" if the text contains 热门, else "5,NewSong" if it contains 新, else
        // "4," plus the text; 热门 is checked first, so text with both words gives HotSong.
        log.e("MiGuMusic searchSongsByTags=" + searchStr);
        String tag = "4," + searchStr;
        if (searchStr.contains("热门")) {
            tag = "5,HotSong";
        } else if (searchStr.contains("新")) {
            tag = "5,NewSong";
        } else {
            tag = "4," + searchStr;
        }
        return tag;
    }

    @Override
    public void startOver(Context context) {
        MiguSDKForTxz.sendCommond("m090");
    }

    @Override
    public void pause(Context context) {
        MiguSDKForTxz.pause();
    }

    @Override
    public void resume(Context context) {
        MiguSDKForTxz.play(null);
    }

    @Override
    public void next(Context context) {
        // next brings the player to the front first; previous does not.
        moveToFront(context);
        MiguSDKForTxz.nextSong();
    }

    @Override
    public void previous(Context context) {
        MiguSDKForTxz.preSong();
    }

    @Override
    public void forward(Context context, long progress) {
        log.d("forward*****************" + progress);
        seekForward(progress);
    }

    @Override
    public void backward(Context context, long progress) {
        log.d("backward*****************" + progress);
        seekBackword(progress);
    }

    @Override
    public void forwardTo(Context context, long progress) {
        // forwardTo and backwardTo send the same absolute seek; progress is cast to int and not
        // scaled.
        MiguSDKForTxz.sendCommondAdd("seek", (int) progress);
    }

    @Override
    public void backwardTo(Context context, long progress) {
        MiguSDKForTxz.sendCommondAdd("seek", (int) progress);
    }

    private void seekForward(long forwardTime) {
        PlayMusicInfo playMusicInfo = MiguSDKForTxz.getPlayInfo();
        // The seek is skipped when there is no play info or the current time is -1.
        if (playMusicInfo != null && playMusicInfo.getCurPlayTime() != -1) {
            // Current time 30000 plus 10000 sends a seek to 40000.
            long seekTime = playMusicInfo.getCurPlayTime() + forwardTime;
            MiguSDKForTxz.sendCommondAdd("seek", (int) seekTime);
        }

    }

    private void seekBackword(long backTime) {
        PlayMusicInfo playMusicInfo = MiguSDKForTxz.getPlayInfo();
        if (playMusicInfo != null && playMusicInfo.getCurPlayTime() != -1) {
            // Current time 30000 minus 10000 sends 20000; no lower bound is applied.
            long seekTime = playMusicInfo.getCurPlayTime() - backTime;
            MiguSDKForTxz.sendCommondAdd("seek", (int) seekTime);
        }

    }

    @Override
    public void changeModel(Context context, PlayModel model) {
        moveToFront(context);
        log.d("changeModel*****************" + model);
        // "m071" is kept for any mode other than shuffle and single; a null model throws
        // NullPointerException at the switch.
        String command = "m071";
        switch (model) {
            case MODEL_SHUFFLE:
                command = "m072";
                break;
            case MODEL_SINGLE:
                command = "m073";
                break;
            default:
                break;
        }
        MiguSDKForTxz.sendCommond(command);

    }

    @Override
    public void favorite(Context context) {
        MiguSDKForTxz.sendCommond("m03");
        // Logs the play list 2000 ms after the favourite command.
        mHandler.postDelayed(() ->{
            getPlayInfo();
        },2000);
    }

    @Override
    public void unFavorite(Context context) {
        MiguSDKForTxz.sendCommond("m031");
    }

    @Override
    public void showPlayList(Context context) {
        moveToFront(context);
        // Brings the player to the front, then sends the show-list command 1000 ms later on the
        // Handler's thread.
        mHandler.postDelayed(() -> MiguSDKForTxz.sendCommond("m04"),1000);
    }


    @Override
    public void hiddenPlayList(Context context) {
        MiguSDKForTxz.sendCommond("m041");
    }

    @Override
    public void turnDown(Context context, int diff) {
        // diff is passed unchanged as the command's argument, as in turnUp.
        MiguSDKForTxz.sendCommondAdd("m02", diff);
    }

    @Override
    public void turnUp(Context context, int diff) {
        MiguSDKForTxz.sendCommondAdd("m01", diff);
    }

    @Override
    public void index(Context context, int index) {
        // The index is sent as given, with no base shift.
        MiguSDKForTxz.sendCommondAdd("designated", index);
    }

    @Override
    public void chooseByIndex(Context context, int index) {

    }

    @Override
    public void deleteByIndex(Context context, int index) {

    }

    @Override
    public void back(Context context) {
        MiguSDKForTxz.sendCommond("m00");
    }

    @Override
    public void exit(Context context) {
        MiguSDKForTxz.closeApp();
    }

    @Override
    public void moveToFront(Context context) {
        log.d("moveToFront*****************");
        MiguSDKForTxz.sendCommond("m0100");
    }


    @Override
    public void playById(Context context, String videoId, String sourceId, int index) {

    }

    @Override
    public void search(Context context, Parameters params) {

    }

    @Override
    public void prePage(Context context) {

    }

    @Override
    public void nextPage(Context context) {

    }

    @Override
    public void deleteAll(Context context) {
    }


    @Override
    public void showHistory(Context context) {

    }

    @Override
    public void showFavorite(Context context) {

    }


}
