/*
 * Maps integer playback codes to lambdas that send the matching command through the AzeroManager
 * singleton; callers get a lambda from getCommand and run the command by invoking it.
 */
package com.selritec.azero.azeromobile.system

import android.util.SparseArray
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command

object PlayCommandStore {

    const val PLAY = 0
    const val PAUSE = 1
    const val LOOP = 2
    const val SINGLE_LOOP = 3
    const val SHUFFLE = 4

    //创建SparseArray集合
    private val commandMap: SparseArray<() -> Unit> =
        SparseArray<() -> Unit>().apply {
            put(PLAY) { AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PLAY) }
            put(PAUSE) { AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PAUSE) }
            put(LOOP) { AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_LOOP) }
            // SINGLE_LOOP sends the repeat command.
            put(SINGLE_LOOP) { AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_REPEAT) }
            put(SHUFFLE) { AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_SHUFFLE) }
        }

    fun getCommand(key: Int): (() -> Unit) {
        // Only keys 0 through 4 are registered; SparseArray.get returns null for any other key.
        return commandMap.get(key)
    }
}
