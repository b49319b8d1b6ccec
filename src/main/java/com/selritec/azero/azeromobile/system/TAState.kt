/*
 * Mutable value holder for a connection flag, an ANCMODE, three power integers, an image version
 * and a TaType.
 */
package com.selritec.azero.azeromobile.system

data class TAState(var isConnected: Boolean,
                   var mode: TaAudioManager.ANCMODE,
                   var powerL: Int,
                   var powerR: Int,
                   var powerBox: Int,
                   var imageVersion: String,
                   var type: TaAudioManager.TaType)
