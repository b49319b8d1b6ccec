/*
 * Integer codes telling apart music, digital-character, news and other slide types.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

object SlideViewConstant {

    const val TYPE_MUSIC = 0

    const val TYPE_DIGITALCHARACTER = 1

    const val TYPE_NEWS = 2

    const val TYPE_OTHER = 3
}
