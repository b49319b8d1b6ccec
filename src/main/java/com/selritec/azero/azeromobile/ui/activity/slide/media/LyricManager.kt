/*
 * Declares LyricManager as an empty class with no members or behavior.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.media

class LyricManager {}
