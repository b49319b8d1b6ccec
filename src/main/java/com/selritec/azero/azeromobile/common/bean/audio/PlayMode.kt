/*
 * Lists three playback modes: loop, shuffle and single loop.
 */
package com.selritec.azero.azeromobile.common.bean.audio

enum class PlayMode { LOOP, SHUFFLE, SINGLE_LOOP }
