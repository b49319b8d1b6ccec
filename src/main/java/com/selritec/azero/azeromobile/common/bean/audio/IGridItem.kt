package com.selritec.azero.azeromobile.common.bean.audio

abstract class IGridItem {
    /**
     * Subclasses supply the layout and span; serial and focus are mutable state starting at 0 and
     * false.
     */
    abstract val layoutResId: Int
    abstract val spanSize: Int
    var serial = 0
    var focus: Boolean = false
}
