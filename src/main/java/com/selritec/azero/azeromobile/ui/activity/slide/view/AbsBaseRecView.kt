/*
 * Base layout for slide views that keep their own list of Content items and bind each one through
 * an AbsViewHolder's handleBind. Subclasses provide the holder, build their views in initView, and
 * redraw in refreshView after setItemList replaces the list contents.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.ui.activity.slide.rec.AbsViewHolder

abstract class AbsBaseRecView @JvmOverloads constructor
    (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /*items*/
    protected var mItemList = mutableListOf<Content>()

    protected var options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    abstract fun getViewHolder(): AbsViewHolder

    init {
        // initView runs inside this constructor, before a subclass's own property initializers, so
        // implementations cannot rely on those fields yet.
        initView()
    }

    abstract fun initView()

    fun onBindViewHolder(viewHolder: AbsViewHolder, content: Content) {
        viewHolder.handleBind(content)
    }

    fun setItemList(list: List<Content>) {
        // The list is copied in, so later changes to the caller's list do not reach mItemList.
        mItemList.clear()
        mItemList.addAll(list)
    }

    abstract fun refreshView()

    fun loadData() {

    }

}
