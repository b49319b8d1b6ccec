/*
 * Event holding a page position plus a nullable move flag.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.event

class PageBackEvent(val position: Int, val move: Boolean?)
