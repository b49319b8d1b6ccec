/*
 * Drives an external video app on Android through two channels: view intents carrying ykiot: URIs
 * that open search results, program lists, history or favorites, and broadcasts on the action
 * com.tv.yingshi.aiasr whose "type" extra names a playback or list command. play and search both
 * build a keyword from Parameters with getSearchKey, then fall back to a category tab and finally
 * to a plain launch URI, and every URI is opened through searchResource. The class keeps no
 * fields, so its methods can be called in any order.
 */
package com.solvavan.sdk.strategy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.util.log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YoukuVideoSource implements ILocalMediaStrategy {

    /**
     * Chooses one URI in priority order: a non-empty keyword wins, then a category tab, then the
     * plain launch URI. getSearchKey appends the raw type unless the domain is "videosearch", so
     * outside that domain a non-empty type already makes the keyword non-empty and the tab branch
     * is skipped.
     */
    @Override
    public void play(Context context, Parameters parameters) {
        StringBuilder searchKey = getSearchKey(parameters);
        String recommendTag = "";
        // A switch on a null String throws NullPointerException, hence the check; unlike search,
        // the default case gives any other non-null type a generic label, so every typed request
        // can reach the tab branch.
        if (parameters.getType() != null) {
            String mediaType = parameters.getType();
            switch (mediaType) {
                case "serial":
                    recommendTag = "电视剧";
                    break;
                case "movie":
                    recommendTag = "电影";
                    break;
                case "cartoon":
                    recommendTag = "动漫";
                    break;
                case "variety":
                    recommendTag = "综艺";
                    break;
                case "TV":
                    recommendTag = "电视";
                    break;
                default:
                    recommendTag = "视频";
                    break;
            }
        }

        String uri = "";
        if (!TextUtils.isEmpty(searchKey)) {
            log.d("searchKey********" + searchKey);
            // Uri.encode percent-encodes the keyword, so a space becomes %20 rather than the plus
            // sign URLEncoder would produce.
            uri = "ykiot://asr_search?keyword=" + Uri.encode(searchKey.toString());
        } else if (!TextUtils.isEmpty(recommendTag)) {
            String encodeTab = null;
            try {
                // URLEncoder form-encodes the label; every Java runtime must support UTF-8, so the
                // catch is not reached in practice.
                encodeTab = URLEncoder.encode(recommendTag, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This tab path passes from=launch, while startApp passes from=launcher.
            uri = "ykiot://yingshi_programlist?tabs=" + encodeTab + "&channel=520&default=1&from=launch";
        } else {
            uri = "ykiot://play/youku";
        }
        searchResource(context, uri);
    }

    /**
     * Opens the program list on the full series tab set, URL-encoding the whole bracketed list
     * from getSerialTag into the tabs parameter.
     */
    @Override
    public void startApp(Context context) {
        String encodeTab = null;
        try {
            encodeTab = URLEncoder.encode(getSerialTag(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        log.d(encodeTab);
        searchResource(context, "ykiot://yingshi_programlist?tabs=" + encodeTab + "&channel=520&default=1&from=launcher");
    }

    @Override
    public void backwardTo(Context context, long millisendcond) {
    }

    @Override
    public void changeModel(Context context, PlayModel playModel) {
    }

    @Override
    public void exit(Context context) {
    }

    @Override
    public void forwardTo(Context context, long millisendcond) {
    }

    @Override
    public void play(Context context, MusicParams musicParams) {

    }

    @Override
    public void playById(Context context, String videoId, String sourceId, int episodeNumber) {
    }

    @Override
    public void showPlayList(Context context) {
    }

    @Override
    public void startOver(Context context) {
    }

    @Override
    public void turnDown(Context context, int volume) {
    }

    @Override
    public void turnUp(Context context, int volume) {
    }

    @Override
    public void search(Context context, Parameters parameters) {
        StringBuilder searchKey = getSearchKey(parameters);
        String recommendTag = "";
        if (parameters.getType() != null) {
            String mediaType = parameters.getType();
            switch (mediaType) {
                case "serial":
                    recommendTag = getSerialTag();
                    break;
                case "movie":
                    recommendTag = getMovieTag();
                    break;
                case "cartoon":
                    recommendTag = getCartoonTag();
                    break;
                case "variety":
                    recommendTag = getVarietyTag();
                    break;
            }
        }

        String uri = "";
        if (!TextUtils.isEmpty(searchKey.toString())) {
            log.d("searchKey********" + searchKey.toString());
            uri = "ykiot://asr_search?keyword=" + Uri.encode(searchKey.toString());
        } else if (!TextUtils.isEmpty(recommendTag)) {
            String encodeTab = null;
            try {
                encodeTab = URLEncoder.encode(recommendTag, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            uri = "ykiot://yingshi_programlist?tabs=" + encodeTab + "&channel=520&default=1&from=launch";
        } else {
            uri = "ykiot://play/youku";
        }
        searchResource(context, uri);
    }

    /**
     * Concatenates the non-empty fields with no separators in a fixed order: director, actor,
     * date, region, type, language, title, season, episode. For example, actor "X", title "Y",
     * season 2 and episode 5 give "XY第2季第5集". The result is never null; an empty builder means
     * there is no keyword.
     */
    private StringBuilder getSearchKey(Parameters parameters) {
        StringBuilder searchKey = new StringBuilder();
        //导演
        if (!TextUtils.isEmpty(parameters.getDirector())) {
            searchKey.append(parameters.getDirector());
        }
        //演员
        if (!TextUtils.isEmpty(parameters.getActor())) {
            searchKey.append(parameters.getActor());
        }
        //时间
        if (!TextUtils.isEmpty(parameters.getDate())) {
            searchKey.append(parameters.getDate());
        }
        //地域
        if (!TextUtils.isEmpty(parameters.getRegion())) {
            searchKey.append(parameters.getRegion());
        }
        //电影还是电视
        if (!"videosearch".equals(parameters.getDomain()) && !TextUtils.isEmpty(parameters.getType())) {
            searchKey.append(parameters.getType());
        }

        //语言
        if (!TextUtils.isEmpty(parameters.getLanguage())) {
            searchKey.append(parameters.getLanguage());
        }
        //片名
        if (!TextUtils.isEmpty(parameters.getTitle())) {
            searchKey.append(parameters.getTitle());
        }
        //季
        if (parameters.getSeason_number() > 0) {
            searchKey.append("第" + parameters.getSeason_number() + "季");
        }
        //集
        if (parameters.getEpisode_number() > 0) {
            searchKey.append("第" + parameters.getEpisode_number() + "集");
        }
        return searchKey;
    }

    @Override
    public void pause(Context context) {
        sendBroadcastReceiver(context, "pause");
    }

    @Override
    public void resume(Context context) {
        sendBroadcastReceiver(context, "continue");
    }

    @Override
    public void next(Context context) {
        sendBroadcastReceiver(context, "next");
    }

    @Override
    public void previous(Context context) {
        sendBroadcastReceiver(context, "previous");
    }

    @Override
    public void forward(Context context, long millisendcond) {
        sendBroadcastReceiverWithTime(context, "fastforward", millisendcond);
    }

    @Override
    public void backward(Context context, long millisendcond) {
        sendBroadcastReceiverWithTime(context, "fastbackward", millisendcond);
    }

    @Override
    public void favorite(Context context) {
        sendBroadcastReceiver(context, "favor");
    }

    @Override
    public void unFavorite(Context context) {
        sendBroadcastReceiver(context, "unfavor");
    }

    @Override
    public void prePage(Context context) {
        sendBroadcastReceiver(context, "pagePre");
    }

    @Override
    public void nextPage(Context context) {
        sendBroadcastReceiver(context, "pageNext");
    }

    @Override
    public void fullscreen(Context context) {
        sendBroadcastReceiver(context, "fullscreen");
    }

    @Override
    public void exitFullscreen(Context context) {
        sendBroadcastReceiver(context, "unfullscreen");
    }

    /**
     * index and chooseByIndex send the identical playIndex command, so the receiver cannot tell
     * them apart.
     */
    @Override
    public void index(Context context, int index) {
        sendBroadcastReceiverWithIndex(context, "playIndex", index);
    }

    @Override
    public void chooseByIndex(Context context, int index) {
        sendBroadcastReceiverWithIndex(context, "playIndex", index);
    }

    @Override
    public void deleteByIndex(Context context, int index) {
        sendBroadcastReceiverWithIndex(context, "deleteIndex", index);
    }

    @Override
    public void deleteAll(Context context) {
        sendBroadcastReceiver(context, "deleteAll");
    }

    /**
     * History and favorites open the same page and differ only in firstSelectRow: 0 for history, 1
     * for favorites.
     */
    @Override
    public void showHistory(Context context) {
        searchResource(context, "ykiot://my_yingshi?firstSelectRow=0&from=launcher");
    }

    @Override
    public void back(Context context) {
        sendBroadcastReceiver(context, "back");
    }

    @Override
    public void showFavorite(Context context) {
        searchResource(context, "ykiot://my_yingshi?firstSelectRow=1&from=launcher");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-Activity Context
     * such as a Service. If no installed app handles the URI, startActivity throws
     * ActivityNotFoundException; the catch logs the URI and returns, so callers never see the
     * failure.
     */
    private void searchResource(Context context, String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            log.e("activity:" + uri + " is not fount");
        }
    }

    /**
     * Every command goes out as a broadcast with this one fixed action, and the receiver tells
     * commands apart only by the "type" extra. No target package is set, so delivery depends on
     * which receivers register for the action.
     */
    private void sendBroadcastReceiver(Context context, String type) {
        Intent intent = new Intent();
        intent.setAction("com.tv.yingshi.aiasr");
        intent.putExtra("type", type);
        log.d("youku::action=com.tv.yingshi.aiasr,type=" + type);
        context.sendBroadcast(intent);
    }

    /**
     * The index is stored as a String extra, not an int, so a receiver has to read it as a string.
     */
    private void sendBroadcastReceiverWithIndex(Context context, String type, int index) {
        Intent intent = new Intent();
        intent.setAction("com.tv.yingshi.aiasr");
        intent.putExtra("type", type);
        intent.putExtra("index", String.valueOf(index));
        log.d("youku::action=com.tv.yingshi.aiasr,type=" + type + "index=" + index);
        context.sendBroadcast(intent);
    }

    /**
     * Works like sendBroadcastReceiverWithIndex, but carries the offset as a String extra named
     * "time", passed through unchanged.
     */
    private void sendBroadcastReceiverWithTime(Context context, String type, long millisendcond) {
        Intent intent = new Intent();
        intent.setAction("com.tv.yingshi.aiasr");
        intent.putExtra("type", type);
        intent.putExtra("time", String.valueOf(millisendcond));
        log.e("youku::action=com.tv.yingshi.aiasr,type=" + type + "time=" + millisendcond);
        context.sendBroadcast(intent);
    }

    /**
     * Returns a fixed bracketed list literal whose quoted entries each join a label and a number
     * with a pipe; search URL-encodes the whole string into the tabs query parameter.
     */
    private String getCartoonTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("['全部动漫|1481899-10125','可爱少女|1481898-10124','机甲战士|1481900-10123',")
                .append("'游戏魔法|1481901-10122','热血格斗|1481904-10120','轻松搞笑|1481902-10121']");
        return builder.toString();
    }

    /**
     * Same shape as getCartoonTag, but the entries are in double quotes.
     */
    private String getMovieTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("[\"全部电影|1481710-10143\",\"免费热映|1481711-10142\",\"爆笑喜剧|1481712-10141\",")
                .append("\"动作科幻|1481713-10140\",\"奇幻冒险|1481714-10139\",\"警匪枪战|1481715-10138\"]");
        return builder.toString();
    }

    /**
     * Also used by startApp as the default tab set.
     */
    private String getSerialTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("['全部剧集|1481704-10137','古装仙侠|1481705-10136','家长里短|1481706-10135',")
                .append("'都市爱情|1481707-10134','抗战风云|1481709-10132','青春偶像|1481708-10133']");
        return builder.toString();
    }

    /**
     * Variety tag list, read only by search.
     */
    private String getVarietyTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("[\"全部综艺|1481716-10131\",\"真人秀场|1481717-10130\",\"歌舞不停|1481896-10128\",")
                .append("\"脱口秀|1481891-10126\",\"对话访谈|1481888-10129\",\"经典晚会|1481897-10127\"]");
        return builder.toString();
    }
}
