/*
 * Callback that receives a version string once it has been obtained.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

interface OnVersionCodeGetListener {
    fun onVersion(version: String)
}
