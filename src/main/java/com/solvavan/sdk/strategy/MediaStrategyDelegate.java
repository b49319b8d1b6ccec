/*
 * Routes voice-command results to the ILocalMediaStrategy last installed by setLocalSource, which
 * must be called first because every other method uses the stored strategy and context. Playback
 * controls map one-to-one onto strategy calls. playVideo and playMusic unpack a JSON payload whose
 * play-context token is itself JSON, then choose an action from its domain and operation. A video
 * payload may also carry a login token, which is written to an external content provider before
 * the command runs. Seeks are deferred until the speaker audio player reports it has stopped, then
 * run a single time.
 */
package com.solvavan.sdk.strategy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.impl.MediaPlayer.RawSpeakAudioMediaPlayerHandler;
import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.Payload;
import com.solvavan.sdk.strategy.bean.PlayModel;
import com.solvavan.sdk.util.log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class MediaStrategyDelegate {

    /**
     * Tags that tell the deferred seek listener which strategy call to make: a relative jump or an
     * absolute position, in either direction.
     */
    private static final int FORWARD = 1;
    private static final int BACKWARD = 2;
    private static final int FORWARD_TO = 3;
    private static final int BACKWARD_TO = 4;

    /**
     * Both stay null until setLocalSource runs; calling any other method earlier throws
     * NullPointerException.
     */
    private ILocalMediaStrategy localMediaStrategy;
    private Context mContext;

    public void setLocalSource(Context context, ILocalMediaStrategy strategy) {
        this.localMediaStrategy = strategy;
        this.mContext = context;
    }

    /**
     * Types not listed reach the default branch and are ignored. The four repeat and shuffle types
     * all become changeModel with the matching PlayModel.
     */
    public void playControl(LocalMediaSource.PlayControlType type) {
        log.d("media delegate, type= " + type.toString() + " target= " + localMediaStrategy);
        switch (type) {
            case RESUME:
                localMediaStrategy.resume(mContext);
                break;
            case PAUSE:
                localMediaStrategy.pause(mContext);
                break;
            case NEXT:
                localMediaStrategy.next(mContext);
                break;
            case PREVIOUS:
                localMediaStrategy.previous(mContext);
                break;
            case FAST_FORWARD:
                // Fast forward and rewind carry no amount, so a fixed 30 seconds is used.
                localMediaStrategy.forward(mContext, 30);
                break;
            case REWIND:
                localMediaStrategy.backward(mContext, 30);
                break;
            case START_OVER:
                localMediaStrategy.startOver(mContext);
                break;
            case FAVORITE:
                localMediaStrategy.favorite(mContext);
                break;
            case UNFAVORITE:
                localMediaStrategy.unFavorite(mContext);
                break;
            case FULL_SCREEN:
                localMediaStrategy.fullscreen(mContext);
                break;
            case EXIT_FULL_SCREEN:
                localMediaStrategy.exitFullscreen(mContext);
                break;
            case BACK:
                localMediaStrategy.back(mContext);
                break;
            case NEXT_PAGE:
                localMediaStrategy.nextPage(mContext);
                break;
            case PREVIOUS_PAGE:
                localMediaStrategy.prePage(mContext);
                break;
            case ENABLE_REPEAT:
                localMediaStrategy.changeModel(mContext, PlayModel.MODEL_LOOP);
                break;
            case ENABLE_REPEAT_ONE:
                localMediaStrategy.changeModel(mContext, PlayModel.MODEL_SINGLE);
                break;
            case DISABLE_REPEAT:
                localMediaStrategy.changeModel(mContext, PlayModel.MODEL_ORDER);
                break;
            case ENABLE_SHUFFLE:
                localMediaStrategy.changeModel(mContext, PlayModel.MODEL_SHUFFLE);
                break;
            case SHOW_PLAYLISTS:
                localMediaStrategy.showPlayList(mContext);
               break;
            case HIDE_PLAYLISTS:
                localMediaStrategy.hiddenPlayList(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * An empty payload is ignored. Only JsonParseException is caught; other runtime errors, such
     * as a null domain reaching the switch, reach the caller.
     */
    public void playVideo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            Payload p = new Gson().fromJson(payload, Payload.class);
            if (p != null) {
                String token = p.getPlayContextToken();
                // The token is a JSON string nested inside the payload, so it needs a second
                // parse; if that gives null the app is only opened.
                Parameters parameters = new Gson().fromJson(token, Parameters.class);
                if (parameters != null) {
                    // A non-empty login token is written before the strategy call is made, so the
                    // write comes first.
                    if (parameters.getToken() != null && !TextUtils.isEmpty(parameters.getToken())) {
                        setMifengToken(parameters.getToken(), parameters.getPhoneNumber());
                    }
                    log.d(parameters.toString());
                    // A switch on a null String throws NullPointerException, so the parsed
                    // parameters must carry a domain.
                    switch (parameters.getDomain()) {
                        case "videosearch":
                            localMediaStrategy.search(mContext,parameters);
                            break;
                        case "serial":
                        case "movie":
                        case "cartoon":
                        case "video":
                        case "variety":
                        case "TV":
                            // In the video domains SWITCH reuses the episode number as a list
                            // index. Otherwise a non-empty video id takes the playById path and
                            // anything else falls back to play with the parameters.
                            if ("SWITCH".equals(parameters.getOperation())) {
                                localMediaStrategy.chooseByIndex(mContext, parameters.getEpisode_number());
                            } else {
                                if (!TextUtils.isEmpty(parameters.getVideoId())) {
                                    localMediaStrategy.playById(mContext, parameters.getVideoId(), parameters.getSourceId(), parameters.getEpisode_number());
                                } else {
                                    localMediaStrategy.play(mContext, parameters);
                                }
                            }
                            break;
                        case "control":
                            // Control operations other than CHOOSE, DELETE and OPEN are ignored.
                            if ("CHOOSE".equals(parameters.getOperation())) {
                                localMediaStrategy.chooseByIndex(mContext, parameters.getIndex());
                            } else if ("DELETE".equals(parameters.getOperation())) {
                                localMediaStrategy.deleteByIndex(mContext, parameters.getIndex());
                            } else if ("OPEN".equals(parameters.getOperation())) {
                                localMediaStrategy.startApp(mContext.getApplicationContext());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    localMediaStrategy.startApp(mContext.getApplicationContext());
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the existing row when a token can be read back, otherwise inserts a new one. The
     * user name column is written only when a phone number was given, and any exception is only
     * logged.
     */
    private void setMifengToken(String token, String userName) {
        try {
            Uri uri = Uri.parse("content://cn.beevideo.usercenter.user/t_user");
            ContentValues values = new ContentValues();
            values.put("token", token);
            if (userName != null) {
                values.put("user_name", userName);
            }
            // getMifengToken also returns null when the query fails or the stored token is null,
            // so those cases take the insert path as well.
            if (getMifengToken() != null) {
                int result = mContext.getContentResolver().update(uri, values, null, null);
                if (result > 0) {
                    log.d("set token success");
                }
            } else {
                Uri newUri = mContext.getContentResolver().insert(uri, values);
                log.d("set token success newUri" + newUri);
            }
        } catch (Exception e) {
            log.d(e.getMessage());
        }
    }

    /**
     * Reads the token column of the first row only. Returns null when the query gives no cursor,
     * has no rows or throws.
     */
    private String getMifengToken() {
        try {
            Uri uri = Uri.parse("content://cn.beevideo.usercenter.user/t_user");
            String[] cols = new String[]{"token"};
            Cursor cursor = mContext.getContentResolver().query(uri, cols, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int tokenIndex = cursor.getColumnIndex("token");
                String token = cursor.getString(tokenIndex);
                cursor.close();
                return token;
            }
            cursor.close();
        } catch (Exception e) {
            log.d(e.getMessage());
        }
        return null;
    }

    /**
     * Same two-step parse as playVideo, but the token becomes MusicParams, no login token is
     * handled and there is no OPEN operation; a null parse opens the app.
     */
    public void playMusic(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            Payload p = new Gson().fromJson(payload, Payload.class);
            if (p != null) {
                String token = p.getPlayContextToken();

                MusicParams musicParams = new Gson().fromJson(token, MusicParams.class);
                if (musicParams != null) {
                    log.d(musicParams.toString());
                    switch (musicParams.getDomain()) {
                        case "music":
                            localMediaStrategy.play(mContext, musicParams);
                            break;
                        case "control":
                            if ("CHOOSE".equals(musicParams.getOperation())) {
                                localMediaStrategy.chooseByIndex(mContext, musicParams.getIndex());
                            } else if ("DELETE".equals(musicParams.getOperation())) {
                                localMediaStrategy.deleteByIndex(mContext, musicParams.getIndex());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    localMediaStrategy.startApp(mContext.getApplicationContext());
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    public void startApp() {
        log.d("media delegate, start app");
        localMediaStrategy.startApp(mContext);
    }

    public void seek(long offset) {
        log.d("media delegate, seek, offset=" + offset);
        // A positive offset jumps forward; zero or negative jumps backward by its size, e.g. -15
        // gives a 15 second backward jump and 0 a zero backward jump.
        if (offset > 0) {
            speakListener(FORWARD, offset);
        } else {
            speakListener(BACKWARD, Math.abs(offset));
        }
    }

    public void adjustSeek(long position) {
        log.d("media delegate, adjust seek, position= " + position);
        // Same sign rule as seek, but the value is an absolute position: 90 goes to forwardTo 90,
        // and -90 to backwardTo 90.
        if (position > 0) {
            speakListener(FORWARD_TO, position);
        } else {
            speakListener(BACKWARD_TO, Math.abs(position));
        }
    }

    /**
     * Replaces any listener already set on the speaker player, so if two seeks arrive before it
     * stops, only the later one runs. Only the stopped callback does anything; the others are
     * empty.
     */
    private void speakListener(int type, final long offset) {
        RawSpeakAudioMediaPlayerHandler speakerMediaPlayerHandler = AzeroManager.getInstance().getSpeakerMediaplayerHandler();
        speakerMediaPlayerHandler.setRawSpeakAudioMediaPlayerListener(new RawSpeakAudioMediaPlayerHandler.RawSpeakAudioMediaPlayerListener() {

            @Override
            public void onSpeakerMediaPlayerStarted() {

            }

            @Override
            public void onSpeakerMediaPlayerStopped() {
                // Runs when the speaker player stops, so the strategy call waits until that audio
                // has finished.
                if (type == FORWARD) {
                    localMediaStrategy.forward(mContext, offset);
                } else if (type == FORWARD_TO) {
                    localMediaStrategy.forwardTo(mContext, offset);
                } else if (type == BACKWARD) {
                    localMediaStrategy.backward(mContext, offset);
                } else if (type == BACKWARD_TO) {
                    localMediaStrategy.backwardTo(mContext, offset);
                }
                // Clearing the listener makes the seek fire once; without it every later stop of
                // the player would repeat the jump.
                speakerMediaPlayerHandler.setRawSpeakAudioMediaPlayerListener(null);
            }

            @Override
            public void prepare() {

            }

            @Override
            public void play() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void stop() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void seekTo(long position) {

            }
        });
    }

    public void turnUp(int volume) {
        log.d("media delegate, turn up, value= " + volume);
        localMediaStrategy.turnUp(mContext, volume);
    }

    public void turnDown(int volume) {
        log.d("media delegate, turn down, value= " + volume);
        localMediaStrategy.turnDown(mContext, volume);
    }

    public void showHistory() {
        log.d("media delegate, show history");
        localMediaStrategy.showHistory(mContext);
    }

    public void showFavourite() {
        log.d("media delegate, show favourite");
        localMediaStrategy.showFavorite(mContext);
    }

    public void moveToFront() {
        log.d("media delegate, move to front");
        localMediaStrategy.moveToFront(mContext);
    }


}
