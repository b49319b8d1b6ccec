/*
 * Creates, shows and dismisses every popup used by the app's screens from one process-wide object,
 * keeping each dialog in a field so a later call can find it again. Network notices go through a
 * single DialogView, which is built from the first context passed in and reused from then on. The
 * three alert variants share one alertDialog slot, so whichever is showing blocks the others until
 * it is dismissed. The headset settings panel and the translation panel are rebuilt on each show
 * call. The translation panel reads a shared item list that updateTranslateData appends to while
 * the panel is open.
 */
package com.selritec.azero.azeromobile.ui.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command
import com.solvavan.sdk.util.log
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.system.LocaleModeHandle
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.headset.BatteryView
import com.selritec.azero.azeromobile.ui.activity.headset.HeadSetInfoActivity
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import com.selritec.azero.azeromobile.ui.activity.slide.list.TranslateItem
import com.selritec.azero.azeromobile.ui.activity.slide.list.TranslateListAdapter

/**
 * The dialogs hold activity references in static fields, so callers should dismiss them before
 * their activity goes away.
 */
@SuppressLint("StaticFieldLeak")
object DialogManager {

    /**
     * Created lazily by the first showNetworkDialogView call and never replaced, so it stays bound
     * to that first context.
     */
    private var dialogView: DialogView? = null
    /**
     * Shared by showAlertDialog, showAlertDialogWithCancel and showAlertBackDialog, and the one
     * dialog dismissAlertDialog acts on.
     */
    private var alertDialog: AlertDialog? = null

    fun showNetworkDialogView(context: Context, message: String, drawableResId: Int) {
        // The context argument is used only when no DialogView exists yet, and is ignored on every
        // later call.
        if (dialogView == null) {
            dialogView = DialogView(context)
        }
        dialogView?.showNetworkDialog(message, drawableResId)
    }

    fun showNetworkDialogView(context: Context, message: String) {
        if (dialogView == null) {
            dialogView = DialogView(context)
        }
        dialogView?.showNetworkDialog(message)
    }

    /**
     * Leaves dialogView in place, so the next show call reuses the same view.
     */
    fun dismissDialog() {
        if (dialogView != null) {
            dialogView?.dismiss()
        }
    }

    /**
     * Non-cancelable, with no buttons, so it stays up until dismissAlertDialog or another holder
     * of the slot closes it.
     */
    fun showAlertDialog(activity: Activity, text: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // An alert already on screen wins: the new text is dropped rather than replacing it.
        if (alertDialog?.isShowing == true) {
            return
        }
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(text).setTitle("警告")
        builder.setCancelable(false)
        alertDialog = builder.create()

        alertDialog?.show()
    }

    /**
     * Same guards as showAlertDialog, but it has a negative button and can also be closed with
     * back or an outside tap.
     */
    fun showAlertDialogWithCancel(activity: Activity, text: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (alertDialog?.isShowing == true) {
            return
        }
        log.e("TaAudioManager showAlertDialogWithCancel")
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(text).setTitle("注意")
        builder.setNegativeButton("取消") { _, _ -> alertDialog?.dismiss() }
        builder.setCancelable(true)
        alertDialog = builder.create()

        alertDialog?.show()
    }

    /**
     * The activity must be a SlidePageActivity, because every button handler casts to it and a
     * different activity would throw there.
     */
    fun showAlertBackDialog(activity: Activity, text: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (alertDialog?.isShowing == true) {
            return
        }
        log.e("TaAudioManager showAlertDialogWithCancel")
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(text)
        // Cancel and the cancel listener both reset backIndex to 0, so a back press after closing
        // the dialog starts the back count again.
        builder.setNegativeButton("取消") { _, _ ->
            alertDialog?.dismiss()
            (activity as SlidePageActivity).backIndex = 0
        }
        // Exit releases the activity's resources, finishes it and then ends the whole process.
        builder.setPositiveButton("退出") { _, _ ->
            (activity as SlidePageActivity).releaseAll()
            activity.finish()
            System.exit(0)
        }
        builder.setCancelable(true)
        builder.setOnCancelListener {
            (activity as SlidePageActivity).backIndex = 0
        }
        alertDialog = builder.create()

        alertDialog?.show()
    }

    /**
     * The activity is only used for the lifecycle guard, and dismissing a finishing activity's
     * window is skipped.
     */
    fun dismissAlertDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        alertDialog?.run {
            if (!this.isShowing)
                return
            dismiss()
        }
    }

    /**
     * Replaced on every showTASettingDialog call, and the previous instance is dismissed first if
     * it is showing.
     */
    private var taSettingDialog: Dialog? = null

    fun showTASettingDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (taSettingDialog?.isShowing == true) {
            taSettingDialog?.dismiss()
        }
        taSettingDialog = Dialog(activity, R.style.ShowDialog)

        // PRO headsets get the full layout with noise-control rows, and any other type gets the
        // buds layout, which has no such rows.
        val view = if (TaAudioManager.curTaState.type == TaAudioManager.TaType.PRO) {
            LayoutInflater.from(activity).inflate(R.layout.ta_setting_dialog, null)
        } else {
            LayoutInflater.from(activity).inflate(R.layout.ta_setting_dialog_buds, null)
        }

        view.findViewById<ImageButton>(R.id.ta_setting_close_btn).setOnClickListener {
            taSettingDialog?.dismiss()
        }
        // The rest of the panel opens the headset's own screen (battery, ANC, firmware update).
        view.setOnClickListener { activity.startActivity(Intent(activity, HeadSetInfoActivity::class.java)) }

        val rightBatteryTxt = view.findViewById<TextView>(R.id.right_battery_txt)
        val rightBattery = view.findViewById<BatteryView>(R.id.right_battery_setting)
        // Power levels are stored in tenths, so the percent text is the level times 10, and -1
        // means unknown. For example, powerR 7 shows "70%" and -1 shows "--%".
        val powerRStr = if (TaAudioManager.curTaState.powerR == -1) "--" else {
            (TaAudioManager.curTaState.powerR * 10).toString()
        }
        val powerLStr = if (TaAudioManager.curTaState.powerL == -1) "--" else {
            (TaAudioManager.curTaState.powerL * 10).toString()
        }
        rightBatteryTxt.text = "$powerRStr%"
        rightBattery.setAmount(TaAudioManager.curTaState.powerR * 10)

        val leftBatteryTxt = view.findViewById<TextView>(R.id.left_battery_txt)
        val leftBattery = view.findViewById<BatteryView>(R.id.left_battery_setting)
        leftBatteryTxt.text = "$powerLStr%"
        leftBattery.setAmount(TaAudioManager.curTaState.powerL * 10)

        // Only the PRO layout has the noise-control views, so they are looked up and wired only
        // for that type.
        if (TaAudioManager.curTaState.type == TaAudioManager.TaType.PRO) {
            val denoiseTxt = view.findViewById<TextView>(R.id.set_denoise_txt)
            val denoiseFullTxt = view.findViewById<TextView>(R.id.set_full_denoise_txt)
            val denoiseNormalTxt = view.findViewById<TextView>(R.id.set_normal_denoise_txt)

            val selectImage = view.findViewById<ImageView>(R.id.denoise_select)
            val selectImageFull = view.findViewById<ImageView>(R.id.denoise_full_select)
            val selectImageNormal = view.findViewById<ImageView>(R.id.denoise_normal_select)
            selectImage.visibility = View.INVISIBLE
            selectImageFull.visibility = View.INVISIBLE
            selectImageNormal.visibility = View.INVISIBLE

            val select = activity.resources.getColor(R.color.heaset_setting_mode_select)
            val unselect = activity.resources.getColor(R.color.heaset_setting_mode_unselect)
            // NC highlights the first row, TT the "full" row and OFF the "normal" row. Any other
            // mode leaves all three marks hidden and the text colors as inflated.
            when (TaAudioManager.curTaState.mode) {
                TaAudioManager.ANCMODE.NC -> {
                    selectImage.visibility = View.VISIBLE
                    denoiseTxt.setTextColor(select)
                    denoiseFullTxt.setTextColor(unselect)
                    denoiseNormalTxt.setTextColor(unselect)
                }
                TaAudioManager.ANCMODE.OFF -> {
                    selectImageNormal.visibility = View.VISIBLE
                    denoiseTxt.setTextColor(unselect)
                    denoiseFullTxt.setTextColor(unselect)
                    denoiseNormalTxt.setTextColor(select)
                }
                TaAudioManager.ANCMODE.TT -> {
                    selectImageFull.visibility = View.VISIBLE
                    denoiseTxt.setTextColor(unselect)
                    denoiseFullTxt.setTextColor(select)
                    denoiseNormalTxt.setTextColor(unselect)
                }
                else -> {
                }
            }
            // Each row sends the mode to the headset and at once moves the mark and colors
            // locally, without waiting for the new state to come back.
            view.findViewById<View>(R.id.ta_set_nc).setOnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.NC)
                selectImage.visibility = View.VISIBLE
                selectImageFull.visibility = View.INVISIBLE
                selectImageNormal.visibility = View.INVISIBLE
                denoiseTxt.setTextColor(select)
                denoiseFullTxt.setTextColor(unselect)
                denoiseNormalTxt.setTextColor(unselect)
            }
            view.findViewById<View>(R.id.ta_set_tt).setOnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.TT)
                selectImageFull.visibility = View.VISIBLE
                selectImage.visibility = View.INVISIBLE
                selectImageNormal.visibility = View.INVISIBLE
                denoiseTxt.setTextColor(unselect)
                denoiseFullTxt.setTextColor(select)
                denoiseNormalTxt.setTextColor(unselect)
            }
            view.findViewById<View>(R.id.ta_set_off).setOnClickListener {
                TaAudioManager.setANCMode(TaAudioManager.ANCMODE.OFF)
                selectImageNormal.visibility = View.VISIBLE
                selectImage.visibility = View.INVISIBLE
                selectImageFull.visibility = View.INVISIBLE
                denoiseTxt.setTextColor(unselect)
                denoiseFullTxt.setTextColor(unselect)
                denoiseNormalTxt.setTextColor(select)
            }
        }

        val dismiss: (Activity) -> Unit = dismiss@{ activity: Activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                return@dismiss
            }
            taSettingDialog?.run {
                if (!this.isShowing)
                    return@run
                this.dismiss()
            }
        }

        taSettingDialog?.setCancelable(true)

        // The panel is docked at the bottom, full width and as tall as its content, and slides in
        // with the bottom animation.
        val window = taSettingDialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.AnimBottom)

        // The padding is in raw pixels.
        window?.decorView?.setPadding(35, 0, 35, 55)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        // The window is configured before setContentView and show.
        taSettingDialog?.setContentView(view)
        taSettingDialog?.show()
    }

    /**
     * Together with list, contentList and adapter, this is the state that updateTranslateData
     * writes to while the panel is open.
     */
    private var translatedialog: Dialog? = null
    private var list: ListView? = null
    private val contentList = mutableListOf<TranslateItem>()
    private var adapter: TranslateListAdapter? = null

    fun showTranslateDialog(activity: Activity) {
        // Any earlier translate dialog is dismissed before it is replaced.
        translatedialog?.dismiss()
        translatedialog = Dialog(activity, R.style.ShowDialog)

        // The list is emptied and a new adapter is built over the same list object, so earlier
        // translations never carry over into a new panel.
        contentList.clear()
        adapter = TranslateListAdapter(activity, R.layout.translate_item, contentList)

        val view = LayoutInflater.from(activity).inflate(R.layout.ta_translate_dialog, null)
        list = view.findViewById(R.id.translate_content_list)
        list?.isStackFromBottom = false
        list?.apply {
            adapter = this@DialogManager.adapter
        }

        view.findViewById<ImageButton>(R.id.translate_dialog_close_btn).setOnClickListener {
            Log.e("onTranslateTemplate", "dismissTranslateDialog()")
            dismissTranslateDialog(activity)
        }

        translatedialog?.setCancelable(true)
        // However the panel closes, the locale mode goes back to HEADSET, a text query is sent and
        // playback is resumed.
        translatedialog?.setOnDismissListener {
            LocaleModeHandle.switchLocaleMode(LocaleModeHandle.LocaleMode.HEADSET)
            AzeroManager.getInstance().sendQueryText("退出")
            AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PLAY)
        }
        val window = translatedialog?.window

        // The size is taken from the full display. For example, a 1080×2340 screen gives a
        // 972×1638 dialog, which is 90% of the width and 70% of the height.
        val windowsManager = activity.windowManager
        val point = Point()
        windowsManager.defaultDisplay.getSize(point)
        val width = point.x
        val heigh = point.y

        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.AnimBottom)

        // The padding is cleared so the computed size is the visible size.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = (width*0.9).toInt()
        layoutParams?.height = (heigh*0.7).toInt()

        window?.attributes = layoutParams
        translatedialog?.setContentView(view)

        translatedialog?.show()
    }

    /**
     * Appends one origin/translation pair, refreshes the adapter and scrolls to the new last row.
     * The index is never negative because the add comes first. Before any panel is shown, adapter
     * and list are null, so the item is only stored and is cleared by the next
     * showTranslateDialog.
     */
    fun updateTranslateData(origin: String, translate: String) {
        contentList.add(TranslateItem(origin,translate))
        for (index in contentList.indices) {
            Log.e("onTranslateTemplate", "updateTranslateData $index, item = ${contentList[index].originContent}")
        }
        adapter?.notifyDataSetChanged()
        list?.smoothScrollToPosition(contentList.size - 1)
    }

    /**
     * Closing the panel fires the dismiss listener set in showTranslateDialog, which changes the
     * locale mode and sends a query and a play command.
     */
    fun dismissTranslateDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        translatedialog?.run {
            if (!this.isShowing)
                return@run
            dismiss()
        }
    }
}
