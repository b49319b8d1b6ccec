/*
 * Shows a bottom sheet with WeChat session, WeChat timeline, Weibo and cancel buttons for sharing
 * an app link. Callers can pass content through showShare; otherwise the default curShareContent
 * is used. onViewCreated routes all four buttons to onClick and blurs the container once, on its
 * first pre-draw. onStart sizes and places the window. Each share button builds an AzeroShare
 * request from curShareContent with the app logo as its image, then dismisses the dialog.
 */
package com.selritec.azero.azeromobile.ui.activity.dialog

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.utils.FastBlur
import com.selritec.azero.lib_share.AzeroShare
import com.selritec.azero.lib_share.sharechannel.wx.ShareType

class NewShareDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Read only when a share button is clicked, so it must be set before the user taps.
     */
    var curShareContent: ShareContent = ShareContent("TA来了", "https://app.example/downloads/index.html", "每个人随时随处可用的专属人工智能")


    private val TAG = "NewShareDialogFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // List destructuring uses component1 to component4, so the order of ids here decides which
        // view each name gets. A view missing from the layout throws when its listener is set
        // below.
        val (wxSessionClick, wxTimelineClick, wbClick, cancel) = listOf(R.id.wxSessionClick, R.id.wxTimelineClick, R.id.wbClick, R.id.cancel).map { view.findViewById<View>(it) }
        val container = view.findViewById<ViewGroup>(R.id.container)
        wxSessionClick.setOnClickListener(this)
        wxTimelineClick.setOnClickListener(this)
        wbClick.setOnClickListener(this)
        cancel.setOnClickListener(this)

        container.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                DebugLog.d(TAG, "onPreDraw")
                // Removing the listener first makes the blur run only once, on the first frame
                // after layout, when the container already has its size.
                container.viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    FastBlur.showBlurView(context, container)

                } catch (e: Exception) {
                    DebugLog.e(TAG, "onPreDraw error", e)
                }
                // Returning true lets this frame draw rather than being skipped.
                return true
            }
        })
    }

    /**
     * A null shareContent keeps whatever content was set before, or the default.
     */
    fun showShare(fragmentManager: FragmentManager, tag: String?, shareContent: ShareContent?) {
        if (shareContent != null) {
            this.curShareContent = shareContent;
        }
        super.show(fragmentManager, tag)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            dialog.window?.decorView?.setPadding(0, 0, 0, 0)
            // The !! throws if the dialog has no window. Full width with bottom gravity turns the
            // dialog into a sheet at the bottom of the screen, with the rest dimmed to 60 percent.
            val lp = dialog.window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0.6f
            dialog.window?.attributes = lp
            // A ColorDrawable with no color is transparent, so together with the zeroed decor
            // padding only the inflated layout's own background shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wxSessionClick -> {
                // The thumbnail bitmap is decoded from resources again on every click.
                AzeroShare(
                    TaApp.application
                ).wxSession().type(ShareType.WEB_PAGE).url(curShareContent.share_url)
                    .title(curShareContent.title).content(curShareContent.content)
                    .thumb(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.azero_logo
                        )
                    ).share()
                dismiss()
            }
            R.id.wxTimelineClick -> {
                AzeroShare(
                    TaApp.application
                ).wxTimeline().type(ShareType.WEB_PAGE).url(curShareContent.share_url)
                    .title(curShareContent.content).content(curShareContent.content)
                    .thumb(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.azero_logo
                        )
                    ).share()
                dismiss()
            }
            R.id.wbClick -> {
                // Weibo is given the hosting activity rather than the application, and activity!!
                // throws if the fragment is detached. The message joins content and link on two
                // lines, for example "text\nurl".
                AzeroShare(activity!!).wbMultiMessage().title(curShareContent.title)
                    .message(curShareContent.content + "\n" + curShareContent.share_url).image(
                    BitmapFactory.decodeResource(resources, R.mipmap.azero_logo)
                    ).share()
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * The constructor stays public so the fragment manager can recreate the dialog.
         */
        fun newInstance(): NewShareDialogFragment {
            // Each call returns a fresh dialog holding the default share content.
            return NewShareDialogFragment()
        }
    }
}
