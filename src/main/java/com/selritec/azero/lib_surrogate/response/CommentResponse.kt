package com.selritec.azero.lib_surrogate.response

/**
 * One page of comments on a resource.
 */
data class CommentResponse(val comments: List<CommentsBean>?) {
    data class CommentsBean(val commentId: String?, val time: Long?, val user: User?, val content: String?)

    data class User(val pictureUrl: String?, val name: String?, val userId: String?)
}
