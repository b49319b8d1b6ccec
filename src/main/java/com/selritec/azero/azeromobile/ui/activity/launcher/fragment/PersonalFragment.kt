/*
 * Builds the user's profile screen: the name and avatar come from PersonalViewModel LiveData, and
 * taps on the profile, wallet and devices rows open their activities while the share icon opens a
 * share dialog. onViewCreated first wires the click listeners, then fills the version label and
 * the protocol links, and creates the view model last. onStart runs after onViewCreated, so the
 * lateinit view model already exists when it asks for fresh user info. The version label keeps the
 * times of recent taps so that a quick run of taps opens a test-mode screen.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.activity.device.DeviceListActivity
import com.selritec.azero.azeromobile.ui.activity.dialog.ShareDialogFragment
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.PersonalViewModel
import com.selritec.azero.azeromobile.ui.activity.login.dialog.ProtocolDialogFragment
import com.selritec.azero.azeromobile.ui.activity.personal.PersonalInfoActivity
import com.selritec.azero.azeromobile.ui.activity.test.TestModeActivity
import com.selritec.azero.azeromobile.ui.activity.wallet.WalletActivity
import com.selritec.azero.azeromobile.ui.widget.CircleImageView
import com.selritec.azero.azeromobile.utils.Utils

class PersonalFragment : Fragment(), View.OnClickListener {
    /**
     * COUNTS sets the size of mHits, which holds the uptime in milliseconds of the last COUNTS
     * taps, oldest first; unused slots stay zero.
     */
    private var COUNTS = 7 // 点击次数
    private var mHits = LongArray(COUNTS)
    /**
     * Window in milliseconds that the oldest and newest of the COUNTS taps must fall within.
     */
    private var DURATION = 2 * 1000 // 规定有效时间
    companion object {
        fun newInstance() = PersonalFragment()
    }

    private lateinit var personalViewModel: PersonalViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_personal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.personalClick).setOnClickListener(this)
        requireView().findViewById<View>(R.id.walletClick).setOnClickListener(this)
        requireView().findViewById<View>(R.id.devicesClick).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.icShare).setOnClickListener(this)
        initVersionInfo()
        initProtocolPrompt()
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Asks for fresh user info every time the fragment starts, so edits made in the opened
        // activities show on return.
        personalViewModel.updateUserInfo()
    }

    private fun initViewModel() {
        personalViewModel = ViewModelProviders.of(this).get(PersonalViewModel::class.java)
        personalViewModel.userName.observe(viewLifecycleOwner, Observer {
            // An empty name falls back to the literal "ta".
            requireView().findViewById<TextView>(R.id.userName).text = if(it.isNotEmpty()) it else "ta"
        })
        personalViewModel.avatarUrl.observe(viewLifecycleOwner, Observer {
            // An empty URL loads the bundled default avatar instead, so the avatar view is
            // replaced on every emission.
            if (it.isNotEmpty()){
                GlideApp.with(requireView().findViewById<CircleImageView>(R.id.avatar))
                    .load(it)
                    .centerCrop()
                    .into(requireView().findViewById<CircleImageView>(R.id.avatar))
            } else {
                GlideApp.with(requireView().findViewById<CircleImageView>(R.id.avatar))
                    .load(R.drawable.default_avatar)
                    .centerCrop()
                    .into(requireView().findViewById<CircleImageView>(R.id.avatar))
            }
        })
    }

    private fun initVersionInfo() {
        requireView().findViewById<TextView>(R.id.version).text = Utils.getVersion(requireContext())
        requireView().findViewById<TextView>(R.id.version).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Shifts every tap time one slot left, dropping the oldest and freeing the last
                // slot.
                System.arraycopy(mHits, 1, mHits, 0, mHits.size -1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续COUNTS次点击
                mHits[mHits.size - 1] = SystemClock.uptimeMillis();
                // With taps at 1000, 1200 … 2200 ms, mHits[0] is 1000 and 2200 - 2000 = 200, so
                // 1000 >= 200 and test mode opens; a first tap at 100 would fail.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    // A fresh zeroed array makes the next launch need a full new run of taps.
                    mHits = LongArray(COUNTS)//重新初始化数组
                    startActivity(Intent(activity, TestModeActivity::class.java))
                }
            }
        })
    }

    private fun initProtocolPrompt() {
        // The two spans cover character offsets 0 to 4 and 5 to 9 of this string resource, so the
        // string's text must keep its links at those positions.
        val promptText = SpannableString(resources.getString(R.string.protocols_prompt_personal))
        promptText.setSpan(object:ClickableSpan(){

            override fun onClick(widget: View) {

                // Argument 1 opens the dialog tagged "privacyProtocolDialog"; activity!! throws if
                // the fragment is detached.
                ProtocolDialogFragment.newInstance(1)
                        .show(activity!!.supportFragmentManager,
                                "privacyProtocolDialog")
            }
            override fun updateDrawState(ds: TextPaint) {
                // Link text is drawn blue with no underline.
                ds.color = resources.getColor(R.color.blueText);
                ds.isUnderlineText = false
            }
        },0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        promptText.setSpan(object:ClickableSpan(){
            override fun onClick(widget: View) {
                // Argument 0 opens the dialog tagged "userProtocolDialog".
                ProtocolDialogFragment.newInstance(0)
                        .show(activity!!.supportFragmentManager,
                                "userProtocolDialog")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.blueText);
                ds.isUnderlineText = false
            }
        },5,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.protocols).text=promptText
        // A transparent highlight hides the press background on a tapped span.
        requireView().findViewById<TextView>(R.id.protocols).highlightColor = resources.getColor(R.color.color_transparent)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        requireView().findViewById<TextView>(R.id.protocols).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View) {
        // Ids that match no branch are ignored.
        when(v.id){
            R.id.personalClick -> {
                startActivity(Intent(activity, PersonalInfoActivity::class.java))
            }
            R.id.walletClick -> {
                startActivity(Intent(activity, WalletActivity::class.java))
            }
            R.id.devicesClick -> {
                startActivity(Intent(activity, DeviceListActivity::class.java))
            }
            R.id.icShare -> {
                val share = ShareDialogFragment.newInstance()
                // The share dialog is shown through parentFragmentManager, whereas the protocol
                // dialogs use the activity's manager.
                share.showShare(parentFragmentManager, "shareDialog", null)
            }
        }
    }

}
