/*
 * Shows the headset's left and right battery levels and its noise-control mode (NC, TT or OFF),
 * and passes taps on the update area to a listener. onCreateView picks the layout from the current
 * headset type, binds every view field and wires the three mode buttons, each of which sends its
 * mode to TaAudioManager and restyles the options at once. onViewCreated first shows a full
 * battery and NC, and onResume then replaces these with the levels and mode read from
 * TaAudioManager.curTaState. The lateinit view fields are only usable after onCreateView has run.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment

/**
 * The layout and the mode views are tied to TaAudioManager's shared state; the update click is
 * handed to the listener given at construction, or to the host activity when the system created
 * the fragment again.
 */
class HeadSetInfoFragment() : BaseFragment() {
    /**
     * Keeps the given listener; the no-argument constructor leaves it null.
     */
    constructor(udpateClickListener: OnUpdateBtnClickListener) : this() { listener = udpateClickListener }
    private var listener: OnUpdateBtnClickListener? = null
    /**
     * When no listener was given, the host activity must implement OnUpdateBtnClickListener, or
     * this cast throws.
     */
    val udpateClickListener: OnUpdateBtnClickListener get() = listener ?: activity as OnUpdateBtnClickListener

    public fun getContentViewId(): Int {
        // Read only while the view is created: BUDS gets the buds layout and any other type the
        // default one, so both layouts need every id bound in onCreateView.
        return if (TaAudioManager.curTaState.type == TaAudioManager.TaType.BUDS) {
            R.layout.headset_info_buds_fragment
        } else {
            R.layout.headset_info_fragment
        }
    }

    private lateinit var mUpdateView: RelativeLayout
    private lateinit var mLeftBatteryView: BatteryView
    private lateinit var mRightBatteryView: BatteryView
    private lateinit var mLeftBatteryText: TextView
    private lateinit var mRightBatteryText: TextView
    private lateinit var denoiseNCSelectIV: View
    private lateinit var denoiseTTSelectIV: View
    private lateinit var denoiseOFFSelectIV: View
    private lateinit var NCSelectIV: ImageView
    private lateinit var TTSelectIV: ImageView
    private lateinit var OFFSelectIV: ImageView
    private lateinit var ncTextView: TextView
    private lateinit var offTextView: TextView
    private lateinit var ttTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        val v = inflater.inflate(getContentViewId(), container, false)
        mUpdateView = v.findViewById(R.id.update_layout)
        mLeftBatteryView = v.findViewById(R.id.left_battery)
        mRightBatteryView = v.findViewById(R.id.right_battery)
        mLeftBatteryText = v.findViewById(R.id.left_battery_txt)
        mRightBatteryText = v.findViewById(R.id.right_battery_txt)
        denoiseNCSelectIV = v.findViewById(R.id.denoise_select_nc)
        denoiseTTSelectIV = v.findViewById(R.id.denoise_select_tt)
        denoiseOFFSelectIV = v.findViewById(R.id.denoise_select_off)
        NCSelectIV = v.findViewById(R.id.nc_select)
        TTSelectIV = v.findViewById(R.id.tt_select)
        OFFSelectIV = v.findViewById(R.id.off_select)
        ncTextView = v.findViewById(R.id.denoise_txt)
        offTextView = v.findViewById(R.id.normal_denoise_txt)
        ttTextView = v.findViewById(R.id.full_denoise_txt)
        // The listener is resolved on each tap, so the activity fallback is looked up at click
        // time, not at creation.
        mUpdateView.setOnClickListener { udpateClickListener.onUpdateClick() }
        // Each mode button sends its mode, colours its own label with the select colour and the
        // other two with the unselect colour, and shows only its check mark; hidden marks use
        // INVISIBLE, so they keep their space.
        denoiseNCSelectIV.setOnClickListener {
            TaAudioManager.setANCMode(TaAudioManager.ANCMODE.NC)
            offTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            ttTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            ncTextView.setTextColor(resources.getColor(R.color.heaset_mode_select))
            TTSelectIV.visibility = View.INVISIBLE
            OFFSelectIV.visibility = View.INVISIBLE
            NCSelectIV.visibility = View.VISIBLE
        }
        denoiseTTSelectIV.setOnClickListener {
            TaAudioManager.setANCMode(TaAudioManager.ANCMODE.TT)
            ncTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            ttTextView.setTextColor(resources.getColor(R.color.heaset_mode_select))
            offTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            NCSelectIV.visibility = View.INVISIBLE
            OFFSelectIV.visibility = View.INVISIBLE
            TTSelectIV.visibility = View.VISIBLE
        }
        denoiseOFFSelectIV.setOnClickListener {
            TaAudioManager.setANCMode(TaAudioManager.ANCMODE.OFF)
            offTextView.setTextColor(resources.getColor(R.color.heaset_mode_select))
            ncTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            ttTextView.setTextColor(resources.getColor(R.color.heaset_mode_unselect))
            NCSelectIV.visibility = View.INVISIBLE
            TTSelectIV.visibility = View.INVISIBLE
            OFFSelectIV.visibility = View.VISIBLE
        }
        return v
    }

    /**
     * The bar gets the raw amount and the label shows it as a percentage, so 80 gives "80%" and
     * any negative value, such as -10, gives "--%".
     */
    private fun setBatteryAmout(batteryView: BatteryView, batteryText: TextView, amount: Int) {
        batteryView.setAmount(amount)
        if (amount < 0) {
            batteryText.text = "--%"
        } else {
            batteryText.text = amount.toString() + "%"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Placeholder of a full battery and NC mode, shown until onResume reads the real state.
        setBatteryAmout(mLeftBatteryView, mLeftBatteryText, 100)
        setBatteryAmout(mRightBatteryView, mRightBatteryText, 100)
        setMode(0)
    }

    override fun onResume() {
        super.onResume()
        // Power is scaled by 10 for the percentage: a powerL of 7 shows "70%", and a negative
        // power stays negative and shows "--%".
        setBatteryAmout(mLeftBatteryView, mLeftBatteryText, TaAudioManager.curTaState.powerL * 10)
        setBatteryAmout(mRightBatteryView, mRightBatteryText, TaAudioManager.curTaState.powerR * 10)
        // Maps the stored mode by name to setMode's index: NC is 0, TT is 1, and any other mode
        // falls to 2, which is OFF.
        setMode(if (TaAudioManager.ANCMODE.NC.name == TaAudioManager.curTaState.mode.name) 0 else if (TaAudioManager.ANCMODE.TT.name == TaAudioManager.curTaState.mode.name) 1 else 2)
    }

    // mode: 0 = NC, 1 = TT, 2 = OFF
    private fun setMode(mode: Int) {
        (view?.findViewById<View>(R.id.denoise_txt) as TextView).setTextColor( if (mode == 0) context?.resources?.getColor(R.color.white)!! else context?.resources?.getColor(R.color.heaset_mode_unselect)!! )
        // Colours the selected label white and the others with the unselect colour, and removes
        // unselected marks with GONE; it needs both the view and the context attached, which holds
        // when called from onViewCreated and onResume.
        NCSelectIV.visibility = if (mode == 0) View.VISIBLE else View.GONE
        (view?.findViewById<View>(R.id.full_denoise_txt) as TextView).setTextColor(if (mode == 1) context?.resources?.getColor(R.color.white)!! else context?.resources?.getColor(R.color.heaset_mode_unselect)!!
        )
        TTSelectIV.visibility = if (mode == 1) View.VISIBLE else View.GONE
        (view?.findViewById<View>(R.id.normal_denoise_txt) as TextView).setTextColor( if (mode == 2) context?.resources?.getColor(R.color.white)!! else context?.resources?.getColor(R.color.heaset_mode_unselect)!!
        )
        OFFSelectIV.visibility = if (mode == 2) View.VISIBLE else View.GONE
    }
}
