/*
 * Shows a search screen whose history comes from historySet and whose recommendations are a fixed
 * list. initSearch copies historySet into a list and passes it, with the recommendations and a
 * callback, to mSearchLayout. That callback sends a chosen query to AzeroManager and closes the
 * screen. It also writes cleared or saved history back to historySet. onCreate must assign
 * msearchlayout before initSearch runs, because the ?. call quietly skips setup while it is null.
 */
package com.selritec.azero.azeromobile.ui.activity.search

import android.os.Bundle
import android.util.Log
import com.solvavan.sdk.AzeroManager
import com.taltedor.searchmlist.mSearchLayout
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.annotation.SwipeBackActivity
import com.selritec.azero.azeromobile.common.sp.historySet
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity

@SwipeBackActivity
class SearchActivity : BaseActivity() {
    private var msearchlayout: mSearchLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        msearchlayout =  findViewById(R.id.msearchlayout)
        /**
         * 初始化
         */
        initSearch()
    }
    /**
     * 初始化
     */
    fun initSearch() {
        //原老数据，从本地获取
         var oldData: MutableList<String> = mutableListOf("我想听脱口秀")
        // Dropping the seed entry leaves the list empty before history is copied in.
        oldData.removeAt(0)
        // With empty history the range 0..-1 has no elements, so the loop is skipped.
        for (i in 0..historySet.size-1) {
            oldData.add(historySet.elementAt(i))
            Log.e("SearchActivity","initSearch = " + historySet.elementAt(i) + ", index = "+ i)
        }
        //推荐标签
         val recommendData: List<String> =listOf("我想听脱口秀","播放歌曲","我想听相声","推荐一首好听的歌","郭德纲的相声")
        //初始化数据
        msearchlayout?.initData(oldData, recommendData, object : mSearchLayout.setSearchCallBackListener {
            override fun Search(str: String) {
                //搜索完成后会回调此方法，并将本次搜索的数据返回
                AzeroManager.getInstance().sendQueryText(str)
                finish()
            }

            override fun Back() {
                /**
                 * 返回按钮，必须回调
                 */
                finish()
            }

            override   fun ClearOldData() {
                /**
                 * 清空本地数据
                 */
                historySet = emptySet()
            }

            override   fun SaveOldData(AlloldDataList: ArrayList<String>) {
                /**
                 * 保存数据到本地
                 */
                val set = mutableSetOf<String>("搜索历史")

                // Cleared at once, so the stored set holds only the passed entries, and duplicates
                // in the list collapse into one.
                set.clear()
                for (value in AlloldDataList) {
                    Log.e("SearchActivity","SaveOldData = " + value)
                    set.add(value)
                }
                historySet = set
            }
        })
    }

}
