/*
 * Adds stickers on top of one step of the shared edit history. The bitmap at the passed
 * currentStep is loaded into a BeautifyImageView, and tapping a grid icon adds that icon as a
 * sticker. Confirming stores the view's result as the newest step and returns RESULT_OK to the
 * caller.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.StickerAdapter2
import com.prisanex.one.bizhi.util.ThisUtils
import com.yyx.beautifylib.view.BeautifyImageView

class StickersActivity : AdActivity() {
    override fun getContentViewId() = R.layout.activity_picture_edit_stickers

    override fun isStatusTextBlack() = false
    override fun init() {
        // -1 marks a missing extra; without a step there is no bitmap to edit.
        val currentStep = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) {
            finish()
            return
        }
        showSecondPage_SmallBanner(findViewById(R.id.bannerView))
        findViewById<BeautifyImageView>(R.id.biv_picture_edit).setImage(ThisUtils.PICTURE_EDIT[currentStep])
        val data = ThisUtils.getIcon()
        val adapter = StickerAdapter2(ThisUtils.getIcon())
        adapter.setOnItemClickListener { _, _, position ->
            findViewById<BeautifyImageView>(R.id.biv_picture_edit).addSticker(data[position])
        }
        findViewById<RecyclerView>(R.id.recycler_picture_edit_item).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picture_edit_item).adapter = adapter
        findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_item_cancel).setOnClickListener {
            // Cancel leaves the shared list unchanged, and the caller sees no RESULT_OK.
            finish()
        }
        findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_item_sure).setOnClickListener {
            // Confirming after an undo first drops the redo entries, because the loop removes size
            // - currentStep - 1 items. For example, size 5 with currentStep 2 removes 2 items,
            // leaving steps 0 to 2, and the new bitmap becomes step 3.
            if (currentStep < (ThisUtils.PICTURE_EDIT.size - 1)) {
                for (index in 1 until (ThisUtils.PICTURE_EDIT.size - currentStep)) {
                    ThisUtils.PICTURE_EDIT.removeLast()
                }
            }
            ThisUtils.PICTURE_EDIT.addLast(findViewById<BeautifyImageView>(R.id.biv_picture_edit).currentBitmap)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
