package com.selritec.azero.azeromobile.annotation

/**
 * Marks an activity that closes with a swipe from the left edge (ActivityLifecycleManager attaches
 * a SwipeBackLayout to it).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SwipeBackActivity
