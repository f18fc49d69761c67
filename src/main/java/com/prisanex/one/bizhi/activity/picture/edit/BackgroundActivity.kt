/*
 * Lets the user set a background picture behind the bitmap of the chosen edit step, chosen from a
 * five-column grid of sticker resources. A tap shows the picked resource in bg. Confirming trims
 * any later steps from the shared PICTURE_EDIT history, then appends a snapshot of the composed
 * view and returns RESULT_OK. The caller passes the step index as the "currentStep" extra.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.PictureEdit3Adapter
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.ThisUtils.PICTURE_EDIT
import com.prisanex.one.bizhi.util.ThisUtils.getSticker
import kotlinx.android.synthetic.main.activity_picture_edit_background.*

class BackgroundActivity : AdActivity() {

    private var backgroundId = 0
    override fun init() {
        // A missing extra yields -1, and the activity closes without reading or changing
        // PICTURE_EDIT.
        val currentStep = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) finish()
        else {
            showSecondPage_SmallBanner(bannerView)

            picture.setImageBitmap(PICTURE_EDIT[currentStep])

            val data = getSticker()

            val adapter = PictureEdit3Adapter(getSticker())
            // The tapped position indexes data, a separate getSticker() list, and backgroundId keeps
            // the chosen resource id shown as the background.
            adapter.setOnItemClickListener { _, _, position ->
                backgroundId = data[position]
                bg.setImageResource(backgroundId)
            }

            recycler_picture_edit_item.layoutManager = GridLayoutManager(this, 5)
            // The decoration's span count of 5 matches the grid's 5 columns, with 10 dp gaps both
            // horizontally and vertically.
            recycler_picture_edit_item.addItemDecoration(GridSpaceItemDecoration(5, QMUIDisplayHelper.dp2px(mActivity, 10), QMUIDisplayHelper.dp2px(mActivity, 10)))
            recycler_picture_edit_item.adapter = adapter

            ib_picture_edit_item_cancel.setOnClickListener {
                finish()
            }
            ib_picture_edit_item_sure.setOnClickListener {
                if (currentStep < PICTURE_EDIT.size - 1) {//回退行为,第currentStep步不动,移除currentStep之后的步骤
                    // Removes size - currentStep - 1 entries: with 5 steps and currentStep 2, j
                    // runs 1..2, and the two removals leave indices 0..2, so the new bitmap lands
                    // at index 3.
                    for (j in 1 until PICTURE_EDIT.size - currentStep) {
                        PICTURE_EDIT.removeLast()
                    }
                }

                // The saved step is a bitmap of the view fl as currently drawn, not the source
                // bitmap of currentStep.
                PICTURE_EDIT.addLast(ImageUtils.getViewBitmap(fl))
                // Cancel finishes without setting a result, so the caller sees RESULT_OK only
                // after a step was appended.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun isStatusTextBlack() = false

    override fun getContentViewId() = R.layout.activity_picture_edit_background

}
