/*
 * Lets the user pick interest tags from a three-column grid and save them. On create it asks
 * TagsViewModel for the tag lists of the stored user id. The observer turns them into Tag items,
 * marking the ones the user already has, in a list shared with TagsAdapter. Clicks flip a tag's
 * selection, and the complete button sends the selected names through the view model. The screen
 * closes with RESULT_OK once the update state reports success.
 */
package com.selritec.azero.azeromobile.ui.activity.tags

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.slide.list.adapter.OnListItemClickListener
import com.selritec.azero.lib_surrogate.response.Tag
import com.selritec.azero.lib_surrogate.response.Tags

class TagsActivity : BaseActivity(), OnListItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)
        initView()
        initViewModel()
        tagsViewModel.queryTags(spUserId)
    }

    private val ivBack : ImageView by lazy { findViewById<ImageView>(R.id.iv_back) }

    private val btnComplete: Button by lazy { findViewById<Button>(R.id.btn_complate) }

    private val tagsViewModel: TagsViewModel by lazy {
        ViewModelProviders.of(this).get(TagsViewModel::class.java)
    }

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mAdapter: TagsAdapter

    private var items = mutableListOf<Tag>()

    private fun initView() {
        mRecyclerView = findViewById<RecyclerView>(R.id.recycleview)
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        // The adapter keeps a reference to items, so the observer's clear and add calls change
        // what the grid shows once notifyDataSetChanged runs.
        mAdapter = TagsAdapter(items, this)
        mRecyclerView.adapter = mAdapter
        ivBack.setOnClickListener {
            finish()
        }
        btnComplete.setOnClickListener {
            val tags = mutableListOf<String>()
            val list = mAdapter.getItems()
            for (tag in list) {
                if (tag.isSelected) {
                    tags.add(tag.name)
                }
            }
            // With no tag selected nothing is sent; a short toast asks the user to choose at least
            // one tag.
            if (tags.size > 0) {
                tagsViewModel.updateTags(spUserId, tags)
            }else {
                Toast.makeText(this,"请至少选择一个标签" , Toast.LENGTH_SHORT).show()
            }

        }
    }

    private fun initViewModel() {

        tagsViewModel.tags.observe(this, Observer<Tags> { tags ->
            items.clear()
            DebugLog.e("TAGs", "observe tags changed")
            if (tags.all != null) {
                if (tags.user != null) {
                    for (name in tags.all) {
                        val tag = Tag(name, false)
                        // Membership is tested with equals against each user tag, and the labeled
                        // return leaves the let block at the first match; for example, all a, b, c
                        // with user b gives only b selected.
                        tags.user?.let body@{
                            for (u in it) {
                                if (u.equals(name)) {
                                    tag.isSelected = true
                                    return@body
                                }
                            }
                        }
                        items.add(tag)
                    }
                }else {
                    // Without a user list every tag starts unselected.
                    for (name in tags.all) {
                        val tag = Tag(name, false)
                        items.add(tag)
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        tagsViewModel.state.observe(this, Observer { tagsViewState ->
            if (tagsViewState.isUpdate == true) {
                if (tagsViewState.isUpdateSuccess) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    override fun onItemClick(position: Int) {
        val tag = mAdapter.getItem(position)
        tag?.let {
            // The toggle changes the shared Tag in place, so the complete button later reads the
            // new state from the adapter's items.
            it.isSelected = !it.isSelected
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Back is ignored, so the screen closes only through the back icon or a successful update.
     */
    override fun onBackPressed() {

    }
}
