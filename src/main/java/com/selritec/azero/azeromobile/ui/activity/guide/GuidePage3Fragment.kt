/*
 * Shows the third guide page, which types two greetings one after the other into typewriter-style
 * text fields and offers two ways out. The host GuidePageActivity2 calls onTtsStarted when speech
 * playback starts, and that types guideText2. The completion listener on that field then types
 * guideText3, so the second line always follows the first. When playback stops, onTtsStoped turns
 * speech recognition back on so the user can say the phrase the host listens for. Tapping the
 * second text or the button hands control back to the host, either to advance past page 3 or to
 * leave the guide.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.refactor.typer.OnWriteTextChangedListener
import cn.refactor.typer.TyperEditText

import com.solvavan.sdk.AzeroManager
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spUserName
import com.selritec.azero.azeromobile.impl.azeroexpress.AzeroExpressInterface
import com.selritec.azero.azeromobile.manager.coroutineExceptionHandler
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.slide.SlideViewModel
import com.selritec.azero.azeromobile.utils.AzeroHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class GuidePage3Fragment : BaseFragment(), AzeroExpressInterface {

    private var tvGuideText2: TyperEditText? = null
    private var tvGuideText3: TyperEditText? = null
    private var btnQuickStart: Button? = null

    /**
     * Both placeholders receive the same user name, so a stored name "A" fills each %s with "A".
     */
    val guideText2 = "%s，那我以后就叫你%s了"

    /**
     * Its single placeholder takes the user name, and the quoted phrase is the one the host's
     * onAsrTextDirective matches.
     */
    val guideText3 = "对了，%s，为成为你的专属生活小助理，\n再对我说句“一键生成”，\n这样你就能看到我了~"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragmen_guide_page3, container, false)
        initView(root)
        setListener()
        initData()
        return root
    }

    private fun initView(root: View) {
        tvGuideText2 = root.findViewById(R.id.tv_guide_text2)
        tvGuideText3 = root.findViewById(R.id.tv_guide_text3)
        btnQuickStart = root.findViewById(R.id.btn_quick_start)
    }

    private fun setListener() {
        tvGuideText3?.setOnClickListener(View.OnClickListener {

            // A tap is ignored when another activity hosts this fragment, because the cast below
            // would otherwise throw.
            if (activity !is GuidePageActivity2) return@OnClickListener

            (activity as GuidePageActivity2).nextPage(3)
        })

        tvGuideText2?.setOnWriteTextChangedListener(object : OnWriteTextChangedListener {
            override fun onChanged(positon: Int) {
            }

            override fun onCompleted() {
                // Falls back to the fixed default name when the stored name is null or empty.
                var userName = spUserName
                if (userName.isNullOrEmpty() && userName.isNullOrBlank()) {
                    userName = "主人"
                }

                tvGuideText3?.let {
                    startTyper(it, String.format(guideText3, userName))
                }
            }
        })


        btnQuickStart?.setOnClickListener {
            AzeroManager.getInstance().stopTts()
            if (activity is GuidePageActivity2) {
                (activity as GuidePageActivity2).goToLauncher()
            }
        }
    }

    private fun initData() {
        AzeroHelper.acquireAction(
            SlideViewModel.ScreenAction.Acquire.name,
            "cId0000000A",
            1,
            SlideViewModel.AcquireType.Next.name
        )
    }

    fun onTtsStoped() {
        DebugLog.e("RCM", "page3 onTtsStoped")
        TaApp.setEnableAsr(true)
    }


    fun onTtsStarted() {
        var userName = spUserName

        if (userName.isNullOrEmpty() && userName.isNullOrBlank()) {
            userName = "主人"
        }

        tvGuideText2?.let {
            startTyper(it, String.format(guideText2, userName, userName))
        }
    }


    override fun handleDirective(payload: JSONObject) {

    }


    fun startTyper(typerEditText: TyperEditText, text: String) {
        // Posts to the main dispatcher so the view is updated on the UI thread whichever thread
        // calls this. setText comes before start() so the animation runs over the new string.
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            typerEditText.setText(text)
            typerEditText.start()
        }
    }
}
