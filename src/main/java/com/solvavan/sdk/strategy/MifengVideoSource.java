/*
 * Sends voice-style media commands to an external video app, either by starting its activities
 * with explicit actions or by broadcasting a JSON command string. The play and search methods turn
 * a domain or type into a Chinese channel label and build a search key with getSearchKey, then
 * open the search screen through searchResource. In-player controls each build a fixed JSON string
 * and pass it to commonController, which puts it in the "tip_info" extra of a broadcast. playById
 * and chooseByIndex also post a fullscreen command ten seconds later on the Handler made in the
 * constructor, so the object must be built on a thread that has a Looper.
 */
package com.solvavan.sdk.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.util.log;

public class MifengVideoSource implements ILocalMediaStrategy {
    public static final String TAG = "LocalMediaSource";
    /**
     * Matched against sourceId in playById, where each id picks its own action for playIntent.
     */
    private static final String SOURCE_IQIYI_ID = "3";      //爱奇艺
    private static final String SOURCE_4K_ID = "17";
    private static final String SOURCE_BESTTV_ID = "19";  //百视通
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the delayed fullscreen
     * runnables run on that thread.
     */
    private Handler mHandler;

    public MifengVideoSource() {
        mHandler = new Handler();
    }

    @Override
    public void startApp(Context context) {
        log.d("startApp****************action:com.mipt.videohj.intent.action.LOADING");
        Intent intent = new Intent();
        intent.setPackage("cn.beevideo");
        intent.setAction("com.mipt.videohj.intent.action.LOADING");
        // NEW_TASK is required by Android when startActivity is called from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void play(Context context, Parameters params) {
        String searchKey = getSearchKey(params);
        String channel = "";
        // A null domain leaves channel as the empty string, and any domain not listed maps to 视频;
        // for example "movie" gives 电影.
        if (null != params.getDomain()) {
            switch (params.getDomain()) {
                case "serial":
                    channel = "电视剧";
                    break;
                case "movie":
                    channel = "电影";
                    break;
                case "cartoon":
                    channel = "动漫";
                    break;
                case "variety":
                    channel = "综艺";
                    break;
                case "TV":
                    channel = "电视";
                    break;
                default:
                    channel = "视频";
                    break;
            }
        }
        // getSearchKey never returns null, so both branches end up sending the built key, which
        // may be empty, with the channel.
        if (!TextUtils.isEmpty(searchKey)) {
            searchResource(context, searchKey, channel);
        } else {
            searchResource(context, "", channel);
        }
    }

    @Override
    public void search(Context context, Parameters params) {

        String searchKey = getSearchKey(params);
        String channel = "";
        // Unlike play, this switches on type rather than domain, has a "shortvideo" case and no
        // "TV" case.
        if (null != params.getType()) {
            switch (params.getType()) {
                case "serial":
                    channel = "电视剧";
                    break;
                case "movie":
                    channel = "电影";
                    break;
                case "cartoon":
                    channel = "动漫";
                    break;
                case "variety":
                    channel = "综艺";
                    break;
                case "shortvideo":
                    channel = "短视频";
                    break;
                default:
                    channel = "视频";
                    break;
            }
        }
        if (!TextUtils.isEmpty(searchKey)) {
            searchResource(context, searchKey, channel);
        } else {
            searchResource(context, "", channel);
        }
    }

    /**
     * Joins the non-empty fields with no separator in a fixed order: director, actor, date,
     * region, type, language, title, then season and episode markers. For example, actor "A",
     * title "B", season 2 and episode 5 give "AB第2季第5集".
     */
    private String getSearchKey(Parameters params) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(params.getDirector())) {
            builder.append(params.getDirector());
        }
        if (!TextUtils.isEmpty(params.getActor())) {
            builder.append(params.getActor());
        }
        if (!TextUtils.isEmpty(params.getDate())) {
            builder.append(params.getDate());
        }
        if (!TextUtils.isEmpty(params.getRegion())) {
            builder.append(params.getRegion());
        }
        // The type text is left out of the key when the domain is "videosearch".
        if (!"videosearch".equals(params.getDomain()) && !TextUtils.isEmpty(params.getType())) {
            builder.append(params.getType());
        }
        if (!TextUtils.isEmpty(params.getLanguage())) {
            builder.append(params.getLanguage());
        }
        if (!TextUtils.isEmpty(params.getTitle())) {
            builder.append(params.getTitle());
        }
        // Season and episode numbers of zero or less add nothing to the key.
        if (params.getSeason_number() > 0) {
            builder.append("第");
            builder.append(params.getSeason_number());
            builder.append("季");
        }
        if (params.getEpisode_number() > 0) {
            builder.append("第");
            builder.append(params.getEpisode_number());
            builder.append("集");
        }
        return builder.toString();
    }

    @Override
    public void playById(Context context, String videoId, String sourceId, int index) {
        // A null or empty sourceId starts nothing and schedules no fullscreen command.
        if (!TextUtils.isEmpty(sourceId)) {
            // The three known source ids each pick a dedicated action in the target package. Any
            // other id uses the generic detail action, with the video id.
            switch (sourceId) {
                case SOURCE_IQIYI_ID: //爱奇艺
                    playIntent(context, "com.mipt.videohj.intent.action.VOD_PLAY_ACTION", videoId, index);
                    break;
                case SOURCE_4K_ID:
                    playIntent(context, "com.mipt.videohj.intent.action.VOD_DETAIL_4K_ACTION", videoId, index);
                    break;
                case SOURCE_BESTTV_ID:   //百视通
                    playIntent(context, "com.mipt.videohj.intent.action.VOD_DETAIL_BESTV_ACTION", videoId, index);
                    break;
                default:
                    // The fallback intent sets no package and no episode index, and it passes the
                    // id under "videoId" rather than "extra_video_id".
                    Intent intent = new Intent("com.mipt.videohj.intent.action.VOD_DETAIL_ACTION");
                    log.d("action**********com.mipt.videohj.intent.action.VOD_DETAIL_ACTION");
                    log.d("videoId**********resId");
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("invokeFrom", "shengzhi");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
            // Broadcasts the fullscreen command 10 * 1000 ms after the launch, on the Handler's
            // thread.
            mHandler.postDelayed(() -> {
                fullscreen(context);
            },10 * 1000);
        }
    }

    /**
     * The caller's index is 1-based and is sent as a 0-based string: index 3 sends "2", while 0 or
     * any negative index is raised to 1 and sends "0".
     */
    private void playIntent(Context context, String action, String videoId, int index) {
        Intent intent = new Intent();
        intent.setPackage("cn.beevideo");
        intent.setAction(action);
        intent.putExtra("extra_video_id", videoId);
        if (index - 1 < 0) {
            index = 1;
        }
        intent.putExtra("extra_drama_index", String.valueOf(index - 1));
        intent.putExtra("invokeFrom", "shengzhi");
        log.d("action**********" + action);
        log.d("extra_video_id**********" + videoId);
        log.d("extra_drama_index**********" + (index - 1));
        log.d("invokeFrom***shengzhi*******");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startOver(Context context) {
        //"cmdId":2表示视频从头播放
        String action = "{\"cmdid\":2,\"action\":\"seek\",\"args\":{\"status\":\"reverse\",\"position\":0}}";
        // Same JSON as backwardTo with progress 0.
        commonController(context, action);
    }

    @Override
    public void pause(Context context) {
        //"cmdId":13表示视频暂停播放
        String action = "{\"cmdid\":13,\"action\":\"pause\"}";
        commonController(context, action);
    }

    @Override
    public void resume(Context context) {
        // The bring-to-front broadcast is sent before the continue command.
        moveToFront(context);
        //"cmdId":11表示恢复播放
        String action = "{\"cmdid\":11,\"action\":\"continue\"}";
        commonController(context, action);
    }

    @Override
    public void previous(Context context) {
        //"cmdId":12表示切集控制；value=-1表示上一集
        String action = "{\"cmdid\":12,\"action\":\"episode\",\"args\":{\"value\":-1}}";
        commonController(context, action);
    }

    @Override
    public void next(Context context) {
        //"cmdId":12表示切集控制
        String action = "{\"cmdid\":12,\"action\":\"episode\",\"args\":{\"value\":1}}";
        commonController(context, action);
    }

    @Override
    public void prePage(Context context) {
        // The page commands carry no cmdid field, unlike most of the other commands.
        String action = "{\"action\":\"page\",\"args\":{\"status\":\"reverse\"}}";
        commonController(context, action);
    }

    @Override
    public void nextPage(Context context) {
        String action = "{\"action\":\"page\",\"args\":{\"status\":\"forward\"}}";
        commonController(context, action);
    }

    @Override
    public void back(Context context) {
        String action = "{\"cmdid\":18,\"action\":\"return\"}";
        commonController(context, action);
    }

    @Override
    public void fullscreen(Context context) {
        String action = "{\"cmdid\":16,\"action\":\"fullscreen\"}";
        commonController(context, action);
    }

    @Override
    public void exitFullscreen(Context context) {
        // Carries only an action, with no cmdid.
        String action = "{\"action\":\"player_window\"}";
        commonController(context, action);
    }

    @Override
    public void favorite(Context context) {
        String action = "{\"cmdid\":36,\"action\":\"addfavourite\",\"args\":{\"status\":\"add\"}}";
        commonController(context, action);
    }

    @Override
    public void unFavorite(Context context) {
        String action = "{\"cmdid\":37,\"action\":\"addfavourite\",\"args\":{\"status\":\"remove\"}}";
        commonController(context, action);
    }

    @Override
    public void index(Context context, int index) {
        //"cmdId"=10表示剧集定位
        String action = "{\"cmdid\":10,\"action\":\"play\",\"args\":{\"value\":" + index + "}}";
        // The index is put into the JSON unchanged, with no 1-based to 0-based shift as in
        // playIntent.
        commonController(context, action);
    }

    @Override
    public void chooseByIndex(Context context, int index) {
        //"cmdId"=10表示剧集定位
        String action = "{\"cmdid\":10,\"action\":\"play\",\"args\":{\"value\":" + index + "}}";
        // Sends the same command as index, then also schedules a fullscreen broadcast 10 * 1000 ms
        // later.
        commonController(context, action);
        mHandler.postDelayed(() -> {
            fullscreen(context);
        },10 * 1000);
    }

    @Override
    public void backward(Context context, long progress) {
        // Relative seek: progress is multiplied by 1000 into "duration", so 15 becomes 15000;
        // forward uses the same shape with status "forward".
        String action = "{\"cmdid\":4,\"action\":\"seek\",\"args\":{\"status\":\"reverse\",\"duration\":" + String.valueOf(progress * 1000) + "}}";
        commonController(context, action);
    }

    @Override
    public void forward(Context context, long progress) {
        String action = "{\"cmdid\":3,\"action\":\"seek\",\"args\":{\"status\":\"forward\",\"duration\":" + String.valueOf(progress * 1000) + "}}";
        commonController(context, action);
    }

    @Override
    public void backwardTo(Context context, long progress) {
        // Absolute seeks put the scaled value into "position" instead of "duration"; 30 becomes
        // 30000.
        String action = "{\"cmdid\":2,\"action\":\"seek\",\"args\":{\"status\":\"reverse\",\"position\":" + String.valueOf(progress * 1000) + "}}";
        commonController(context, action);
    }

    @Override
    public void forwardTo(Context context, long progress) {
        String action = "{\"cmdid\":1,\"action\":\"seek\",\"args\":{\"status\":\"forward\",\"position\":" + String.valueOf(progress * 1000) + "}}";
        commonController(context, action);
    }

    @Override
    public void showHistory(Context context) {
        // The history and favourite screens are opened as explicit-package activities with
        // NEW_TASK, like startApp.
        Intent intent = new Intent();
        intent.setPackage("cn.beevideo");
        intent.setAction("cn.beevideo.action.THRID_SPEECH_HISTORY");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showFavorite(Context context) {
        Intent intent = new Intent();
        intent.setPackage("cn.beevideo");
        intent.setAction("cn.beevideo.action.THRID_SPEECH_FAVORITE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void exit(Context context) {
        log.d("action**********" + "cn.beevideo.lib.remote.server.CLIENT_ASSISTANT_EXIT_APP");
        // No package is set, so any receiver registered for this action gets the broadcast.
        Intent intent = new Intent("cn.beevideo.lib.remote.server.CLIENT_ASSISTANT_EXIT_APP");
        context.sendBroadcast(intent);
    }

    /**
     * Every in-player control goes through here; the JSON is not parsed, only carried in
     * "tip_info" on a broadcast with no package set.
     */
    private void commonController(Context context, String entity) {
        log.d("action**********" + "cn.beevideo.lib.remote.server.CLIENT_COMMAND_INFO");
        log.d("tip_info**********" + entity);
        Intent intent = new Intent("cn.beevideo.lib.remote.server.CLIENT_COMMAND_INFO");
        intent.putExtra("tip_info", entity);
        context.sendBroadcast(intent);
    }

    /**
     * No package is set, so the activity is resolved by action alone; startActivity throws
     * ActivityNotFoundException if no app handles it.
     */
    private void searchResource(Context context, String key, String source) {
        Intent intent = new Intent();
        intent.setAction("cn.beevideo.action.THRID_SEARCH_ACTIVITY");
        log.d(" action**********" + "cn.beevideo.action.THRID_SEARCH_ACTIVITY");
        log.d(" search_key**********" + key);
        log.d(" channel**********" + source);
        intent.putExtra("search_key", key);
        intent.putExtra("channel", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void moveToFront(Context context) {
        log.d("moveToFront action**********" + "cn.beevideo.lib.remote.server.CLIENT_ASSISTANT_BRING_TO_FRONT");
        Intent intent = new Intent("cn.beevideo.lib.remote.server.CLIENT_ASSISTANT_BRING_TO_FRONT");
        context.sendBroadcast(intent);
    }

    /**
     * This method and the other empty overrides below do nothing for this source.
     */
    @Override
    public void play(Context context, MusicParams params) {

    }

    @Override
    public void changeModel(Context context, PlayModel model) {

    }

    @Override
    public void showPlayList(Context context) {

    }

    @Override
    public void turnDown(Context context, int diff) {

    }

    @Override
    public void turnUp(Context context, int diff) {

    }

    @Override
    public void deleteAll(Context context) {

    }

    @Override
    public void deleteByIndex(Context context, int which) {

    }
}
