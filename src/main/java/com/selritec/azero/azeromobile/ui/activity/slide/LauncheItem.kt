package com.selritec.azero.azeromobile.ui.activity.slide

import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.bean.audio.State
import com.selritec.azero.azeromobile.common.bean.audio.Title

/**
 * One screen update from the engine's RenderPlayerInfo template: the pages it carries, what to do
 * with them (action) and where.
 */
class LauncheItem {
    var currentPosition: Int = 0
    var contents: List<Content>? = null
    var action: String = ScreenAction.ReplaceAll.name
    var state: State? = null
    var move: Boolean? = null
    var title: Title? = null

    /** Actions the engine sends with a screen update. */
    enum class ScreenAction {
        ReportPosition, UpdatePosition, ReplaceAll, Replace, Display
    }
}
