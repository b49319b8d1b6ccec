/*
 * Binds one news Content into a slide card. Title and provider name go into text views, the first
 * art source's URL loads a rounded foreground image and a blurred background, and then tags fill a
 * single-line flow layout. The base AbsViewHolder supplies the title and author views and addTags.
 * Views the layout may lack are held as nullable and written through safe calls.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.rec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.internal.FlowLayout
import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediator
import com.selritec.azero.azeromobile.utils.BitmapUtils
import jp.wasabeef.glide.transformations.BlurTransformation

class NewsViewHolder(val view: View, slideMediator: SlideMediator) : AbsViewHolder(view, slideMediator) {
    private val TAG = "NewsViewHolder"

    private var newsImg = view.findViewById<ImageView?>(R.id.news_img)
    private var newsContent = view.findViewById<TextView?>(R.id.news_content)
    private var flowLayout: FlowLayout = view.findViewById(R.id.flow_layout)
    private var newsBg: ImageView = view.findViewById(R.id.news_bg_iv)

    override fun handleBind(content: Content) {
        // Single-line mode keeps the tags that addTags adds below on one row.
        flowLayout.isSingleLine = true

        if (content.title != null) {
            titleContentTv?.text = content.title
        }

        if (content.provider.name != null) {
            authorContentTv?.text = content.provider.name
        }
        // The provider name fills the news content text as well as the author; when the name is
        // null, both views keep whatever text they already held.
        if (content.provider.name != null) {
            newsContent?.text = content.provider.name
        }
        // Only the first source is used; a null art, a null or empty source list or a null URL
        // skips both image loads and leaves both image views unchanged.
        if (content.art != null && content.art.sources != null && content.art.sources?.getOrNull(0) != null && content.art.sources?.getOrNull(0)?.url != null) {
            val url = content.art.sources?.getOrNull(0)?.url!!
            // Rounded cover image in the foreground, blurred copy as the background
            BitmapUtils.loadImgWithRadius(view.context, newsImg!!, url, 20, R.drawable.bg_default_large,
                R.drawable.bg_default_large)

            // Radius 12 with sampling 6 shrinks the image before blurring, so the background is a
            // soft wash behind the sharp cover.
            GlideApp.with(view.context)
                .load(url)
                .placeholder(R.drawable.login_bg_night)
                .transform(BlurTransformation(12, 6))
                .into(newsBg)
        }

        addTags(flowLayout, content)
    }

    override fun resetSeekBar() {

    }

    override fun updateCommentSwitch(isEnable: Boolean) {
    }

}
