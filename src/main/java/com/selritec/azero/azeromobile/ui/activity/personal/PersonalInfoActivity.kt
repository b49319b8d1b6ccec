package com.selritec.azero.azeromobile.ui.activity.personal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePage2ViewModel

/**
 * The profile: shows the user's name and sex from the backend and saves edits through the same
 * calls as the guide's page 2; closes once the saved info has been read back.
 */
class PersonalInfoActivity : BaseActivity() {

    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        val name = findViewById<EditText>(R.id.et_nick)
        val sex = findViewById<RadioGroup>(R.id.rg_sex)
        val viewModel = ViewModelProviders.of(this).get(GuidePage2ViewModel::class.java)
        viewModel.userInfo.observe(this, Observer {
            name.setText(it.name ?: "")
            sex.check(if ("女" == it.sex) R.id.rb_girl else R.id.rb_boy)
        })
        viewModel.state.observe(this, Observer {
            it.error?.let { e -> Toast.makeText(this, e.msg, Toast.LENGTH_SHORT).show() }
            if (saving && it.isUpdateSuccess) finish()
        })
        findViewById<View>(R.id.btn_comfirm).setOnClickListener {
            val nick = name.text.toString().trim()
            // As on the guide's page 2, an empty name is not saved.
            if (nick.isEmpty()) {
                Toast.makeText(this, "请输入称呼", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            saving = true
            val gender = if (sex.checkedRadioButtonId == R.id.rb_girl) "女" else "男"
            viewModel.updateUserInfo(spUserId, null, gender, null, nick, null)
        }
        viewModel.queryUserInfo(spUserId)
    }
}
