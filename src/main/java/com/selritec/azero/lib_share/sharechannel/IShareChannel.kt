/*
 * Common contract for a share target: one call sends the share.
 */
package com.selritec.azero.lib_share.sharechannel

import java.io.IOException

interface  IShareChannel {
    @Throws(IOException::class)
    fun share()
}
