/*
 * Resends an event every six seconds until a response for the same target position arrives.
 * onEventSend schedules a resend on the main looper and records it in a map keyed by target
 * position. onEventResponse cancels that resend and removes the entry. Each resend gives the event
 * a new message id, sends it, and goes back through onEventSend, so resends keep going until a
 * response clears the entry.
 */
package com.selritec.azero.azeromobile.utils

import android.os.Handler
import android.os.Looper
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.util.Utils
import com.google.gson.Gson
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.slide.LaucherBean

object EventTimeOutManager {
    private val TAG = EventTimeOutManager::class.java.simpleName

    private val runnableMaps = HashMap<Int, Runnable>()
    /**
     * 3 * 2 * 1000 = 6000 ms between sending and resending.
     */
    private const val TIME_OUT = (3 * 2 * 1000).toLong()

    fun onEventSend(laucherBean: LaucherBean) {
        // Events without a payload are neither tracked nor resent.
        laucherBean.event?.payload?.let {
            val targetPosition = it.targetPosition
            val runnable = Runnable {
                retry(laucherBean)
            }
            mHandler.postDelayed(runnable, TIME_OUT)
            DebugLog.e(TAG, "addCallbacks targetPosition=$targetPosition")
            // A resend still pending for the same position is replaced, so only one keeps running.
            runnableMaps.put(targetPosition, runnable)?.let { mHandler.removeCallbacks(it) }
        }
    }

    fun onEventResponse(audioTemplate: AudioTemplate?) {
        // A null template, state or position returns without cancelling anything.
        val targetPosition = audioTemplate?.state?.targetPosition?.toInt() ?: return
        val runnable = runnableMaps[targetPosition]
        if (runnable != null) {
            DebugLog.e(TAG, "removeCallbacks targetPosition=$targetPosition")
            mHandler.removeCallbacks(runnable)
            runnableMaps.remove(targetPosition)
        }
    }

    /**
     * Posts to the main looper, so every resend runs on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    // Re-sends the event under a new message id and waits for the response again
    private fun retry(laucherBean: LaucherBean) {
        DebugLog.e(TAG, "retry targetPosition=${laucherBean.event?.payload?.targetPosition}")
        laucherBean.event?.header?.setMessageId(Utils.getUuid())
        val json = Gson().toJson(laucherBean)
        AzeroManager.getInstance().customAgent.sendEvent(json)
        onEventSend(laucherBean)
    }
}
