/*
 * Abstract base holding mutable state, UUID, socket type and PCM flag for subclasses.
 */
package com.selritec.azero.azeromobile.system

import java.util.UUID

abstract class BluetoothChatType(
    var state: Int,
    var uuid: UUID,
    var socketType: String,
    var isPcm: Boolean
) {
    abstract fun onStateChanged()
}
