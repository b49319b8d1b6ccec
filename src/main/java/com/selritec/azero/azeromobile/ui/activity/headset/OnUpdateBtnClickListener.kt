/*
 * Callback fired when the headset info screen's update area is tapped.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

interface OnUpdateBtnClickListener {
    fun onUpdateClick()
}
