/*
 * Launch screen that gates entry on the privacy dialog: accepting opens LauncherActivity,
 * declining just closes.
 */
package com.prisanex.one.bizhi.activity

import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.base.BaseActivity
import com.prisanex.one.bizhi.view.PrivacyDialog

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_start
    override fun init() {
        if (!PrivacyDialog.showPrivacy(this@StartActivity, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            })) {
            // When showPrivacy returns false, the launcher opens at once without waiting for a
            // click.
            startActivity<LauncherActivity>()
            finish()
        }
    }


}
