/*
 * Runs suspend blocks in viewModelScope, so they are cancelled when the view model is cleared, and
 * returns the Job to callers.
 */
package com.selritec.azero.azeromobile.ui.activity.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    fun launch(block: suspend () -> Unit): Job = viewModelScope.launch {
        block()
    }
}
