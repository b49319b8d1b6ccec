package com.selritec.azero.azeromobile.ui.activity.personal

import com.selritec.azero.lib_surrogate.exception.RetrofitException

/**
 * The state of a user-info request. The guide's view model posts isSuccess only once an update has
 * been saved and read back, which is what its page waits for as isUpdateSuccess.
 */
data class PersonalInfoViewState(
    val isLoading: Boolean,
    val isSuccess: Boolean,
    val error: RetrofitException?
) {
    val isUpdateSuccess: Boolean
        get() = isSuccess

    companion object {
        fun initial(): PersonalInfoViewState = PersonalInfoViewState(isLoading = false, isSuccess = false, error = null)
    }
}
