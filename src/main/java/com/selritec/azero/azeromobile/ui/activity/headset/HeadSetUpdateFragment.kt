/*
 * Presents a headset firmware update screen and changes it as the update flow reports its steps
 * through the IOtaView callbacks. onViewCreated registers the fragment for version reports and
 * calls initState. Once OtaManager has a current version, initState builds one StateContext, given
 * this fragment as its view, and routes both buttons' clicks to it. The callbacks then cover the
 * update offer, download start and progress, push start and progress, and success or failure. Most
 * callbacks post their view changes through mHandler on the main looper, and isStateInit keeps
 * initState to one StateContext per view.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.headset.ota.IOtaView
import com.selritec.azero.azeromobile.ui.activity.headset.ota.OtaManager
import com.selritec.azero.azeromobile.ui.activity.headset.ota.OtaPushState
import com.selritec.azero.azeromobile.ui.activity.headset.ota.StateContext

class HeadSetUpdateFragment(): BaseFragment(), IOtaView, OnVersionCodeGetListener {
    constructor(otaManager: OtaManager) : this() { manager = otaManager }
    /**
     * Null when the no-argument constructor was used; the getter then casts the activity, which
     * throws if the host is not HeadSetInfoActivity.
     */
    private var manager: OtaManager? = null
    /** The manager given, or the host's when the system created this fragment again. */
    val mOtaManager: OtaManager get() = manager ?: (activity as HeadSetInfoActivity).mOtaManager


    private val TAG = "HeadSetUpdateFragment"
    private var mUpdateSucListener: IHeadSetOtaDialogBackListener? = null
    private var mTargetVersion: String? = null

    /**
     * Set by the first initState that finds a version, and cleared in onDestroyView and onDestroy.
     */
    private var isStateInit = false

    /**
     * Both layouts are expected to provide every id looked up in onCreateView, since the same
     * lateinit fields are filled from either one.
     */
    fun getContentViewId(): Int {
        return if (TaAudioManager.curTaState.type == TaAudioManager.TaType.BUDS){
            R.layout.headset_update_buds_fragment
        }else{
            R.layout.headset_update_fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getContentViewId(), container, false)
        mVersionTxt = contentView.findViewById(R.id.cur_version_info)
        mUpdateTxt = contentView.findViewById(R.id.update_version_info)
        mUpdateBtn = contentView.findViewById(R.id.update_btn)
        mUpdatingBtn = contentView.findViewById(R.id.updating_btn)
        mUpdatingTxt = contentView.findViewById(R.id.updating_txt)
        mProgressTxt = contentView.findViewById(R.id.progress_txt)
        mProgressLayout = contentView.findViewById(R.id.progress_layout)
        mProgressBar = contentView.findViewById(R.id.progress_bar)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BUDS shows the image version at once; other types show a checking message until
        // initState overwrites the text with the manager's current version.
        if (TaAudioManager.curTaState.type == TaAudioManager.TaType.BUDS) {
            mVersionTxt.text = "当前已是最新版本：v${TaAudioManager.curTaState.imageVersion}"
        }else{
            mVersionTxt.text = "正在检查更新"
        }

        // Registered before initState, so a version that is not known yet arrives later through
        // onVersion, which retries initState.
        mOtaManager?.setVersionGetListener(this)

        // Runs after onCreateView has bound the views, because initState writes mVersionTxt and
        // sets the button listeners.
        initState()

        super.onViewCreated(view, savedInstanceState)
    }

    fun setUpdateSucListener(listener: IHeadSetOtaDialogBackListener) {
        this.mUpdateSucListener = listener
    }

    /**
     * The target version kept here is what onUpgradeSuc later writes as the new current version.
     */
    override fun showUpdateView(updateCode: String) {
        DebugLog.d(TAG, "showUpdateView ${updateCode}")
        mHandler.post {
            DebugLog.d(TAG, "showUpdateView update view")
            mTargetVersion = updateCode
            var curVersion = mOtaManager.getCurVersion()
            if (curVersion != null) {
                mVersionTxt.text = "当前版本：v${curVersion}"
            }
            mUpdateTxt.text = "可升级到最新版本：v${updateCode}"
            mUpdateTxt.visibility = View.VISIBLE
            mUpdateBtn.visibility = View.VISIBLE
        }
    }

    private fun showUpdatingView() {
        mHandler.post {
            mUpdateBtn.visibility = View.GONE
            mUpdatingBtn.visibility = View.VISIBLE
            mUpdatingTxt.visibility = View.VISIBLE
            mProgressLayout.visibility = View.VISIBLE
        }
    }


    override fun onRequestStart() {
        DebugLog.d(TAG, "onRequestStart ")
        showLoading()
    }
    override fun onRequestEnd() {
        DebugLog.d(TAG, "onRequestEnd ")
        cancelLoading()
    }


    /**
     * The updating text is hidden during download and shown again by onPushStart, and the progress
     * bar is reset to zero for this phase.
     */
    override fun onDownloadStart() {
        DebugLog.d(TAG, "onDownloadStart ")
        mHandler.post {
            mUpdateBtn.visibility = View.GONE
            mUpdatingBtn.visibility = View.VISIBLE
            mUpdatingTxt.visibility = View.GONE
            mProgressLayout.visibility = View.VISIBLE
            mProgressBar.progress = 0
            mProgressTxt.text = "0%"
            mUpdatingBtn.text = "正在下载固件…"
        }
    }

    /**
     * The value goes to the bar unchanged, while the text adds a percent sign, so both agree only
     * if progress is on the bar's scale.
     */
    override fun onDownloadProgress(progress: Int) {
        DebugLog.d(TAG, "onDownloadProgress ${progress}")
        mHandler.post {
            mProgressBar.progress = progress
            mProgressTxt.text = "${progress}%"
        }
    }

    /**
     * Only the button text changes; the progress layout stays visible with its last value.
     */
    override fun onDownloadEnd(isSuc: Boolean) {
        DebugLog.d(TAG, "onDownloadEnd ${isSuc}")
        mHandler.post {
            if (isSuc) {
                mUpdatingBtn.text = "下载完成"
            } else {
                mUpdatingBtn.text = "下载失败，请重试"
            }
        }
    }


    /**
     * The push phase reuses the download progress bar, so it restarts at zero.
     */
    override fun onPushStart() {
        DebugLog.d(TAG, "onPushStart ")
        mHandler.post {
            mProgressBar.progress = 0
            mProgressTxt.text = "0%"
            mUpdatingBtn.text = "耳机升级中…"
            mUpdatingTxt.visibility = View.VISIBLE
        }
    }

    override fun onPushProgress(progress: Int) {
        DebugLog.d(TAG, "onPushProgress ")
        mHandler.post {
            mProgressBar.progress = progress
            mProgressTxt.text = "${progress}%"
        }
    }

    /**
     * Only logs; the final screen comes from onUpgradeSuc or onUpgradeFail.
     */
    override fun onPushEnd() {
        DebugLog.d(TAG, "onPushEnd ")
    }

    /**
     * Hides every update control and shows mTargetVersion, the value stored by showUpdateView, as
     * the current version.
     */
    override fun onUpgradeSuc() {
        DebugLog.d(TAG, "onUpgradeSuc ")
        mHandler.post {
            showUpdateSucDialog()
            mUpdateBtn.visibility = View.GONE
            mUpdatingBtn.visibility = View.GONE
            mUpdatingTxt.visibility = View.GONE
            mProgressLayout.visibility = View.GONE
            mUpdateTxt.visibility = View.GONE
            mVersionTxt.text = "当前版本：v${mTargetVersion}"
        }
    }

    /**
     * Shows a toast and hides every update control, leaving mVersionTxt as it was.
     */
    override fun onUpgradeFail() {
        DebugLog.d(TAG, "onUpgradeFail")
        mHandler.post {
            Toast.makeText(context, "升级失败，请重试", Toast.LENGTH_SHORT).show()
            mUpdateBtn.visibility = View.GONE
            mUpdateTxt.visibility = View.GONE
            mUpdatingBtn.visibility = View.GONE
            mUpdatingTxt.visibility = View.GONE
            mProgressLayout.visibility = View.GONE
        }

    }

    /**
     * Unlike the other callbacks, this one is not posted through mHandler, so the dialog is built
     * on the caller's thread. Confirming notifies the back listener and then dismisses the dialog.
     */
    override fun onBatteryLowTip() {
        AlertDialog.Builder(context)
                .setMessage("当前耳机电量较低，升级时请确保电量高于30%")
                .setPositiveButton("确定", object: DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        mUpdateSucListener?.onBackConfirm()
                        di.dismiss()
                    }
                })
                .create()
                .show()
    }


    /**
     * Kept so that onDestroy can dismiss a dialog that is still open.
     */
    private var mSucDialog: AlertDialog? = null

    /**
     * Does nothing if the fragment is not added, so there is no dialog without a host.
     */
    private fun showUpdateSucDialog() {
        if(!this.isAdded) return
        mSucDialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.ShowDialog)).create()
        mSucDialog?.setCanceledOnTouchOutside(true)
        mSucDialog?.setCancelable(true)
        // The window content is set after show(), so the button lookup below has to follow
        // setContentView. The success button notifies the listener but does not dismiss the dialog
        // itself.
        mSucDialog?.show()
        val window: Window? = mSucDialog?.window
        window?.setContentView(R.layout.dialog_update_suc)
        val btnSure = mSucDialog?.findViewById<TextView>(R.id.update_suc_btn)
        btnSure?.setOnClickListener {
            mUpdateSucListener?.onBackConfirm()
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Clearing the flag lets a recreated fragment build a new StateContext. The dialog is
     * dismissed so its window does not outlive the fragment.
     */
    // The next view sets up its buttons and version text again; until then no version reaches this
    // fragment.
    override fun onDestroyView() {
        mOtaManager.setVersionGetListener(null)
        isStateInit = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        DebugLog.d(TAG, "onDestroy ")
        // Also cleared here for the case where the fragment is destroyed without a new view.
        isStateInit = false
        mSucDialog?.dismiss()
        super.onDestroy()
    }


    /**
     * Posting through this handler puts view updates on the main thread whatever thread the
     * callback ran on.
     */
    var mHandler: Handler = object: Handler(Looper.getMainLooper()) {

    }

    private lateinit var mVersionTxt: TextView

    private lateinit var mUpdateBtn: TextView

    private lateinit var mUpdateTxt: TextView

    private lateinit var mUpdatingBtn: TextView

    private lateinit var mUpdatingTxt: TextView

    private lateinit var mProgressTxt: TextView

    private lateinit var mProgressLayout: RelativeLayout

    private lateinit var mProgressBar: ProgressBar

    /**
     * Stays null until initState finds a version. Until then canExit returns true, because null is
     * not an OtaPushState.
     */
    private var mStateContext: StateContext? = null

    // Leaving is blocked only while the firmware is being pushed to the headset
    fun canExit(): Boolean{
        return mStateContext?.otaState !is OtaPushState
    }


    /**
     * The argument is not used; initState reads the version from the manager again.
     */
    override fun onVersion(version: String) {
        DebugLog.d(TAG, "onVersion ${version}")
        initState()
    }

    /**
     * Does nothing while the manager has no version, so the buttons have no click listeners until
     * it does. context!! throws if the fragment is detached when a version arrives.
     */
    private fun initState() {
        DebugLog.d(TAG, "initState ${mOtaManager.getCurVersion()}")
        var curVersion = mOtaManager.getCurVersion()
        if (curVersion != null) {
            if (isStateInit) {
                DebugLog.d(TAG, "initState has init")
                return
            }
            DebugLog.d(TAG, "start init ")
            isStateInit = true
            mVersionTxt.text = "当前已是最新版本：v${curVersion}"
            mStateContext = StateContext(context!!, this)
            mStateContext!!.otaManager = mOtaManager
            mStateContext!!.curVersion = mOtaManager.getCurVersion()
            mStateContext!!.init()
            mUpdateBtn.setOnClickListener {
                mStateContext!!.handleBtnClick()
            }
            mUpdatingBtn.setOnClickListener {
                mStateContext!!.handleStateBtnClick()
            }
        }
    }


    /**
     * Only logs; the listener and the state remain until onDestroyView.
     */
    override fun onStop() {
        DebugLog.d(TAG, "onStop ")
        super.onStop()
    }

}
