package com.selritec.azero.azeromobile.ui.activity.playerinfo

import android.content.Intent
import android.os.Bundle
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity

/**
 * A player screen over an engine template. onCreate runs the hooks in order; a template that
 * arrives while the screen is on top (launchMode singleTop) comes to initData again.
 */
abstract class BasePlayerInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeInit()
        setContentView(getLayoutResId())
        initView()
        initData(intent)
        afterInit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData(intent)
    }

    protected abstract fun beforeInit()

    protected abstract fun getLayoutResId(): Int

    protected abstract fun initView()

    protected abstract fun initData(intent: Intent)

    protected abstract fun afterInit()
}
