package com.selritec.azero.azeromobile.utils

import com.google.gson.Gson
import com.selritec.azero.azeromobile.ui.activity.slide.LaucherBean
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.util.Utils

/**
 * Asks the voice cloud for feed pages: each call sends one ScreenAction event through the engine's
 * custom agent and leaves it with EventTimeOutManager, which resends it until the answer lands.
 */
object AzeroHelper {

    fun acquireScreen(action: String, resId: String?, targetPosition: Int) =
        send(action, resId, targetPosition) {}

    fun acquireScreen(action: String, resId: String?, targetPosition: Int, keyword: String?) =
        send(action, resId, targetPosition) { it.keyword = keyword }

    fun acquireScreen(action: String, resId: String?, targetPosition: Int, selectedPosition: Int) =
        send(action, resId, targetPosition) { it.selectedPosition = selectedPosition }

    fun acquireAction(action: String, resId: String?, targetPosition: Int, acquireType: String) =
        send(action, resId, targetPosition) { it.acquireType = acquireType }

    /** Nothing is held between events; the engine itself is released by AzeroManager. */
    fun release() {}

    private fun send(action: String, resId: String?, targetPosition: Int, fill: (LaucherBean.EventBean.PayloadBean) -> Unit) {
        val payload = LaucherBean.EventBean.PayloadBean()
        payload.action = action
        payload.resourceId = resId
        payload.targetPosition = targetPosition
        fill(payload)
        val header = LaucherBean.EventBean.HeaderBean()
        header.setMessageId(Utils.getUuid())
        val event = LaucherBean.EventBean()
        event.header = header
        event.payload = payload
        val laucherBean = LaucherBean()
        laucherBean.event = event
        AzeroManager.getInstance().customAgent.sendEvent(Gson().toJson(laucherBean))
        EventTimeOutManager.onEventSend(laucherBean)
    }
}
