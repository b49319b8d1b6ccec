package com.selritec.azero.azeromobile

import android.os.Looper
import com.selritec.azero.azeromobile.common.sp.isFinishedTags
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import com.solvavan.platforms.core.Engine
import com.solvavan.sdk.AzeroManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.StaticFileServer

/**
 * Opens the launcher with an account stored ("user-1"), so it starts the voice engine (a running one is
 * released first), its cloud stand-in at [cloud] when given; the main looper has run once it returns.
 */
fun openLauncher(cloud: StaticFileServer? = null): GuidePageActivity {
    cloud?.let { Engine.cloudBaseUrl = it.url() }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    AzeroManager.getInstance().let { if (it.isEngineInitComplete) it.release() }
    spUserId = "user-1"
    return Robolectric.buildActivity(GuidePageActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The home screen that the launcher opens for a user past the tags and the first run. */
fun launchHome(cloud: StaticFileServer): SlidePageActivity {
    isFinishedTags = true
    TaApp.setFirstInstalledForThisTime(false)
    val home = shadowOf(openLauncher(cloud)).nextStartedActivity
    assertEquals(SlidePageActivity::class.java.name, home.component?.className)
    return Robolectric.buildActivity(SlidePageActivity::class.java, home).setup().get()
}

/** The event the engine's cloud logged as received, by name. */
fun received(name: String) = ShadowLog.getLogs().map { it.msg }.firstOrNull { it.startsWith("cloud: event $name ") }
