/*
 * Base for fragments that owns a main-thread coroutine scope, cancelled in onDestroy, and one
 * loading dialog shown on the child fragment manager through protected helpers.
 */
package com.selritec.azero.azeromobile.ui.activity.base.fragment

import androidx.fragment.app.Fragment
import com.selritec.azero.azeromobile.device.LoadingDialogNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {
    private val mLoadingDialog: LoadingDialogNew? = LoadingDialogNew()

    protected fun isLoading(): Boolean = mLoadingDialog?.run {
        isAdded && isVisible
    } ?: false

    protected fun showLoading() {
        mLoadingDialog?.show(childFragmentManager, "")
    }

    protected fun cancelLoading() {
        // Dismissing only an added dialog makes a call with no dialog shown do nothing.
        if (mLoadingDialog?.isAdded == true) {
            mLoadingDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
