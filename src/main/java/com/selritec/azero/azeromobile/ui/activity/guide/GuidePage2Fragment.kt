package com.selritec.azero.azeromobile.ui.activity.guide

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.common.sp.spUserName
import com.selritec.azero.azeromobile.common.sp.spUserGender
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment

class GuidePage2Fragment : BaseFragment() {
    /**
     * Builds the view and wires it up in order: views are looked up first so that the listeners
     * and the data step find them set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmen_guide_page2, container, false);
        initView(view)
        setListener()
        initData()
        return view
    }

    private fun initView(view: View) {
        tvSkip = view.findViewById(R.id.tv_skip)
        etNick = view.findViewById(R.id.et_nick)
        btnOk = view.findViewById(R.id.btn_comfirm)
        rgSex = view.findViewById(R.id.rg_sex)
        // Preselects the first sex option so a sex is already chosen when the user confirms.
        val radioButton = view.findViewById<RadioButton>(R.id.rb_boy)
        radioButton.isChecked = true

        // Both observers use the host activity as their lifecycle owner, so hosting this fragment
        // in any other activity type throws on the cast; received user info is copied into the
        // stored name and gender preferences.
        guidePage2ViewModel.userInfo.observe(activity as GuidePageActivity2, Observer {
            it.pictureUrl?.length
            spUserName = it.name.toString()
            spUserGender = it.sex.toString()
        })
        guidePage2ViewModel.state.observe(activity as GuidePageActivity2, Observer {
            // A successful update hides the loading indicator and moves on to the next guide page;
            // a failed one hides it and shows the error.
            if (it.isUpdateSuccess) {
                cancelLoading()
                goNextPage()
            }
            it.error?.let { e -> cancelLoading(); Toast.makeText(activity, e.msg, Toast.LENGTH_SHORT).show() }
        })
    }

    /**
     * The type check keeps this a no-op when the fragment is attached to a different activity.
     */
    private fun goNextPage() {
        if (activity is GuidePageActivity2) {
            (activity as GuidePageActivity2).nextPage(2)
        }
    }

    /**
     * View references stay null until initView runs; listeners use safe calls on them.
     */
    private var tvSkip: TextView? = null
    private var etNick: EditText? = null
    private var btnOk: Button? = null
    private var rgSex: RadioGroup? = null
    private fun setListener() {
        // Skipping sends fixed default sex and name values without showing the loading indicator,
        // so the result is handled only by the state observer.
        tvSkip?.setOnClickListener {
            updateUserInfo(null, "男", null, "主人", null)
        }
        btnOk?.setOnClickListener {
            val nick = etNick?.text.toString().trim()
            val sex = if (rgSex?.checkedRadioButtonId == R.id.rb_boy) "男" else "女"
            // Because the nickname is trimmed, whitespace-only input counts as empty and shows a
            // prompt instead of sending a request.
            if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(sex)) {
                Toast.makeText(activity, "请输入称呼", Toast.LENGTH_SHORT).show()
            } else {
                showLoading()
                updateUserInfo(null, sex, null, nick, null)
            }
        }
    }

    /**
     * Created on first use, scoped to this fragment.
     */
    private val guidePage2ViewModel: GuidePage2ViewModel by lazy {
        ViewModelProviders.of(this).get(GuidePage2ViewModel::class.java)
    }

    private fun initData() {

    }

    /**
     * Always sends the stored user id alongside the given fields; the outcome arrives through the
     * state observer, not a return value.
     */
    fun updateUserInfo(pictureUrl: String?, sex: String?, birthday: String?, name: String?, email: String?) {
        guidePage2ViewModel.updateUserInfo(spUserId, pictureUrl, sex, birthday, name, email)
    }
}
