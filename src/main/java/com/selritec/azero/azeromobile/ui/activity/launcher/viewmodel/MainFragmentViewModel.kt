/*
 * Serves a launcher screen with a recommendation list and one shared audio player. The list comes
 * from a repository and reaches observers through mRecommandList via postValue, which may be
 * called off the main thread. init must run before play, because it looks up the
 * "AudioPlayerHandler" from AzeroManager; until then play only logs and returns.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.selritec.azero.azeromobile.common.bean.recommand.MainItem
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.azeromobile.ui.activity.launcher.repository.RecommandRepository

class MainFragmentViewModel(application: Application): BaseRequestViewModel(application){


    private val TAG = "MainFragment"

    /**
     * Null until init; play checks it before any other call.
     */
    private var mediaPlayer : MediaPlayerHandler? = null
    var mRecommandList = MutableLiveData<List<MainItem>>()
    private val mRecommandRepository = RecommandRepository()

    fun init(){
        mediaPlayer = AzeroManager.getInstance().getHandler("AudioPlayerHandler") as MediaPlayerHandler
        DebugLog.d(TAG, "get player: $mediaPlayer")
    }

    fun requestRecommandList() {
        DebugLog.d(TAG, "requestRecommandList ")
        var recommands = mRecommandRepository.getRecommands()
        DebugLog.d(TAG, "get recommands $recommands")
        mRecommandList.postValue(recommands)
    }

    fun play(url: String){
        DebugLog.d(TAG, "play: $url")
        if(mediaPlayer == null){
            DebugLog.d(TAG, "mediaPlayer is null")
            return
        }
        // A track that is already playing is stopped first, so prepare always starts from a
        // stopped player.
        if(mediaPlayer!!.isPlaying) {
            DebugLog.d(TAG, "mediaPlayer is playing, stop it")
            mediaPlayer?.stop()
        }

        DebugLog.d(TAG, "start play")
        mediaPlayer?.prepare(url)
        mediaPlayer?.play()
    }

}
