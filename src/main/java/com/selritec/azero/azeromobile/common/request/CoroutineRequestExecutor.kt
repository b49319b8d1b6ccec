package com.selritec.azero.azeromobile.common.request

import com.selritec.azero.lib_surrogate.exception.RetrofitException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import retrofit2.HttpException

/**
 * Runs a request in the coroutine that [launch] starts: [check] hands the result to success or
 * throws; every failure reaches error as a RetrofitException; complete runs last in every case.
 */
class CoroutineRequestExecutor {
    fun <T, U> request(
        block: suspend () -> T,
        success: suspend (U) -> Unit,
        error: suspend (RetrofitException) -> Unit,
        complete: suspend () -> Unit,
        check: suspend (T, suspend (U) -> Unit) -> Unit,
        launch: (suspend () -> Unit) -> Job
    ): Job = launch {
        try {
            check(block(), success)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RetrofitException) {
            error(e)
        } catch (e: HttpException) {
            error(RetrofitException(e.code(), e.message()))
        } catch (e: Exception) {
            error(RetrofitException(-1, e.message))
        } finally {
            complete()
        }
    }
}
