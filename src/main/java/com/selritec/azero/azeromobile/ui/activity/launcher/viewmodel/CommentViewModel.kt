/*
 * Sends comment and favorite requests for a resource through Surrogate and publishes the results
 * as LiveData. Each public method wraps one Surrogate call in surrogateRequest, passing a success
 * block and an error block. Observers read outcomes from mCommentList, mCommentsBean,
 * isFavoriteSuc and isCancelSuc rather than from return values. The favorite calls post on both
 * outcomes, while the comment calls post only on success.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.azeromobile.ui.activity.launcher.repository.CommentRepository
import com.selritec.azero.lib_surrogate.response.CommentResponse.CommentsBean

class CommentViewModel(application: Application) : BaseRequestViewModel(application) {
    private val TAG = "CommentViewModel"
    var mCommentList: MutableLiveData<MutableList<CommentsBean>> =  MutableLiveData()//评论列表
    // 操作结果，true为成功，false为失败
    var isFavoriteSuc: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Follows the same true or false convention as isFavoriteSuc, set by cancelFavorite.
     */
    var isCancelSuc: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the comment returned after a successful add, not a list entry.
     */
    var mCommentsBean: MutableLiveData<CommentsBean> = MutableLiveData()

    private val mCommentRepository: CommentRepository = CommentRepository()


    /**
     * 获取评论列表
     */
    fun requestCommentList(resId:String,page:Int){
        DebugLog.d(TAG, "requestCommentList ")
        // Page size is fixed at 50, so the caller picks only the page number.
        surrogateRequest({ Surrogate.sendCommentsQueryRequest(resId,page,50) }, {
            DebugLog.d(TAG, "get comments suc")
            val list: MutableList<CommentsBean> = mutableListOf()
            // A null comments field yields an empty list, so observers still receive a value.
            it.comments?.let { comments -> list.addAll(comments) }
            mCommentList.postValue(list)
        }, {
            // On failure nothing is posted, and observers keep the previous list.
            DebugLog.d(TAG, "get comments error")
        } )
    }

    /**
     * 发送评论
     */
    fun sendCommentsAddRequest(resId:String,content:String){
        DebugLog.d(TAG, "sendCommentsAddRequest ")
        // spUserId is read when the request runs, so the current stored user is sent.
        surrogateRequest({ Surrogate.sendCommentsAddRequest(resId,spUserId,content) }, {
            DebugLog.d(TAG, "add comments suc")
            mCommentsBean.postValue(it)
        }, {
            DebugLog.d(TAG, "add comments error")
        } )
    }

    /**
     * 收藏
     */
    fun favorite(resId: String){
        DebugLog.d(TAG, "favorite ")
        surrogateRequest({ Surrogate.favorite(resId,spUserId) }, {
            DebugLog.d(TAG, "favorite suc")
            isFavoriteSuc.postValue(true)
        }, {
            DebugLog.d(TAG, "favorite error")
            // Posting false lets the UI tell a failure apart from no reply, since postValue
            // delivers only the latest value.
            isFavoriteSuc.postValue(false)
        } )

    }

    /**
     * 取消收藏
     */
    fun cancelFavorite(resId: String){
        DebugLog.d(TAG, "favorite ")
        surrogateRequest({  Surrogate.cancelFavorite(resId, spUserId) }, {
            DebugLog.d(TAG, "favorite suc")
            // Reports the unfavorite result separately from isFavoriteSuc, so the two actions
            // don't overwrite each other.
            isCancelSuc.postValue(true)
        }, {
            DebugLog.d(TAG, "favorite error")
            isCancelSuc.postValue(false)
        } )

    }
}
