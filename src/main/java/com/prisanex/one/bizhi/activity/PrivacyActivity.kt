/*
 * Shows one of three bundled HTML pages in a WebView, with a matching title picked from the "type"
 * int extra. Once a page finishes loading, script calls fill in the company name, app name and a
 * contact address. showRule starts the screen with that extra.
 */
package com.prisanex.one.bizhi.activity

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {
    override fun init() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener { finish() }
        // A missing extra defaults to ShowPolicy (0). Any other value except VIPRULE (2), such as
        // ShowUserAgreement (1), falls through to the user agreement.
        val type = intent.getIntExtra("type", ShowPolicy)
        val set = webView.settings
        // The page functions called in onPageFinished need JavaScript enabled.
        set.javaScriptEnabled = true
        // The client is set before loadUrl, so onPageFinished fires for the first load.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Fill the page's placeholders with the app's details
                webView.evaluateJavascript("setCompany('${getString(R.string.companyname)}')") { }
                webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") { }
                webView.evaluateJavascript("setQQ('service@contact.example')") { }
            }
        }
        when (type) {
            ShowPolicy -> {
                topBar.setTitle("隐私政策")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            VIPRULE -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    companion object {
        const val ShowPolicy = 0
        const val ShowUserAgreement = 1
        const val VIPRULE = 2
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // With a null context nothing starts. The key must match the "type" read in init.
            context?.startActivity<PrivacyActivity>("type" to type)
        }
    }

}
