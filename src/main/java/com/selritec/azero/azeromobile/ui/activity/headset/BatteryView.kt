/*
 * Draws a horizontal battery gauge: a padded background frame holds one child view whose width is
 * set from a percentage. setAmount scales the percentage onto a 0 to 19 unit range and passes it
 * through UIUtils.dip2px to get the child's width. It colours the child red below 20 percent and
 * green otherwise. Until setAmount is first called, the child fills the whole frame.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sina.weibo.sdk.utils.UIUtils
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog

class BatteryView : LinearLayout {

    private val TAG = BatteryView::class.java.simpleName

    private lateinit var levelView: View
    private val MAX_AMOUNT = 19

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        background = context.resources.getDrawable(R.drawable.ic_battery_bg_new)
        val dp2 = context.resources.getDimensionPixelSize(R.dimen.dp_2)
        val dp5 = context.resources.getDimensionPixelSize(R.dimen.dp_5)
        val dp2_5 = context.resources.getDimensionPixelSize(R.dimen.dp_2_5)
        setPadding(dp2, dp2_5, dp5, context.resources.getDimensionPixelSize(R.dimen.dp_2_5))
        levelView = View(context)
        levelView.background = context.resources.getDrawable(R.drawable.bg_battery_green)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(levelView, lp)
    }

    fun setAmount(percent: Int) {
        // Integer arithmetic truncates, so 50 percent gives 50 * 19 / 100 = 950 / 100 = 9 and 100
        // gives 19; values outside 0 to 100 are not clamped.
        val realAmount = percent * MAX_AMOUNT / 100
        DebugLog.d(TAG, "setAmount amount: $realAmount")
        val dimen = UIUtils.dip2px(realAmount, context)
        DebugLog.d(TAG, "setAmount dimen: $dimen")
        val lp = LayoutParams(dimen, LayoutParams.MATCH_PARENT)
        levelView.layoutParams = lp
        // The boundary is exclusive, so 19 percent shows red and 20 shows green.
        if (percent < 20)
            levelView.setBackgroundResource(R.drawable.bg_battery_red)
        else
            levelView.setBackgroundResource(R.drawable.bg_battery_green)
    }

}
