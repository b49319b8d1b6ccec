/*
 * Base for the headset OTA steps: each state does its work in handle, moves on in next, and may
 * react to the two buttons, and all of them pass the following state to the shared StateContext.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

abstract class AbsOtaState internal constructor(protected val stateContext: StateContext) {


    /**
     * 处理当前状态
     */
    abstract fun handle()

    /**
     * 下一状态
     */
    abstract fun next()

    /**
     * 活动运行时的主动点击处理
     */
    open fun handleBtnClick() {

    }

    /**
     * 重试
     */
    open fun handleStateBtnClick() {

    }

    protected fun setNextState(otaState: AbsOtaState) {
        stateContext.setNextState(otaState)
    }

    protected fun setAndHandleNextState(otaState: AbsOtaState) {
        stateContext.setAndHandleNextState(otaState)
    }



}
