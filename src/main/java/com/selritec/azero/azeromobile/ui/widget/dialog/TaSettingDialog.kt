/*
 * Shows a bottom-anchored dialog with the left and right battery levels from
 * TaAudioManager.curTaState and, for the PRO type, lets the user choose a noise-control mode.
 * onCreateView inflates a layout chosen by device type, binds the fixed views and the close
 * button, and onViewCreated then calls initData to fill them. initData reads curTaState once;
 * nothing in this class reads it again while the dialog stays open. Mode clicks send the new mode
 * to TaAudioManager.setANCMode and update the selection marks in place.
 */
package com.selritec.azero.azeromobile.ui.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.headset.BatteryView

class TaSettingDialog : AppCompatDialogFragment() {
    private val TAG ="TaSettingDialog"
    /**
     * Bound in initView during onCreateView; reading any of these earlier throws an
     * uninitialized-property error.
     */
    private lateinit var ta_setting_close: ImageButton
    private lateinit var rightValueTv: TextView
    private lateinit var rightView: BatteryView
    private lateinit var leftValueTv: TextView
    private lateinit var leftView: BatteryView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG,"onCreate...")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG,"onDestroy...")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is chosen before initView runs, so both layouts are expected to contain every
        // id initView binds, because those lookups have no null handling.
        var view = inflater.inflate(getContentViewId(), container, false)
        initView(view)
        // Must follow initView, since it uses the close button bound there.
        setListener()
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() only returns the layout once onCreateView has returned
        initData()
    }

    fun initView(view: View){
        ta_setting_close = view.findViewById(R.id.ta_setting_close_btn)
        rightValueTv = view.findViewById(R.id.right_battery_txt)
        rightView = view.findViewById(R.id.right_battery_setting)
        leftValueTv = view.findViewById(R.id.left_battery_txt)
        leftView = view.findViewById(R.id.left_battery_setting)
        // Lets the back key and outside touches dismiss the dialog as well as the close button.
        isCancelable = true
        // If the fragment has no dialog or window, the safe calls skip all the window styling
        // below.
        val dialog: Dialog? = dialog
        val window: Window? = dialog?.window
        window?.run {
            //设置位置
            setGravity(Gravity.BOTTOM)
            //设置动画
            setWindowAnimations(R.style.AnimBottom)
            //设置边距
            decorView.setPadding(35, 0, 35, 55)
            // The attributes are read, changed and assigned back because the new width only takes
            // effect on that assignment; MATCH_PARENT stretches the dialog across the screen,
            // apart from the decor padding.
            var mLayoutParams = window?.attributes;
            mLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT;
            window?.attributes = mLayoutParams;
        }
    }

    fun setListener(){
        ta_setting_close.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    fun initData(){
        // A power value of -1 is shown as "--"; any other value is multiplied by 10, so a powerR
        // of 7 shows "70%".
        var rightDataStr =  "--"
        if(TaAudioManager.curTaState.powerR != -1){
            rightDataStr = (TaAudioManager.curTaState.powerR*10).toString()
        }
        var leftDataStr =  "--"
        if(TaAudioManager.curTaState.powerL != -1){
            leftDataStr = (TaAudioManager.curTaState.powerL*10).toString()
        }
        // In the unknown case the text reads "--%", because the percent sign is always appended.
        rightValueTv.setText(rightDataStr+"%");
        rightView.setAmount((TaAudioManager.curTaState.powerR*10));

        leftValueTv.setText(leftDataStr+"%");
        leftView.setAmount((TaAudioManager.curTaState.powerL*10));


        // Only the PRO type wires up mode selection. These views are looked up through getView(),
        // and the safe calls skip any id the inflated layout lacks.
        if(TaAudioManager.curTaState.type == TaAudioManager.TaType.PRO){
            val denoiseText = getView()?.findViewById<TextView>(R.id.set_denoise_txt)
            val denoiseTsFullText = getView()?.findViewById<TextView>(R.id.set_full_denoise_txt)
            val denoiseNonText = getView()?.findViewById<TextView>(R.id.set_normal_denoise_txt)

            val denoiseImageView = getView()?.findViewById<ImageView>(R.id.denoise_select)
            val denoiseTsFullImageView = getView()?.findViewById<ImageView>(R.id.denoise_full_select)
            val denoiseNonImageView = getView()?.findViewById<ImageView>(R.id.denoise_normal_select)

            // All three marks are hidden first, so at most one becomes visible; a mode outside
            // these three cases leaves every mark hidden and every text colour as the layout
            // defines it.
            denoiseImageView?.visibility = View.INVISIBLE
            denoiseTsFullImageView?.visibility = View.INVISIBLE
            denoiseNonImageView?.visibility = View.INVISIBLE
            when(TaAudioManager.curTaState.mode){
                TaAudioManager.ANCMODE.NC-> {
                    denoiseImageView?.visibility = View.VISIBLE
                    denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))
                    denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                    denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                }
                TaAudioManager.ANCMODE.OFF-> {
                    denoiseNonImageView?.visibility = View.VISIBLE
                    denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                    denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                    denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))
                }
                TaAudioManager.ANCMODE.TT -> {
                    denoiseTsFullImageView?.visibility = View.VISIBLE
                    denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                    denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))
                    denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                }

            }


            // Each option sends its mode to TaAudioManager and redraws the marks and colours
            // straight away, with the same pattern initData uses for that mode, without reading
            // curTaState again.
            getView()?.findViewById<View>(R.id.ta_set_nc)?.setOnClickListener(View.OnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.NC)
                denoiseImageView?.visibility = View.VISIBLE
                denoiseTsFullImageView?.visibility = View.INVISIBLE
                denoiseNonImageView?.visibility = View.INVISIBLE
                denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))
                denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))

            })
            getView()?.findViewById<View>(R.id.ta_set_tt)?.setOnClickListener(View.OnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.TT)
                denoiseTsFullImageView?.visibility = View.VISIBLE
                denoiseImageView?.visibility = View.INVISIBLE
                denoiseNonImageView?.visibility = View.INVISIBLE
                denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))
                denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))

            })
            getView()?.findViewById<View>(R.id.ta_set_off)?.setOnClickListener(View.OnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.OFF)
                denoiseNonImageView?.visibility = View.VISIBLE
                denoiseImageView?.visibility = View.INVISIBLE
                denoiseTsFullImageView?.visibility = View.INVISIBLE
                denoiseText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                denoiseTsFullText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_unselect))
                denoiseNonText?.setTextColor(resources.getColor(R.color.heaset_setting_mode_select))

            })
        }
    }

    /**
     * BUDS gets its own layout. Every other type, PRO included, uses ta_setting_dialog, which is
     * where initData looks for the mode views.
     */
    fun getContentViewId():Int{
        if(TaAudioManager.curTaState.type == TaAudioManager.TaType.BUDS){
            return R.layout.ta_setting_dialog_buds
        }else{
            return R.layout.ta_setting_dialog
        }
    }
}
