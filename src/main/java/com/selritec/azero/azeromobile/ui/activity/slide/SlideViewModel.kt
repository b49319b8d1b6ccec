/*
 * Receives template callbacks from the SDK's TemplateRuntimeHandler and turns them into LiveData
 * updates for the slide screens. On construction it registers an anonymous TemplateDispatcher,
 * which forwards rendered templates to dispatchTemplate and player-info payloads to
 * dispatchPlayerInfo. It removes that dispatcher again in onCleared. Payloads are JSON and parsed
 * with Gson. Player-info payloads are dropped when they repeat the previous audio item id; the
 * rest are routed by action to the position, wait, TTS, resource or launcher-template streams.
 * Every update uses postValue, so observers receive it on the main thread.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.TemplateRuntime.TemplateDispatcher
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler
import com.solvavan.sdk.util.log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.bean.audio.State
import com.selritec.azero.azeromobile.common.bean.audio.Title
import com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.azeromobile.ui.activity.question.QuestionJoinActivity
import com.selritec.azero.azeromobile.ui.activity.slide.list.TranslateTemplate
import com.selritec.azero.azeromobile.utils.AzeroHelper
import com.selritec.azero.azeromobile.utils.EventTimeOutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SlideViewModel(application: Application) : BaseRequestViewModel(application) {

    companion object {
        const val SKILL_PAGE = 0
        const val LIST_PAGE = 1
    }

    private val _launcherTemplate = MutableLiveData<LauncheItem>()
    val launcherTemplate: LiveData<LauncheItem> = _launcherTemplate

    private val _reportedPosition = MutableLiveData<Int>()
    val reportedPosition: LiveData<Int> = _reportedPosition

    private val _waitPosition = MutableLiveData<Int>()
    val waitPosition: LiveData<Int> = _waitPosition

    internal val _ttsUpdate = MutableLiveData<String>()
    val ttsUpdate: LiveData<String> = _ttsUpdate

    private val _unHandlerContent = MutableLiveData<String>()
    val unHandlerContent: LiveData<String> = _unHandlerContent

    private val _translateTemplateSlide = MutableLiveData<TranslateTemplate>()
    val translateTemplateSlide: LiveData<TranslateTemplate> = _translateTemplateSlide

    private val _listDetailTemplate = MutableLiveData<LauncheItem>()
    val listDetailTemplate: LiveData<LauncheItem> = _listDetailTemplate

    /**
     * Holds the audio item id of the last player-info payload that passed the duplicate check; it
     * is read and written only while holding the lock object any.
     */
    private var lastAudioItemId: String? = null
    private var pendingTemplate: Triple<String, String, Long>? = null
    private val TAG = "SlideViewModel"
    private var currentAudioItemId: String? = null

    /**
     * Only player-info payloads whose type equals this string are handled; any other type is
     * logged as an error and dropped.
     */
    private val LAUNCHER_TEMPLATE = "RenderPlayerInfo"


    enum class AcquireType {
        Previous, Next
    }

    enum class ScreenAction {
        Guide, Launcher, AcquireRelatedList, Acquire, Select, AcquireList, Search
    }

    /**
     * Lock that makes the compare-then-store on lastAudioItemId atomic, so two payloads carrying
     * the same id cannot both get past the check.
     */
    private val any = Any()

    fun clearPendingTemplate() {
        pendingTemplate = null
    }

    fun acquireLauncherList() {
        DebugLog.d(TAG, "acquireLauncherList  ")
        // Sends the Launcher action name, an empty string and 0 to AzeroHelper.acquireScreen;
        // acquireGuideList does the same with the Guide action.
        AzeroHelper.acquireScreen(ScreenAction.Launcher.name, "", 0)
    }

    fun acquireGuideList() {
        AzeroHelper.acquireScreen(ScreenAction.Guide.name, "", 0)
    }

    /**
     * Looks up the handler on first access. It stays null when the SDK has no handler under that
     * name, and in that case init and onCleared do nothing with the dispatcher.
     */
    private val templateRuntimeHandler by lazy {
        if (AzeroManager.getInstance().getHandler("TemplateRuntimeHandler") == null) null else {
            AzeroManager.getInstance().getHandler("TemplateRuntimeHandler") as TemplateRuntimeHandler
        }
    }

    /**
     * One lazily created instance is reused, so onCleared unregisters exactly the object that init
     * registered.
     */
    private val templateDispatcher by lazy {
        object : TemplateDispatcher() {
            override fun renderTemplate(payload: String, type: String) {
                dispatchTemplate(payload, type)
            }

            override fun renderPlayerInfo(payload: String) {
                dispatchPlayerInfo(payload)
            }
        }
    }

    init {
        templateRuntimeHandler?.registerTemplateDispatchedListener(templateDispatcher)
    }

    internal fun dispatchTemplate(payload: String, type: String) {
        log.i("dispatchTemplate type: LAUNCHER_TEMPLATE " + type + ", payload: " + payload)
        when (type) {
            "TranslateTemplate" -> {
                // The payload must be a JSON object with string fields value and content2; they
                // become the two TranslateTemplate arguments in that order.
                _translateTemplateSlide.postValue(
                        TranslateTemplate(
                                Gson().fromJson(payload, JsonObject::class.java).get("value").asString,
                                Gson().fromJson(payload, JsonObject::class.java).get("content2").asString
                        ))
            }

            "QuestionJoinTemplate" -> TaApp.application.startActivity(
                Intent(TaApp.application, QuestionJoinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(QuestionJoinActivity.EXTRA_TEMPLATE, Gson().fromJson(payload, QuestionJoinTemplate::class.java)))
            else -> {
                // IGNORE
            }
        }
    }

    /**
     * Parses an AudioTemplate and reports it to EventTimeOutManager. It then drops repeats of the
     * last audio item id. For RenderPlayerInfo it either publishes position updates or builds a
     * LauncheItem, depending on the action.
     */
    internal fun dispatchPlayerInfo(payload: String) {
        TaApp.setHelloSkill(false)
        val template = Gson().fromJson(payload, AudioTemplate::class.java)
        val type: String? = template.type
        val action: String? = template.action
        val audioItemId: String? = template.audioItemId
        val move: Boolean? = template.move
        val acquireTarget: Boolean? = template.acquireTarget
        val ttsText: String? = template.ttsText
        val title: Title? = template.title

        // This runs before the duplicate check, so a repeated payload is still reported as an
        // event response.
        EventTimeOutManager.onEventResponse(template)
        DebugLog.e("RCM", "dispatchPlayerInfo  action=$action  title=$title")
        synchronized(any) {
            // A payload is dropped only when the stored id is non-empty and equal to the new id.
            // For ids "a","a" the second is dropped, while for "a","b","a" all three pass. A null
            // id never counts as a repeat.
            if (!TextUtils.isEmpty(lastAudioItemId) && lastAudioItemId.equals(audioItemId)) {
                // 重复的事件
                DebugLog.d(TAG, "duplicat id event , return")
                return
            }
            // The id is stored even when it is null, and a null stored id lets the next payload
            // through whatever its id is.
            lastAudioItemId = audioItemId
        }
        DebugLog.d(TAG, "dispatchPlayerInfo: LAUNCHER_TEMPLATE " + type + " , payload = " + payload)
        DebugLog.d(TAG, "action $action")
        val state: State? = template.state
        // If state is absent, both targetPosition and resourceId are posted as null below.
        val targetPosition: Int? = state?.targetPosition
        val resourceId: String? = state?.resourceId
        DebugLog.d(TAG, "state $state")
        if (LAUNCHER_TEMPLATE == type) {
            if (LauncheItem.ScreenAction.ReportPosition.name == action || LauncheItem.ScreenAction.UpdatePosition.name == action) {
                DebugLog.d(TAG, "perform action ReportState $targetPosition")
                // With move true, the resource id is published first. An acquireTarget of true
                // then sends the position to waitPosition with TTS at once. Otherwise the position
                // goes to reportedPosition and the TTS text follows one second later.
                if (move != null && move) {
                    _unHandlerContent.postValue(resourceId)
                    if (acquireTarget != null && acquireTarget) {
                        _waitPosition.postValue(targetPosition)
                        if (ttsText != null) {
                            _ttsUpdate.postValue(ttsText)
                        }
                    } else {
                        // 翻页完成
                        _reportedPosition.postValue(targetPosition)
                        if (ttsText != null) {
                            // The delay is counted from when this branch runs, so observers get
                            // reportedPosition first and ttsUpdate about 1000 ms later.
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(1000)
                                _ttsUpdate.postValue(ttsText)
                            }
                        }
                    }
                } else if (move != null && !move && ttsText != null) {
                    // With move false only the TTS text is published; with move null nothing is
                    // posted for these actions.
                    _ttsUpdate.postValue(ttsText)
                }
            } else if (LauncheItem.ScreenAction.ReplaceAll.name == action || LauncheItem.ScreenAction.Replace.name == action || LauncheItem.ScreenAction.Display.name == action) {
                // initialViewAction
                val content: Content? = template.content
                // Here content.position becomes the item's currentPosition, and contents becomes
                // its list.
                val position: Int? = content?.position
                val list: List<Content>? = template.contents
                list?.forEach {
                    DebugLog.d(TAG, "get content: $it")
                }

                if (ttsText != null) {
                    // The TTS update is posted one second later, while the LauncheItem below is
                    // posted at once, so the screen gets the item before the speech text.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000)
                        _ttsUpdate.postValue(ttsText)
                    }
                }

                val item = LauncheItem()
                // Throws if the payload has no content or its content has no position, and then no
                // LauncheItem is posted.
                item.currentPosition = position!!
                item.contents = list
                // When action is null, the LauncheItem keeps its own default action.
                if (action != null) {
                    item.action = action
                }
                item.state = state
                item.move = move
                item.title = title
                _launcherTemplate.postValue(item)
            }
        } else {
            log.e("dispatchPlayerInfo LAUNCHER_TEMPLATE: cannot parse this template!")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Must pass the same dispatcher instance that init registered.
        templateRuntimeHandler?.unregisterTemplateDispatchedListener(templateDispatcher)
    }
}
