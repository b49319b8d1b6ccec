/*
 * Drives the first guide page. It turns ASR off when the fragment is created and requests the
 * Guide screen as soon as its view is built. When onTtsStarted is called, it types a fixed
 * greeting into a TyperEditText. Once typing completes, the next-arrow image starts an endless
 * side-to-side nudge. Tapping the next area asks a GuidePageActivity2 host to move on.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import cn.refactor.typer.OnWriteTextChangedListener
import cn.refactor.typer.TyperEditText
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.manager.coroutineExceptionHandler
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.slide.SlideViewModel
import com.selritec.azero.azeromobile.utils.AzeroHelper
import com.selritec.azero.azeromobile.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidePage1Fragment : BaseFragment() {
    private var tvGuideText1: TyperEditText? = null
    private var nextPageView: LinearLayout? = null
    private var imgViewNext: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ASR is switched off before the guide screen is requested, and nothing in this fragment
        // turns it back on.
        TaApp.enableAsr = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wiring and the screen request run inside onCreateView, so they repeat every time the
        // view is recreated.
        val view: View = inflater.inflate(R.layout.fragmen_guide_page1, container, false)
        initView(view)
        setListener()
        initData()
        return view
    }

    private fun initView(view: View) {
        tvGuideText1 = view.findViewById(R.id.tv_guide_text1)
        nextPageView = view.findViewById(R.id.view_next_page)
        imgViewNext = view.findViewById(R.id.imgView_next)
    }

    private fun setListener() {
        nextPageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Because of the type check, a tap does nothing when the fragment sits in any
                // other activity.
                if (activity is GuidePageActivity2) {
                    (activity as GuidePageActivity2).nextPage(1)
                }
            }

        })

        tvGuideText1?.setOnWriteTextChangedListener(object : OnWriteTextChangedListener {
            override fun onChanged(position: Int) {

            }

            override fun onCompleted() {
                // Moves the arrow between -2dp and +2dp. With REVERSE and INFINITE it swings 800
                // ms each way for as long as the animator runs.
                ObjectAnimator.ofFloat(imgViewNext, "translationX", -Utils.dp2px(2f), + Utils.dp2px(2f)).apply {
                    duration = 800

                    repeatCount = Animation.INFINITE

                    repeatMode = Animation.REVERSE
                }.start()
            }

        })
    }

    private fun initData() {
        acquireGuideList()
    }


    fun acquireGuideList() {
        // Identifies the screen by the enum constant's name and passes "" and 0 as the remaining
        // arguments.
        AzeroHelper.acquireScreen(SlideViewModel.ScreenAction.Guide.name, "", 0)
    }

    val TEXT1 = "Hi, 欢迎来到TA来了！\n我叫小伊，终于等到你了。\n怎么称呼你呢？"

    fun onTtsStarted() {
        // Dispatchers.Main keeps the view updates on the UI thread whatever thread calls this.
        // Failures go to the shared coroutineExceptionHandler.
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            tvGuideText1?.setText(TEXT1)

            // start() begins the typing effect, and its onCompleted callback starts the arrow
            // animation set up in setListener.
            tvGuideText1?.start()
        }
    }

    fun onTtsStoped() {

    }
}
