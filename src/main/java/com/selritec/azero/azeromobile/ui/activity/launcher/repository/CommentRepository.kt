/*
 * Builds a fresh, locally generated list of Comment objects on each call, logging the start and
 * every comment it creates.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.repository

import com.selritec.azero.azeromobile.common.bean.recommand.Comment
import com.selritec.azero.azeromobile.common.log.DebugLog

class CommentRepository {
    private val TAG = "CommentRepository"
    fun getComments(resId: String): List<Comment> {
        DebugLog.d(TAG,"getRecommands ")
        val list = ArrayList<Comment>()
        // The range 0..20 is inclusive, so 21 comments result, each carrying its own index i.
        for (i in 0..20){
             val comment =  Comment("这是评论$i","",i)
            list.add(comment)
            DebugLog.d(TAG, "loadComment comment$comment")
        }
        return list
    }
}
