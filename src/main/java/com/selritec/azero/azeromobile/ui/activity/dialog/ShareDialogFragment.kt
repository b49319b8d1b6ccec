/*
 * Shows a bottom-anchored share sheet with three targets. Each target button builds a share
 * request through AzeroShare from curShareContent and then dismisses the sheet. showShare may
 * replace that content before the dialog is shown, so the content a click uses is whatever was set
 * most recently. onViewCreated routes all three buttons to one onClick, and onStart stretches the
 * window to full width along the bottom edge.
 */
package com.selritec.azero.azeromobile.ui.activity.dialog

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.lib_share.AzeroShare
import com.selritec.azero.lib_share.sharechannel.wx.ShareType

/**
 * Instances come from newInstance(); the constructor stays public so the fragment manager can
 * recreate the dialog, which then shares the default content.
 */
class ShareDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Returns a plain instance, so it shares the field's default content until showShare is
         * given something else.
         */
        fun newInstance(): ShareDialogFragment {
            return ShareDialogFragment()
        }
    }

    /**
     * Every channel reads this at click time rather than at creation. Only showShare replaces it,
     * and only with a non-null argument.
     */
    var curShareContent: ShareContent =
        ShareContent(
            "TA来了",
            "https://share.example/downloads/index.html",
            "每个人随时随处可用的专属人工智能"
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is the view that onCreateView just returned. All three ids lead to the single
        // onClick handler below.
        this.view!!.findViewById<View>(R.id.wxSessionClick).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.wxTimelineClick).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.wbClick).setOnClickListener(this)
    }


    fun showShare(fragmentManager: FragmentManager, tag: String?, shareContent: ShareContent?) {
        // A null argument keeps the previous content, which is the default on a fresh instance,
        // instead of clearing it.
        if (shareContent != null) {
            curShareContent = shareContent
        }
        super.show(fragmentManager,tag)
    }

    override fun onStart() {
        super.onStart()
        //判断条件是背景想要多大的显示多大，不想写死就这样写
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.decorView?.setPadding(0, 0, 0, 0)
            // This runs in onStart because the dialog's window exists by then. MATCH_PARENT width
            // with BOTTOM gravity gives a full-width sheet whose height follows the layout.
            val layoutParams = window!!.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            window?.attributes = layoutParams
            // A ColorDrawable with no color set is transparent, so the default dialog frame
            // disappears and only the layout is drawn.
            window?.setBackgroundDrawable(ColorDrawable())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wxSessionClick -> {
                // Both WeChat targets send a web-page share using the application context. The
                // logo thumbnail is decoded again on every click.
                AzeroShare(TaApp.application).wxSession()
                    .type(ShareType.WEB_PAGE)
                    .url(curShareContent.share_url)
                    .title(curShareContent.title)
                    .content(curShareContent.content)
                    .thumb(BitmapFactory.decodeResource(resources, R.mipmap.azero_logo))
                    .share()
                dismiss()
            }
            R.id.wxTimelineClick -> {
                AzeroShare(TaApp.application).wxTimeline()
                    .type(ShareType.WEB_PAGE)
                    .url(curShareContent.share_url)
                    .title(curShareContent.content)
                    .content(curShareContent.content)
                    .thumb(BitmapFactory.decodeResource(resources, R.mipmap.azero_logo))
                    .share()
                dismiss()
            }
            R.id.wbClick -> {
                // The Weibo path needs the hosting activity, and activity!! throws if the dialog
                // is detached. The URL goes into the message text after a newline because no
                // separate url field is set here.
                AzeroShare(activity!!).wbMultiMessage()
                    .title(curShareContent.title)
                    .message(curShareContent.content + "\n" + curShareContent.share_url)
                    .image(BitmapFactory.decodeResource(resources, R.mipmap.azero_logo))
                    .share()
                dismiss()
            }
        }
    }
}
