/*
 * Shows a feedback screen under a titled top bar with a small banner ad. The back button and the
 * submit button both close the screen, and submit first shows a long thank-you toast.
 */
package com.prisanex.one.bizhi.activity

import android.widget.Toast
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : AdActivity() {

    override fun getContentViewId(): Int = R.layout.activity_feedback

    override fun init() {
        topbar.setTitle("问题反馈")

        showSecondPage_SmallBanner(bannerView)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        btnSubmit.setOnClickListener {
            Toast.makeText(this@FeedbackActivity, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
