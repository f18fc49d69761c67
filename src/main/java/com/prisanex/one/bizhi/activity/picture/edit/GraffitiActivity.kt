/*
 * Provides freehand drawing over the bitmap of the given edit step, with a colour palette, a
 * brush-size seek bar and an eraser toggle that all drive the drawing view biv_picture_edit. A
 * palette tap or a finished slider drag pushes the current mPaintColor and mPaintSize into the
 * view together. Confirming trims any later history steps, appends the view's current bitmap to
 * PICTURE_EDIT and returns RESULT_OK, while cancel leaves the history untouched.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity
import android.graphics.Color
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.PictureEdit1Adapter
import com.prisanex.one.bizhi.util.ThisUtils.PICTURE_EDIT
import com.prisanex.one.bizhi.util.ThisUtils.getColors
import kotlinx.android.synthetic.main.activity_picture_edit_graffiti.*

class GraffitiActivity : AdActivity() {

    override fun init() {
        val currentStep = intent.getIntExtra("currentStep", -1)
        // A missing extra yields -1, and the screen closes before loading any bitmap.
        if (currentStep == -1) finish()
        else {
            showSecondPage_SmallBanner(bannerView)
            biv_picture_edit.setImage(PICTURE_EDIT[currentStep])

            biv_picture_edit.isPaint(true)
            // Pushes the starting colour and size before any palette or slider input arrives.
            biv_picture_edit.updatePaintView(mPaintColor, mPaintSize)

            cb_picture_edit_item.setOnCheckedChangeListener { _, isChecked ->
                biv_picture_edit.setEraser(isChecked)
            }

            sb_picture_edit_item.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Size is applied only when a drag ends, offset by 5 so progress 0 gives 5f
                    // and progress 20 gives 25f; onProgressChanged is empty, so values during the
                    // drag are ignored.
                    mPaintSize = sb_picture_edit_item.progress + 5f
                    biv_picture_edit.updatePaintView(mPaintColor, mPaintSize)
                }
            })

            val adapter = PictureEdit1Adapter(getColors())

            // Colour and size are always sent as a pair, so a colour tap keeps the last size
            // applied from the slider.
            adapter.setOnItemClickListener { _, _, position ->
                mPaintColor = adapter.getItem(position)
                biv_picture_edit.updatePaintView(mPaintColor, mPaintSize)
                adapter.setCheckPosition(position)
            }

            recycler_picture_edit_item.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recycler_picture_edit_item.adapter = adapter
            (recycler_picture_edit_item.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            ib_picture_edit_item_cancel.setOnClickListener {
                finish()
            }
            ib_picture_edit_item_sure.setOnClickListener {
                if (currentStep < PICTURE_EDIT.size - 1) {//回退行为,第currentStep步不动,移除currentStep之后的步骤
                    // Same trimming as the other edit screens: with 4 steps and currentStep 3 the
                    // if is skipped, nothing is removed and the drawing becomes index 4.
                    for (j in 1 until PICTURE_EDIT.size - currentStep) {
                        PICTURE_EDIT.removeLast()
                    }
                }

                PICTURE_EDIT.addLast(biv_picture_edit.currentBitmap)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    // Starts at white; 5f equals the size the slider yields at progress 0.
    private var mPaintColor = Color.WHITE
    private var mPaintSize = 5f

    override fun isStatusTextBlack() = false

    override fun getContentViewId() = R.layout.activity_picture_edit_graffiti

}
