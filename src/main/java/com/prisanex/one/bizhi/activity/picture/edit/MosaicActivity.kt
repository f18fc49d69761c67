/*
 * Shows the chosen edit step's bitmap in the editing view mv_picture_edit, with clear and undo
 * buttons delegating to that view. On confirm, history after currentStep is trimmed, the view's
 * imageBitmap is appended to PICTURE_EDIT and RESULT_OK is returned; cancel leaves the history
 * unchanged.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.util.ThisUtils.PICTURE_EDIT
import kotlinx.android.synthetic.main.activity_picture_edit_mosaic.*

class MosaicActivity : AdActivity() {

    override fun init() {
        val currentStep = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) finish()
        else {
            showSecondPage_SmallBanner(bannerView)

            mv_picture_edit.setImageBitmap(PICTURE_EDIT[currentStep])

            ib_picture_edit_item_clear.setOnClickListener {
                mv_picture_edit.clear()
            }
            ib_picture_edit_item_back.setOnClickListener {
                mv_picture_edit.undo()
            }

            ib_picture_edit_item_cancel.setOnClickListener {
                finish()
            }
            ib_picture_edit_item_sure.setOnClickListener {
                if (currentStep < PICTURE_EDIT.size - 1) {//回退行为,第currentStep步不动,移除currentStep之后的步骤
                    // With 3 steps and currentStep 0, j runs 1..2, and the two removals leave only
                    // step 0 before the append.
                    for (j in 1 until PICTURE_EDIT.size - currentStep) {
                        PICTURE_EDIT.removeLast()
                    }
                }

                // The bitmap is read from the view only at confirm time, after all clear and undo
                // taps.
                PICTURE_EDIT.addLast(mv_picture_edit.imageBitmap)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun isStatusTextBlack() = false

    override fun getContentViewId() = R.layout.activity_picture_edit_mosaic

}
