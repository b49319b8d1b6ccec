/*
 * Final step: shows success or failure from isOtaSuc, which OtaPushState stored. next does
 * nothing, which ends the flow.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

internal class OtaResultState(stateContext: StateContext) : AbsOtaState(stateContext) {

    override fun handle() {
        if (stateContext.isOtaSuc) {
            stateContext.otaView.onUpgradeSuc()
        } else {
            stateContext.otaView.onUpgradeFail()
        }
    }

    override fun next() {

    }
}
