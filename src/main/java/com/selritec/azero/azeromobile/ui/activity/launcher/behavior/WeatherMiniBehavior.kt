package com.selritec.azero.azeromobile.ui.activity.launcher.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

class WeatherMiniBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private var deltaY: Float = 0f // 定义滑动的最大距离

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is RecyclerView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        // deltaY is captured once, on the first dependency change, and serves as the full travel
        // distance for every later call.
        if (deltaY == 0f) {
            deltaY = getDistanceHeight(dependency, child)
        }

        val distanceHeight = if (getDistanceHeight(dependency, child) < 0) {
            0f
        } else {
            getDistanceHeight(dependency, child)
        }
        // With deltaY 400 and distance 200, percent is 0.5, so the child moves up half its height
        // at alpha 0.5. Negative distances clamp to 0, leaving it in place and opaque, as does a
        // travel distance still 0.
        val percent = if (deltaY == 0f) 0f else distanceHeight / deltaY
        child.translationY = -percent * child.height
        child.alpha = 1 - percent
        return true
    }

    private fun getDistanceHeight(dependency: View, child: View): Float {
        return dependency.y - child.height
    }
}
