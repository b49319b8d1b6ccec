package com.selritec.azero.azeromobile

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastIn")
fun toast(context: Context, msg: String) = context.toast(msg)

/**
 * Navigates only while [curDestId] is the current destination, so a second tap does not run the
 * action again from the next screen.
 */
fun NavController.safeNavigate(curDestId: Int, actionId: Int) {
    if (currentDestination?.id == curDestId) navigate(actionId)
}

@JvmName("safeNavigateWith")
fun safeNavigate(nav: NavController, curDestId: Int, actionId: Int) = nav.safeNavigate(curDestId, actionId)
