/*
 * Shows the user's balance on one screen. onCreate asks PersonalViewModel's surrogateRequest to
 * query it for the saved user id. On success the amount is written into tv_balance, and on error
 * the exception's message is shown as a toast.
 */
package com.selritec.azero.azeromobile.ui.activity.wallet

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.PersonalViewModel

/** The wallet: the user's balance from the backend (Balance, in fen), shown in yuan. */
class WalletActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        val balance = findViewById<TextView>(R.id.tv_balance)
        // The lambdas capture the TextView and the activity and run whenever the request finishes.
        // The balance is divided by 100.0 before formatting, so 1234 is passed to wallet_balance
        // as 12.34.
        ViewModelProviders.of(this).get(PersonalViewModel::class.java).surrogateRequest(
            block = { Surrogate.queryBalance(spUserId) },
            success = { balance.text = getString(R.string.wallet_balance, it.balance / 100.0) },
            error = { Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show() })
    }
}
