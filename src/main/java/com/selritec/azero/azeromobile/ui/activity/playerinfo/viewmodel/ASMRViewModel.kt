/*
 * Keeps the latest audio template posted through update and exposes mapped LiveData views of its
 * content and its timer control, which recompute whenever a new template arrives.
 */
package com.selritec.azero.azeromobile.ui.activity.playerinfo.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.bean.audio.Control
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseViewModel

class ASMRViewModel(application: Application) : BaseViewModel(application) {

    private val audioTemplate = MutableLiveData<AudioTemplate>()

    /**
     * Each call returns a new mapped LiveData, so callers should observe one instance rather than
     * calling this repeatedly.
     */
    fun getAudioInfo(): LiveData<Content> {
        return Transformations.map(audioTemplate) {
            it.content
        }
    }

    fun getTimingDisplay(): LiveData<Control> {
        return Transformations.map(audioTemplate) {
            // Emits null when controls is null or no control is named "TIMER".
            it.controls?.firstOrNull { control ->
                control.name == "TIMER"
            }
        }
    }

    fun update(audioTemplate: AudioTemplate) {
        // postValue allows calls from background threads, but if several posts happen before the
        // main thread runs, only the last is delivered.
        this.audioTemplate.postValue(audioTemplate)
    }
}
