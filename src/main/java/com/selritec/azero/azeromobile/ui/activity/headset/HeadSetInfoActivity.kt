/*
 * Hosts the headset screen, switching an info fragment and an OTA update fragment in one container
 * and owning the OtaManager they share. onCreate picks the title from the current TaAudioManager
 * type, builds the manager, shows the info page and registers with EventBus, and onDestroy
 * releases these. Back on the update page returns to info only when both the fragment and the
 * manager allow exit. Otherwise a confirmation dialog can abort the update and finish the
 * activity. A Bluetooth disconnect event shows a dialog that also finishes the activity.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solvavan.sdk.util.log
import com.gyf.immersionbar.ImmersionBar
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.headset.event.BlueToothConEvent
import com.selritec.azero.azeromobile.ui.activity.headset.ota.OtaManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadSetInfoActivity : BaseActivity(), OnUpdateBtnClickListener, IHeadSetOtaDialogBackListener {

    private val TAG = HeadSetInfoActivity::class.java.simpleName

    private lateinit var mBackImg: ImageView
    private var mHeadSetInfoFragment: HeadSetInfoFragment? = null
    private var mHeadSetUpdateFragment: HeadSetUpdateFragment? = null
    /**
     * Assigned in initManager; onStop, onDestroy and showToUpdatePage all read it and assume that
     * has already run.
     */
    internal lateinit var mOtaManager: OtaManager
    private lateinit var mTvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.headset_info_activity_layout)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTitle.text = if (TaAudioManager.curTaState.type == TaAudioManager.TaType.BUDS) {
            "SelriTec TA Buds"
        } else {
            "SelriTec TA Pro"
        }
        mBackImg = findViewById(R.id.back)
        mBackImg.setOnClickListener {
            onBackPressed()
        }
        // Runs before showToInfoPage, so the manager exists before the info fragment can trigger
        // onUpdateClick, which hands it to the update fragment.
        initManager()
        initImmersionBar()
        showToInfoPage()
        EventBus.getDefault().register(this)
    }

    private fun initManager() {
        mOtaManager = OtaManager(this)
        mOtaManager.onCreate()
        mOtaManager.setBackListener(this)

        // Only the PRO type connects, after a 2000 ms delay posted on handler; onDestroy clears
        // that handler so the connect cannot fire later.
        if (TaAudioManager.curTaState.type == TaAudioManager.TaType.PRO) {
            handler.postDelayed({
                mOtaManager.connectToDevice()
            }, 2000)
        }
    }

    override fun onStop() {
        super.onStop()
        // A plain stop, such as moving to the background, leaves the OTA session running; only a
        // finishing activity stops it here.
        if (isFinishing) {
            mOtaManager.onStop()
        }
    }

    protected fun initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .init()
    }

    /**
     * 显示到主页面
     */
    fun showToInfoPage() {
        // Each fragment is created once and reused, so switching pages keeps the same instance and
        // its state.
        if (mHeadSetInfoFragment == null) {
            mHeadSetInfoFragment = HeadSetInfoFragment(this)
        }
        replaceFragment(mHeadSetInfoFragment!!)
    }

    /**
     * 显示到升级页面
     */
    fun showToUpdatePage() {
        if (mHeadSetUpdateFragment == null) {
            mHeadSetUpdateFragment = HeadSetUpdateFragment(mOtaManager)
            // The listener is attached only on first creation, which is enough because the
            // instance is reused afterwards.
            mHeadSetUpdateFragment!!.setUpdateSucListener(this)
        }
        replaceFragment(mHeadSetUpdateFragment!!)
    }

    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Replace removes whichever page is currently in the container, so only one of the two
        // fragments is attached at a time.
        transaction.replace(com.lanvelio.R.id.container, fragment)
        transaction.commit()
    }

    override fun onUpdateClick() {
        showToUpdatePage()
    }

    override fun onBackPressed() {
        log.e("LauncherActivity onBackPressed()")
        // isAdded tells whether the update page is the one showing; on the info page, back falls
        // through to the default behaviour.
        if (mHeadSetUpdateFragment != null && mHeadSetUpdateFragment!!.isAdded()) {
            if (mHeadSetUpdateFragment!!.canExit() && mOtaManager.canExit()) {
                showToInfoPage()
            } else {
                DebugLog.d(TAG, "LauncherActivity ota ing, can not exit")
                // Confirming calls exitOta first, then the dialog dismisses itself and finishes
                // via onBackConfirm; declining only closes the dialog.
                showConfirmDialog(R.string.ota_exit_tips, DialogInterface.OnClickListener { dialog, which ->
                    mOtaManager.exitOta()
                })
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun showConfirmDialog(message: Int, positiveClickListener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.yes) { dialog, which ->
                    positiveClickListener?.onClick(dialog, which)
                    dialog.dismiss()
                    onBackConfirm()
                }
                .setNegativeButton(R.string.no, null)
                .create()
                .show()
    }

    override fun onDestroy() {
        // Drops the pending delayed connectToDevice before the manager is exited and destroyed.
        handler.removeCallbacksAndMessages(null)
        mOtaManager.exit()
        mOtaManager.onDestroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackConfirm() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlueToothConEvent) {

        DebugLog.d(TAG, "onEvent $event")

        // A finishing activity gets no dialog, since it is already closing.
        if (isFinishing) {
            DebugLog.d(TAG, "activity finishing, return")
            return
        }

        // Connected events are ignored; only a disconnect acts, by offering a single button that
        // finishes the activity.
        if (!event.isConnected) {
            DebugLog.d(TAG, "bluetooth disconnect, finish")
            val builder = AlertDialog.Builder(this)
                    .setMessage("耳机连接已断开")
                    .setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        onBackConfirm()
                    }
            builder.create().show()
        }
    }

    var handler = object : Handler() {}

}
