/*
 * Builds a one-button AlertDialog whose title and text are string resources chosen by the int
 * argument that newInstance stores.
 */
package com.selritec.azero.azeromobile.ui.activity.login.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selritec.azero.azeromobile.R

/**
 * Shows the user protocol (type 0) or the privacy protocol (type 1).
 */
class ProtocolDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Any value other than 1 shows the user protocol; requireArguments throws if the fragment
        // was made without arguments.
        val privacy = requireArguments().getInt(KEY_TYPE) == 1
        return AlertDialog.Builder(requireContext())
            .setTitle(if (privacy) R.string.protocol_privacy_title else R.string.protocol_user_title)
            .setMessage(if (privacy) R.string.protocol_privacy_text else R.string.protocol_user_text)
            .setPositiveButton(R.string.login_confirm, null)
            .create()
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The type is kept in the arguments so that it survives when the fragment is recreated.
         */
        fun newInstance(type: Int) = ProtocolDialogFragment().apply { arguments = Bundle().apply { putInt(KEY_TYPE, type) } }
    }
}
