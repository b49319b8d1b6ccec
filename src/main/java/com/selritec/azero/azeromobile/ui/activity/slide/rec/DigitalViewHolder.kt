/*
 * A view holder for a slide that shows an animated character next to one of two mutually exclusive
 * panels, spoken text or a list of guide words. initCharactor keeps the list of GIF drawables and
 * shows the first one. play shows the second and marks the slide running; stop shows the first
 * again and clears the flag. updateGuideWords and updateTtsContent each show one panel and hide
 * the other, and resetText hides both. The UI work in play, stop and the two panel updates is
 * launched on the Main dispatcher, while isRunning is set at once in the calling thread.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.rec

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.manager.coroutineExceptionHandler
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediator
import com.selritec.azero.azeromobile.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * All three AbsViewHolder overrides below are empty, so this slide has no seek bar, comment switch
 * or content binding.
 */
class DigitalViewHolder (val view: View, slideMediator: SlideMediator) : AbsViewHolder(view, slideMediator) {

    var charactorGif: GifImageView? = null
    var ttsTextView: TextView? = null
    var ttsContentLy: LinearLayout? = null
    var guidesContentLy: LinearLayout? = null

    /**
     * Read through isPlayRunning. updateGuideWords and updateTtsContent also reset it to false.
     */
    var isRunning: Boolean = false

    var currentIndex = 0
    /**
     * Index 0 is the idle image and index 1 the playing image.
     */
    var currentGifList: ArrayList<GifDrawable>? = null

    init {
        // This slide shows no title or author.
        titleContentTv?.visibility = View.GONE
        authorContentTv?.visibility = View.GONE
        ttsTextView?.text = ""

        // The views are looked up once. Later uses are null-safe except the two !! visibility
        // reads, which throw if the layout lacks tts_content_ly or guides_ly.
        ttsTextView = view.findViewById(R.id.tts_text_tv)
        charactorGif = view.findViewById(R.id.charactor_gif_gv)
        ttsContentLy = view.findViewById(R.id.tts_content_ly)
        guidesContentLy = view.findViewById(R.id.guides_ly)
    }

    override fun resetSeekBar() {

    }

    override fun updateCommentSwitch(open: Boolean) {

    }

    override fun handleBind(content: Content) {

    }

    /**
     * Stores the caller's list itself, not a copy. With an empty list the current image is left as
     * it is.
     */
    fun initCharactor(gif: ArrayList<GifDrawable>){
        currentGifList = gif
        if(gif.size != 0){
            charactorGif?.setImageDrawable(gif[0])
        }
    }

    fun updateTtsText(tts: String){
        ttsTextView?.text = tts.toString()
    }

    fun play(){
        // The drawable swap is posted to Main, so it can land after this method returns; the
        // swaps, like the panel switches below, run in the order they were asked for.
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            // Without a list from initCharactor, the character image does not change.
            if(currentGifList != null && currentGifList?.size != 0){
                withContext(Dispatchers.Main){
                    charactorGif?.setImageDrawable(currentGifList?.get(1))
                }
            }
        }
        isRunning = true

    }

    fun stop(){
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            if(currentGifList != null && currentGifList?.size != 0){
                withContext(Dispatchers.Main){
                    charactorGif?.setImageDrawable(currentGifList?.get(0))
                }
            }
        }
        isRunning = false
    }

    fun updateGuideWords(words: List<String>){
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler){
            // The panel is rebuilt only when it is not already showing, so a second call while
            // guides are visible keeps the old words. For example, ["a", "b", "", "c"] adds views
            // for a and b only.
            if(words.size != 0){
                if(guidesContentLy!!.visibility != View.VISIBLE){
                    withContext(Dispatchers.Main){
                        ttsContentLy?.visibility = View.GONE
                        guidesContentLy?.visibility = View.VISIBLE
                        guidesContentLy?.removeAllViews()

                        words.let {
                            for (str in it) {
                                // an empty entry ends the list of guide words
                                if("".equals(str)){
                                    return@withContext
                                }
                                // Each word becomes a white, 7dp-padded TextView with 6dp top and
                                // bottom margins, added in list order.
                                val text = TextView(view.context)
                                text.text = "$str"
                                text.setBackgroundResource(R.drawable.bg_tts_text)
                                text.setPadding(
                                    Utils.dp2px(7f).toInt(),
                                    Utils.dp2px(7f).toInt(),
                                    Utils.dp2px(7f).toInt(),
                                    Utils.dp2px(7f).toInt()
                                )
                                text.offsetTopAndBottom(Utils.dp2px(8f).toInt())
                                val params = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                params.setMargins(0, Utils.dp2px(6f).toInt(), 0, Utils.dp2px(6f).toInt())
                                text.layoutParams  = params
                                text.setTextColor(Color.WHITE)
                                guidesContentLy?.addView(text)
                            }
                        }
                    }
                }
            }
        }
        isRunning = false
    }

    /**
     * Only the panel visibility changes; the text comes from updateTtsText.
     */
    fun updateTtsContent(){
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler){
            if(ttsContentLy!!.visibility != View.VISIBLE){
                withContext(Dispatchers.Main){
                    ttsContentLy?.visibility = View.VISIBLE
                    guidesContentLy?.visibility = View.GONE
                }
            }
        }
        isRunning = false
    }

    /**
     * Unlike the launched updates, this runs immediately, so a switch already queued on Main can
     * show a panel again afterwards.
     */
    fun resetText(){
        ttsContentLy?.visibility = View.GONE
        guidesContentLy?.visibility = View.GONE
    }

    fun isPlayRunning(): Boolean{
        return isRunning
    }
}
