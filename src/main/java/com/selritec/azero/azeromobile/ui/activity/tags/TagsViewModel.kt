/*
 * Loads and updates a user's tags through Surrogate and reports each request's progress as an
 * immutable TagsViewState. Each call first sets the loading state synchronously, then its success
 * or error callback posts a new state made by copying the current one. Fetched tags go to a
 * separate LiveData. The copy-or-throw steps depend on the state LiveData always holding a value.
 */
package com.selritec.azero.azeromobile.ui.activity.tags

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.response.Tags

class TagsViewModel(application: Application) : BaseRequestViewModel(application) {

    /**
     * Seeded with initial(), so value starts non-null and the NullPointerException branches are
     * reached only if null is stored later.
     */
    private val stateLiveData = MutableLiveData(TagsViewState.initial())

    /**
     * Filled only by queryTags; updateTags never refreshes it.
     */
    private val userInfoLiveData: MutableLiveData<Tags> = MutableLiveData()

    val tags: LiveData<Tags>
        get() = userInfoLiveData

    val state: LiveData<TagsViewState>
        get() = stateLiveData

    fun queryTags(userId: String) {
        stateLiveData.let {
            // Set synchronously, so this must run on the main thread; a query clears isUpdate, so its
            // result never reads as an update result.
            it.value = it.value?.copy(isLoading = true, isUpdateSuccess = false, throwable = null, isUpdate = false) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value.")
            surrogateRequest(
                block = {
                    Surrogate.queryTags(userId)
                },
                success = {
                    Log.i("TagsViewModel data=", it.toString())
                    userInfoLiveData.postValue(it)
                    stateLiveData.let {
                        // isUpdate stays false from the step above, so observers tell a finished
                        // query from a finished update by isUpdate, not by isUpdateSuccess.
                        it.postValue(it.value?.copy(isLoading = false, isUpdateSuccess = true, throwable = null) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value."))
                    }
                },
                error = { e: RetrofitException ->
                    stateLiveData.let {
                        // isLoading drops and the exception is kept for the observer; isUpdate is
                        // left as it was set at the start.
                        it.postValue(it.value?.copy(isLoading = false, isUpdateSuccess = false, throwable = e) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value."))
                    }
                }
            )
        }
    }

    fun updateTags(userId: String, tags: List<String>) {
        stateLiveData.let {
            // Unlike queryTags, isUpdate is not reset here, so it keeps its previous value until
            // the success callback sets it true.
            it.value = it.value?.copy(isLoading = true, isUpdateSuccess = false, throwable = null) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value.")
            surrogateRequest(
                block = {
                    Surrogate.updateTags(userId, tags)
                },
                success = {
                    Log.i("TagsViewModel", it.toString())
                    stateLiveData.let {
                        // isUpdate = true marks this success as coming from an update rather than
                        // a query.
                        it.postValue(it.value?.copy(isLoading = false, isUpdateSuccess = true, throwable = null, isUpdate = true) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value."))
                    }
                },
                error = { e: RetrofitException ->
                    stateLiveData.let {
                        // On failure isUpdate is not set, so a failed update after a query still
                        // reads isUpdate false.
                        it.postValue(it.value?.copy(isLoading = false, isUpdateSuccess = false, throwable = e) ?: throw NullPointerException("MutableLiveData<${TagsViewState::class.java}> not contain value."))
                    }
                }
            )
        }
    }

}
