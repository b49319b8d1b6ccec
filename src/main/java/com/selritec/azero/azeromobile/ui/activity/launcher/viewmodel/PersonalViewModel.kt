/*
 * Publishes the user's name and avatar URL, first from stored preferences and then refreshed from
 * the server. updateUserInfo sets the stored values at once and queries user info by spUserId. It
 * writes any returned fields back to preferences and, on completion, republishes whatever changed.
 * Gender is stored but not published.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selritec.azero.azeromobile.common.sp.spUserAvatarUrl
import com.selritec.azero.azeromobile.common.sp.spUserGender
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.common.sp.spUserName
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel

class PersonalViewModel(application: Application): BaseRequestViewModel(application) {

    private val _userName = MutableLiveData<String>()
    private val _avatarUrl = MutableLiveData<String>()

    val userName: LiveData<String>
        get() = _userName

    val avatarUrl: LiveData<String>
        get() = _avatarUrl

    fun updateUserInfo(){
        _userName.value = spUserName
        _avatarUrl.value = spUserAvatarUrl

        surrogateRequest({
            Surrogate.queryUserInfo(spUserId)
        },{
            // A null field leaves the stored value as it was.
            it.name?.let { userName-> spUserName = userName }
            it.sex?.let { sex-> spUserGender = sex }
            it.pictureUrl?.let { pictureUrl-> spUserAvatarUrl = pictureUrl }
        },complete = {
            if(_userName.value != spUserName){
                _userName.value = spUserName
            }
            if(_avatarUrl.value != spUserAvatarUrl){
                _avatarUrl.value = spUserAvatarUrl
            }
        })
    }
}
