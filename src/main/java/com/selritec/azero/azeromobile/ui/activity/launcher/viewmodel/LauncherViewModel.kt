/*
 * Registers one TemplateDispatcher with the engine's TemplateRuntimeHandler when the view model is
 * created, and unregisters it in onCleared. If the engine returns no handler under that name, both
 * steps are skipped, and neither the LiveData nor the callback ever fires.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.common.bean.audio.PlayMode
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseViewModel
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.TemplateRuntime.TemplateDispatcher
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler

/**
 * The home screen's share of the engine's templates: the ASMR album list (its JSON, shown by
 * ASMRFragment) and the ASMR player info, handed to [onAsmrPlayerInfo] on the main thread with
 * its play mode posted as "KEY_PLAY_MODE" (REPEAT selected plays one track again).
 */
class LauncherViewModel(application: Application) : BaseViewModel(application) {

    private val _asmrListTemplate = MutableLiveData<String>()
    val asmrListTemplate: LiveData<String> = _asmrListTemplate

    /**
     * A no-op until the screen sets it, so player info that arrives before then is dropped.
     */
    var onAsmrPlayerInfo: (AudioTemplate) -> Unit = {}

    private val templateRuntimeHandler =
        AzeroManager.getInstance().getHandler("TemplateRuntimeHandler") as TemplateRuntimeHandler?

    private val templateDispatcher = object : TemplateDispatcher() {
        override fun renderTemplate(payload: String, type: String) {
            // Other template types are ignored; postValue may be called from any thread.
            if (type == "ASMRAlbumTemplate") _asmrListTemplate.postValue(payload)
        }

        override fun renderPlayerInfo(payload: String) {
            val template = Gson().fromJson(payload, AudioTemplate::class.java)
            if (template.type != "ASMRPlayerInfo") return
            // Null controls count as none, and a selected value of null counts as not selected.
            val repeat = template.controls.orEmpty().any { it.name == "REPEAT" && it.selected == true }
            LiveEventBus.get<PlayMode>("KEY_PLAY_MODE", PlayMode::class.java)
                .post(if (repeat) PlayMode.SINGLE_LOOP else PlayMode.LOOP)
            launch { onAsmrPlayerInfo(template) }
        }
    }

    init {
        templateRuntimeHandler?.registerTemplateDispatchedListener(templateDispatcher)
    }

    override fun onCleared() {
        super.onCleared()
        templateRuntimeHandler?.unregisterTemplateDispatchedListener(templateDispatcher)
    }
}
