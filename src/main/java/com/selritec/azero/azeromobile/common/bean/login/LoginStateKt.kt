@file:JvmName("LoginStateKt")

package com.selritec.azero.azeromobile.common.bean.login

/**
 * Codes for LoginState.state; IDLE is also its default value.
 */
const val IDLE = 0
const val SUCCESS = 1
const val FAILED = 2
