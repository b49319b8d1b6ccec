/*
 * Event holding only the integer position of a page.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.event

class PageSwapEvent(val position: Int)
