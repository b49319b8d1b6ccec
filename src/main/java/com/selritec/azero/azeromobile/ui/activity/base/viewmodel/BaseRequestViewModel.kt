package com.selritec.azero.azeromobile.ui.activity.base.viewmodel

import android.app.Application
import com.selritec.azero.azeromobile.common.request.CoroutineRequestExecutor
import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.response.SurrogateResponse

@Suppress("unused")
abstract class BaseRequestViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Request Executor, runs requests with success, error & complete callbacks
     */
    private val executor: CoroutineRequestExecutor by lazy {
        CoroutineRequestExecutor()
    }

    /**
     * Normal request method
     * The error and complete callbacks do nothing by default if not given.
     * [check] validates the result of [block] and hands it to [success].
     */
    fun <T, U> request(
        block: suspend () -> T,
        success: suspend (U) -> Unit,
        error: suspend (RetrofitException) -> Unit = { },
        complete: suspend () -> Unit = { },
        check: (suspend (T, suspend (U) -> Unit) -> Unit)
    ) {
        // ::launch is BaseViewModel.launch, so requests run in viewModelScope and are cancelled
        // when the ViewModel is cleared.
        executor.request(
            block,
            success,
            error,
            complete,
            check,
            ::launch
        )
    }

    /**
     * Surrogate response variant: success receives only the response data.
     */
    fun <T> surrogateRequest(
        block: suspend () -> SurrogateResponse<T>,
        success: suspend (T) -> Unit,
        error: suspend (RetrofitException) -> Unit = { },
        complete: suspend () -> Unit = { }
    ) {
        // surrogateChecker throws RetrofitException for a non-success response instead of calling
        // success.
        request(
            block,
            success,
            error,
            complete,
            ::surrogateChecker
        )
    }
}
