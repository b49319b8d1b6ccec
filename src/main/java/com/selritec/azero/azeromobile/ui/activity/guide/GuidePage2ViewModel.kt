/*
 * Keeps a user's profile in step with the server through Surrogate requests and exposes the result
 * as two LiveData streams: the fetched UserInfo and a PersonalInfoViewState that carries loading,
 * success and error flags. updateUserInfo, updateProfile and queryUserInfo form a chain, with each
 * request's success callback starting the next. The state only reaches isSuccess = true when the
 * final queryUserInfo succeeds. Every method first reads the current state with setValue, so
 * callers must be on the main thread. Later changes made from request callbacks go through
 * postValue.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spBondDeviceId
import com.selritec.azero.azeromobile.common.sp.spUserAvatarUrl
import com.selritec.azero.azeromobile.common.sp.spUserName
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.azeromobile.ui.activity.personal.PersonalInfoViewState
import com.selritec.azero.azeromobile.utils.Enums
import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.request.Profile
import com.selritec.azero.lib_surrogate.response.UserInfo

class GuidePage2ViewModel(application: Application) : BaseRequestViewModel(application) {

    /**
     * Seeded with PersonalInfoViewState.initial() so that each method's null check finds a value
     * to copy from.
     */
    private val stateLiveData: MutableLiveData<PersonalInfoViewState> = MutableLiveData(PersonalInfoViewState.initial())
    private val userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData()

    /**
     * Read-only view of the last UserInfo returned by queryUserInfo.
     */
    val userInfo: LiveData<UserInfo>
        get() = userInfoLiveData

    /**
     * Read-only view of the request state. Error carries the RetrofitException from whichever
     * request in the chain failed.
     */
    val state: LiveData<PersonalInfoViewState>
        get() = stateLiveData

    /**
     * Marks loading, then fetches the user. On success it publishes the info, flips the state to
     * success and caches the name and avatar URL in the sp-backed properties. On failure it stores
     * the exception.
     */
    fun queryUserInfo(userId: String) {
        val currentState = stateLiveData.value
                ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
        // Uses setValue rather than postValue, so observers see the loading flag at once. This is
        // also why the method must run on the main thread.
        stateLiveData.value = currentState.copy(isLoading = true, isSuccess = false, error = null)

        surrogateRequest(
                block = { Surrogate.queryUserInfo(userId) },
                success = { info: UserInfo ->
                    Log.i("PersonalInfoViewModel", info.toString())
                    userInfoLiveData.postValue(info)
                    val currState = stateLiveData.value ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
                    stateLiveData.postValue(currState.copy(isLoading = false, isSuccess = true, error = null))
                    spUserName = info.name ?: ""
                    spUserAvatarUrl = info.pictureUrl ?: ""
                },
                error = { e: RetrofitException ->
                    val currState = stateLiveData.value ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
                    stateLiveData.postValue(currState.copy(isLoading = false, isSuccess = false, error = e))
                })
    }

    /**
     * Sends a Profile for the bound device. On success it does not set success itself but chains
     * into queryUserInfo, so observers get the state from that refetch.
     */
    fun updateProfile(userId: String, deviceId: String, profile: Profile) {
        val currentState = stateLiveData.value ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
        stateLiveData.value = currentState.copy(isLoading = false, isSuccess = false, error = null)

        surrogateRequest(
                block = { Surrogate.updateProfile(userId, deviceId, profile) },
                success = {
                    queryUserInfo(userId)
                },
                error = { e: RetrofitException ->
                    val currState = stateLiveData.value ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
                    stateLiveData.postValue(currState.copy(isLoading = false, isSuccess = false, error = e))
                })
    }

    /**
     * The first link of a three-step chain: update user fields, then set a TTS voice profile, then
     * refetch the user.
     */
    fun updateUserInfo(userId: String, pictureUrl: String?, sex: String?, birthday: String?, name: String?, email: String?) {
        val currentState = stateLiveData.value ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
        stateLiveData.value = currentState.copy(isLoading = true, isSuccess = false, error = null)

        surrogateRequest(
                block = { Surrogate.updateUserInfo(userId, pictureUrl, sex, birthday, name, email) },
                success = {
                    DebugLog.e("RCM", "userid=$userId deviceId=${spBondDeviceId}  sex=${Enums.random(Enums.TtsMale.values())}")
                    // The TTS voice gets the sex opposite to the user's
                    if ("男" == sex) {
                        // Only the exact string 男 takes this branch and picks a random TtsFeMale
                        // value. A null sex or any other value falls through to the TtsMale pick
                        // below.
                        updateProfile(userId, spBondDeviceId, Profile("${Enums.random(Enums.TtsFeMale.values())}"))
                    } else {
                        // The Profile receives the chosen enum constant's string form through the
                        // template.
                        updateProfile(userId, spBondDeviceId, Profile("${Enums.random(Enums.TtsMale.values())}"))
                    }
                },
                error = { e: RetrofitException ->
                    val currState = stateLiveData.value
                            ?: throw NullPointerException("MutableLiveData<${PersonalInfoViewState::class.java}> not contain value.")
                    stateLiveData.postValue(currState.copy(isLoading = false, isSuccess = false, error = e))
                })
    }
}
