/*
 * Callback run when the user confirms leaving the headset OTA dialog.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

interface IHeadSetOtaDialogBackListener {
    fun onBackConfirm()
}
