/*
 * Keeps the refresh token in private SharedPreferences under a resource-defined key, and runs the
 * inherited start, cancel and reset calls on one background thread. Those three calls are queued
 * by authorize, deauthorize and refreshauthorize, so they run one at a time in the order
 * requested. State-change callbacks are null-checked and logged, but no state triggers any action.
 * The profile callback only logs.
 */
package com.solvavan.sdk.impl.CBL;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvavan.platforms.cbl.CBL;
import com.solvavan.sdk.impl.AuthProvider.AuthHandler;
import com.solvavan.sdk.impl.Logger.LoggerHandler;
import com.selritec.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CBLHandler extends CBL implements AuthHandler {
    private static final String TAG = "CBLHandler";
    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final LoggerHandler mLogger;
    /**
     * A single worker thread makes queued start, cancel and reset calls run strictly in submission
     * order, never concurrently.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public CBLHandler(Context context, LoggerHandler logger) {
        mContext = context;
        mPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        mLogger = logger;
    }

    @Override
    public void cblStateChanged(CBLState state, CBLStateChangedReason reason, String url, String code) {

        // A null state or reason is logged as an error and the callback returns without logging
        // the URL or code.
        if (state == null) {
            mLogger.postError(TAG,"cblStateChanged: state is null.");
            return;
        }

        if (reason == null) {
            mLogger.postError(TAG, "cblStateChanged: reason is null");
            return;
        }

        mLogger.postInfo(TAG, "cblStateChanged: state = " + state.name() + ", reason = " + reason + ", url = " + url + ", code = " + code);
        // Every case just breaks, so after the info log above no state has any effect.
        switch (state) {
            case STARTING:
                break;
            case STOPPING:
                break;
            case REFRESHING_TOKEN:
                break;
            case REQUESTING_TOKEN:
                break;
            case CODE_PAIR_RECEIVED:
                break;
            case REQUESTING_CODE_PAIR:
                break;
        }
    }

    @Override
    public void clearRefreshToken() {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Clearing stores an empty string rather than removing the key; getRefreshToken treats an
        // absent key the same way, so both read back as "".
        editor.putString(mContext.getString(R.string.preference_refresh_token), "");
        editor.apply();
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        // Only whether the token is empty is logged, never the token itself.
        mLogger.postInfo(TAG, TextUtils.isEmpty(refreshToken) ? "setRefreshToken: refreshToken is empty." : "setRefreshToken");
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(mContext.getString(R.string.preference_refresh_token), refreshToken);
        // apply() writes to disk asynchronously, but a later getRefreshToken in this process
        // already sees the new value.
        editor.apply();
    }

    @Override
    public String getRefreshToken() {
        String refreshToken = mPreferences.getString(mContext.getString(R.string.preference_refresh_token), "");
        mLogger.postInfo(TAG, TextUtils.isEmpty(refreshToken) ? "getRefreshToken: refreshToken is empty." : "getRefreshToken");
        return refreshToken;
    }

    @Override
    public void setUserProfile(String userProfileJson, String userId) {
        // Both arguments are ignored; only a fixed message is logged.
        mLogger.postInfo(TAG, "User profile details updated.");
    }

    /**
     * Starts authorization on the background executor.
     */
    @Override
    public void authorize() {
        // Returns at once; start() runs later on the worker thread.
        mExecutor.execute(() -> {
            mLogger.postInfo(TAG, "start auth.");
            start();
        });
    }

    /**
     * Cancels authorization on the background executor.
     */
    @Override
    public void deauthorize() {
        mExecutor.execute(() -> {
            mLogger.postInfo(TAG, "cancel auth.");
            cancel();
        });
    }

    @Override
    public void refreshauthorize() {
        // This is reached through AuthHandler.refreshauthorize, which the express handler calls
        // after a bind notification; reset() is queued behind any pending start or cancel.
        mExecutor.execute(() -> {
            mLogger.postInfo(TAG, "reset auth.");
            reset();
        });
    }

}
