/*
 * Turns each media command into a view-intent URI under one custom scheme and starts whatever app
 * handles that URI, so the playback work happens outside this process. Play and search build their
 * query text from Parameters by picking one field by a fixed priority (title, then actor, director
 * or type) and adding category words or season and episode numbers. Player commands send fixed
 * command names with an optional param, and seek amounts arrive as seconds but leave as
 * milliseconds. The only shared state is the media source given to the constructor, read only to
 * decide where a list index goes. Commands with no URI form are empty and do nothing.
 */
package com.solvavan.sdk.strategy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvavan.sdk.impl.LocalMediaSource.IQYLocalMediaSource;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRConst;
import com.solvavan.sdk.util.log;

public class IQiYiVideoSource implements ILocalMediaStrategy {


    /**
     * Every URI starts with this prefix and differs only in the path: app for app-level commands,
     * player for playback, homepage for list navigation.
     */
    private static final String BASE_URI = "iqiyi://com.qiyi.video.speaker/";

    private static final String APP_URI = BASE_URI + "app?";

    private static final String PLAYER_URI = BASE_URI + "player?";

    private static final String HOMEPAGE_URI = BASE_URI + "homepage?";

    /**
     * Read only by chooseByIndex, to learn which page is currently showing.
     */
    private IQYLocalMediaSource mIQYLocalMediaSource;

    public IQiYiVideoSource(IQYLocalMediaSource qiyiLocalMediaSource) {
        mIQYLocalMediaSource = qiyiLocalMediaSource;
    }

    /**
     * Sends the URI as an ACTION_VIEW intent. An empty URI is logged and dropped, and when no app
     * handles the URI the error is logged instead of reaching the caller.
     */
    private void handleUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            log.e("uri is empty!");
            return;
        }
        log.d(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Needed because callers may pass an application context, and starting an activity from a
        // non-activity context without the new-task flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log.e("cannot found activity to handle the uri");
        }
    }

    /**
     * Maps a domain or type word to the numeric category param for start_app in two steps: word to
     * a local index, then index to the category code. For example "movie" goes to 0 then 1,
     * "serial" and "TV" go to 1 then 2, "cartoon" ends at 4, "variety" at 6, and any other word at
     * 0. The type must not be null, since a switch on a null String throws NullPointerException.
     */
    private int getCategoryId(String type) {
        int id = -1;
        //   "categoryId": "0",// 0:all, 1:movie, 2:tvserial, 3:duanshipin, 4:donman, 5:children, 6:variety
        switch (type) {
            case "movie":
                id = 0;
                break;
            case "serial":	//sitcom
            case "TV":
                id = 1;
                break;
            case "cartoon":
                id = 2;
                break;
            case "variety":
                id = 3;
                break;
            default:
                break;
        }

        switch (id) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Gives the Chinese category word that is put before a title or after a search key; an unknown
     * word falls back to the generic video word. The same non-null rule as getCategoryId applies.
     */
    private String getCategory(String type) {
        int id = -1;
        switch (type) {
            case "serial":
                id = 0;
                break;
            case "movie":
                id = 1;
                break;
            case "cartoon":
                id = 2;
                break;
            case "variety":
                id = 3;
                break;
            case "TV":
                id = 4;
                break;
            default:
                break;
        }
        switch (id) {
            case 0:
                return "电视剧";
            case 1:
                return "电影";
            case 2:
                return "动漫";
            case 3:
                return "综艺";
            case 4:
                return "电视";
            default:
                return "视频";
        }
    }

    /**
     * Title wins over actor, and actor over type. With only a type the app is opened on that
     * category instead of searching; with none of the three the key stays empty and search_key is
     * sent with no text.
     */
    private String createSearchUri(Parameters parameters) {
        String searchKey = "";
        if (parameters.getTitle() != null) {
            searchKey = parameters.getTitle();
            // The season is appended straight to the title, e.g. title "X" with season 2 becomes
            // "X2"; zero or a negative number adds nothing.
            if (parameters.getSeason_number() > 0){
                searchKey = searchKey + parameters.getSeason_number();
            }
        } else if (parameters.getActor() != null) {
            searchKey = parameters.getActor() ;
        } else if (parameters.getType() != null) {
            return APP_URI + "from=other&command=start_app&param=" + getCategoryId(parameters.getType());
        }
        return APP_URI + "from=other&command=search_key&param=" + searchKey;
    }

    @Override
    public void startApp(Context context) {
        log.i("start iqiyi");
        handleUri(context, APP_URI + "from=other&command=start_app");
    }

    @Override
    public void play(Context context, Parameters parameters) {
        log.i("play video");
        String uri = "";
        if (parameters.getTitle() != null) {
            String title = getCategory(parameters.getDomain()) + parameters.getTitle();
            if (parameters.getSeason_number() > 0){
                title = title + parameters.getSeason_number();
            }
            // E.g. domain "movie", title "X", season 0, episode 3 gives param "电影X第3集"; an episode
            // of zero or less plays by title alone.
            if (parameters.getEpisode_number() > 0) {
                uri = APP_URI + "from=other&command=play_key&param=" + title +
                        "第" + parameters.getEpisode_number() + "集";
            } else {
                uri = APP_URI + "from=other&command=play_key&param=" + title;
            }
        } else if (parameters.getActor() != null) {
            uri = APP_URI + "from=other&command=search_key&param="
                    + parameters.getActor()
                    + getCategory(parameters.getDomain());
        } else if (parameters.getDirector() != null) {
            uri = APP_URI + "from=other&command=search_key&param="
                    + parameters.getDirector()
                    + getCategory(parameters.getDomain());
        } else if (parameters.getType() != null) {
            uri = APP_URI + "from=other&command=search_key&param="
                    + parameters.getType()
                    + getCategory(parameters.getDomain());
        } else {
            uri = APP_URI + "from=other&command=start_app&param=" + getCategoryId(parameters.getDomain());
        }
        handleUri(context, uri);
    }

    @Override
    public void search(Context context, Parameters parameters) {
        log.i("search video");
        handleUri(context, createSearchUri(parameters));
    }

    @Override
    public void startOver(Context context) {
        log.i("startOver");
        //seek 0
        handleUri(context, PLAYER_URI + "from=other&command=seek&param=0");
    }

    @Override
    public void pause(Context context) {
        log.i("pause");
        handleUri(context, PLAYER_URI + "from=other&command=pause");
    }

    @Override
    public void resume(Context context) {
        log.i("resume");
        handleUri(context, PLAYER_URI + "from=other&command=play");
    }

    @Override
    public void next(Context context) {
        log.i("next");
        handleUri(context, PLAYER_URI + "from=other&command=next");
    }

    /**
     * There is no URI for this command here, so this and the other empty overrides below ignore
     * the request.
     */
    @Override
    public void previous(Context context) {
    }

    @Override
    public void changeModel(Context context, PlayModel playModel) {
    }

    @Override
    public void favorite(Context context) {
    }

    @Override
    public void unFavorite(Context context) {
    }

    @Override
    public void deleteAll(Context context) {
    }

    @Override
    public void deleteByIndex(Context context, int index) {
    }

    @Override
    public void forward(Context context, long position) {
        log.i("forward");
        // Seconds become milliseconds: the delegate's fixed 30 becomes param 30000. This is a
        // relative jump, unlike forwardTo.
        handleUri(context, PLAYER_URI + "from=other&command=fast_forward&param=" + position * 1000);
    }

    @Override
    public void backward(Context context, long position) {
        log.i("backward");
        handleUri(context, PLAYER_URI + "from=other&command=fast_backward&param=" + position * 1000);
    }

    @Override
    public void forwardTo(Context context, long position) {
        log.i("forwardTo");
        // Absolute seek. forwardTo and backwardTo send the same command, so the direction comes
        // only from the position value.
        handleUri(context, PLAYER_URI + "from=other&command=seek&param=" + position * 1000);
    }

    @Override
    public void backwardTo(Context context, long position) {
        log.i("backwardTo");
        handleUri(context, PLAYER_URI + "from=other&command=seek&param=" + position * 1000);
    }

    @Override
    public void fullscreen(Context context) {
        log.i("fullscreen");
        handleUri(context, PLAYER_URI + "from=other&command=to_fullscreen");
    }

    @Override
    public void exitFullscreen(Context context) {
        log.i("exitFullscreen");
        handleUri(context, PLAYER_URI + "from=other&command=to_halfscreen");
    }

    @Override
    public void index(Context context, int index) {
        log.i("select index= " + index);
        // Always targets the homepage list whatever page is showing, unlike chooseByIndex.
        handleUri(context, HOMEPAGE_URI + "from=other&command=play_num&param=" + index);
    }

    @Override
    public void chooseByIndex(Context context, int index) {
        log.i("choose index= " + index);
        // On the player page the index goes to the player as an episode. Any other page sends it
        // to the homepage as an item number.
        String uri = (mIQYLocalMediaSource.getCurrentPage() == QSRConst.PAGE_STATE_PLAYER) ?
                     PLAYER_URI + "from=other&command=episode&param=" + index :
                     HOMEPAGE_URI + "from=other&command=play_num&param=" + index;
        handleUri(context, uri);
    }

    @Override
    public void showHistory(Context context) {
        log.i("show history page");
        handleUri(context, APP_URI + "from=other&command=start_record");
    }

    @Override
    public void showFavorite(Context context) {
    }

    @Override
    public void back(Context context) {
        log.i("back");
        handleUri(context, APP_URI + "from=other&command=back");
    }

    @Override
    public void nextPage(Context context) {
        log.i("nextPage");
        handleUri(context, HOMEPAGE_URI + "from=other&command=home_page_next");
    }

    @Override
    public void prePage(Context context) {
        log.i("prePage");
        handleUri(context, HOMEPAGE_URI + "from=other&command=home_page_last");
    }

    @Override
    public void turnUp(Context context, int volume) {
    }

    @Override
    public void turnDown(Context context, int volume) {
    }

    @Override
    public void playById(Context context, String id, String sourceId, int episodeNumber) {
    }

    @Override
    public void exit(Context context) {
        log.i("exit");
        handleUri(context, APP_URI + "from=other&command=exit");
    }
}
