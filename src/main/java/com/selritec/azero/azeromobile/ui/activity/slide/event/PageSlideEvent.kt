/*
 * Event holding a single string type and no other data.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.event

class PageSlideEvent(val type: String)
