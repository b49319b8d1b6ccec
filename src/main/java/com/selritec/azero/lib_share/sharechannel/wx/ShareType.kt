/*
 * Kinds of WeChat content, each mapped to one media object.
 */
package com.selritec.azero.lib_share.sharechannel.wx

enum class ShareType {
    MESSAGE, IMAGE, WEB_PAGE, MUSIC, VIDEO
}
