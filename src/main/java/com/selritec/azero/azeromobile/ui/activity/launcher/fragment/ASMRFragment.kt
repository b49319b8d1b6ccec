/*
 * Shows ASMR albums in a three-column grid under a prompt drawn with a colour gradient. Data
 * arrives as a JSON string on the asmrListTemplate of the activity-scoped LauncherViewModel. Each
 * emission is parsed with Gson into an ASMRAlbumTemplate. Its prompt fills the text view, and its
 * listItems replace the adapter data. Views are looked up before the observer is attached, because
 * the observer writes to prompt.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.ASMRAlbumTemplate
import com.selritec.azero.azeromobile.ui.activity.launcher.adapter.ASMRAlbumAdapter
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.LauncherViewModel

/**
 * Instances are created through newInstance; the public constructor lets the fragment manager
 * recreate it.
 */
class ASMRFragment : Fragment() {

    private lateinit var prompt: TextView
    private lateinit var albums: RecyclerView
    private lateinit var viewModel: LauncherViewModel
    private val asmrAlbumAdapter: ASMRAlbumAdapter by lazy {
        ASMRAlbumAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_asrm_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        initViewModel()
    }

    private fun initView(root: View) {
        prompt = root.findViewById(R.id.tv_prompt)
        // Deferred with post so the gradient spans the measured width, which is still 0 before
        // layout.
        prompt.post {
            val p = prompt.paint
            val shader = LinearGradient(0F, 0F, prompt.width.toFloat(), 0F, Color.parseColor("#2BE1DF"), Color.parseColor("#0EAD6E"), Shader.TileMode.CLAMP)
            p.shader = shader
            prompt.invalidate()
        }

        albums = root.findViewById(R.id.rv_albums)

        albums.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        albums.adapter = asmrAlbumAdapter
    }

    private fun initViewModel() {
        // Scoped to the activity, so this fragment shares one LauncherViewModel with the activity
        // and its other fragments; activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(LauncherViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, when prompt
        // and the grid are gone.
        viewModel.asmrListTemplate.observe(viewLifecycleOwner, Observer { json ->
            val template = Gson().fromJson(json, ASMRAlbumTemplate::class.java)
            prompt.text = template.prompt
            asmrAlbumAdapter.data = template.listItems
        })
    }

    companion object {
        fun newInstance(): ASMRFragment {
            return ASMRFragment()
        }
    }

}
