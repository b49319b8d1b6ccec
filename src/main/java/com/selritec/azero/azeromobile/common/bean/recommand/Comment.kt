/*
 * Immutable value holding a comment's text, background colour string and a count.
 */
package com.selritec.azero.azeromobile.common.bean.recommand

data class Comment(val content: String, val bgColor: String,val num:Int) {
    override fun toString(): String {
        return "Comment(content='$content', bgColor='$bgColor', num=$num)"
    }
}
