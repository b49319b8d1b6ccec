package com.selritec.azero.azeromobile.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.VideoGridItem
import com.selritec.azero.azeromobile.common.bean.weather.WeatherForecastItem
import com.selritec.azero.azeromobile.ui.activity.launcher.adapter.WeatherForecastAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherListsTest {
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun forecastShowsTodayBigThenTheNextDays() {
        val adapter = WeatherForecastAdapter()
        adapter.dataList = listOf(WeatherForecastItem("2020-06-01", "8", "3"), WeatherForecastItem("2020-06-02", "20", "12"))
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(parent, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(4, rows.size)
        assertEquals(listOf("5°", "3 ~ 8℃", "06/01"), listOf(text(rows[0], R.id.tv_title_temperature), text(rows[0], R.id.tv_temperature), text(rows[0], R.id.tv_date)))
        assertEquals(listOf("周二", "12 ~ 20℃", "06/02"), listOf(text(rows[1], R.id.tv_week), text(rows[1], R.id.tv_temperature), text(rows[1], R.id.tv_date)))
        assertEquals("", text(rows[3], R.id.tv_temperature))
    }

    @Test
    fun footerFollowsTheLoadState() {
        val wrapper = LoadMoreWrapper(RecycleAdapter())
        assertEquals(1, wrapper.itemCount)
        wrapper.datas = listOf(VideoGridItem("a", VideoGridItem.SIZE.SMALL, ""), VideoGridItem("b", VideoGridItem.SIZE.BIG, ""))
        val last = wrapper.itemCount - 1
        val footer = wrapper.createViewHolder(parent, wrapper.getItemViewType(last))
        val progress = footer.itemView.findViewById<View>(R.id.pb_loading)
        for ((state, visibility) in listOf(wrapper.LOADING to View.VISIBLE, wrapper.LOADING_COMPLETE to View.INVISIBLE, wrapper.LOADING_END to View.GONE)) {
            wrapper.setLoadState(state)
            wrapper.bindViewHolder(footer, last)
            assertEquals(visibility, progress.visibility)
        }
    }
}
