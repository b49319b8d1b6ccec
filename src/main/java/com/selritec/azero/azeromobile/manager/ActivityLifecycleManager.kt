package com.selritec.azero.azeromobile.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selritec.azero.azeromobile.annotation.SwipeBackActivity
import com.selritec.azero.azeromobile.ui.widget.SwipeBackLayout

/**
 * Keeps the activities in the order they were created, and gives each one marked
 * [SwipeBackActivity] its swipe-back layout.
 */
class ActivityLifecycleManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    companion object {
        private val instance = ActivityLifecycleManager()

        @JvmStatic
        fun getInstance() = instance
    }

    /** The activity below the top one, the one a swipe back returns to. */
    fun getPreActivity(): Activity? = activities.getOrNull(activities.size - 2)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        if (activity.javaClass.isAnnotationPresent(SwipeBackActivity::class.java)) {
            SwipeBackLayout.attachToActivity(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
