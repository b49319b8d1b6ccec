package com.selritec.azero.azeromobile.ui.widget.wheelview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text entries: the platform's NumberPicker showing [entries], [currentItem] being the
 * index of the one selected.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    var entries: List<String> = emptyList()
        set(value) {
            field = value
            displayedValues = null
            minValue = 0
            maxValue = maxOf(value.size - 1, 0)
            displayedValues = if (value.isEmpty()) null else value.toTypedArray()
        }

    var currentItem: Int
        get() = value
        set(item) {
            value = item
        }

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }
}
