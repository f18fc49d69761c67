/*
 * Shows one picture, whose path arrives in the launch intent, in a photo view loaded by Glide,
 * with a back button and a small banner ad.
 */
package com.prisanex.one.bizhi.activity

import android.content.Context
import com.bumptech.glide.Glide
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import kotlinx.android.synthetic.main.activity_image.*
import org.jetbrains.anko.startActivity
import kotlin.jvm.JvmStatic

class ImageActivity : AdActivity() {

    companion object {
        private const val paramsPath = "PATH"

        @JvmStatic
        fun show(context: Context?, path: String) {
            // A null context starts nothing, and the path travels under the PATH key that init
            // reads.
            context?.startActivity<ImageActivity>(paramsPath to path)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_image
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        val path: String? = intent.getStringExtra(paramsPath)
        // A missing or empty path closes the screen at once, and the return skips the image load
        // and the banner.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        Glide.with(this).load(path).into(photo_view)

        showSecondPage_SmallBanner(bannerView)
    }
}
