package com.selritec.azero.azeromobile.manager

import com.selritec.azero.azeromobile.common.log.DebugLog
import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs what a launched coroutine throws, so the app carries on. */
val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    DebugLog.e("Coroutines", "coroutine failed", throwable)
}
