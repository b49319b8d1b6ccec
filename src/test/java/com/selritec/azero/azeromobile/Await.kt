package com.selritec.azero.azeromobile

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper until the condition holds, for up to 20 s of real time (the engine's cloud, the
 * backend and the headset answer on their own threads): each round moves its clock on by [step], or runs
 * only what is due when [step] is null.
 */
fun await(what: String, step: Duration? = Duration.ofMillis(20), condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
        if (step == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
    }
}
