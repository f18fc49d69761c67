/*
 * Hosts a step-based picture editor. The source image is decoded off the UI thread and stored in
 * the shared ThisUtils.PICTURE_EDIT list as step 0, and currentStep picks the entry that is shown,
 * undone or redone. Each editor screen receives currentStep and writes its result into the same
 * list; on RESULT_OK the newest entry becomes current. Saving scales the current step back to the
 * source size. It then either writes the file after an ad closes or, in splicing mode, returns the
 * file path as the result.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.muzhi.camerasdk.library.utils.PhotoUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.ThisUtils

class PictureEditActivity : AdActivity() {
    /**
     * Index into ThisUtils.PICTURE_EDIT of the bitmap shown in the upper view; 0 is the unedited
     * source.
     */
    private var currentStep = 0
    private lateinit var imagePath: String

    // 编辑页返回后显示最新一步
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // An editor that confirms drops any redo entries and appends its bitmap, so the last index
        // is the new step. A cancelled editor leaves currentStep as it was.
        if (it.resultCode == Activity.RESULT_OK && ThisUtils.PICTURE_EDIT.isNotEmpty()) {
            currentStep = ThisUtils.PICTURE_EDIT.size - 1
            findViewById<ImageView>(R.id.iv_picture_edit).setImageBitmap(ThisUtils.PICTURE_EDIT[currentStep])
        }
    }

    override fun getContentViewId() = R.layout.activity_picture_edit

    override fun init() {
        val path = intent.getStringExtra("path")
        // Without a path there is nothing to edit, so the screen closes and imagePath stays unset.
        if (path.isNullOrEmpty()) finish()
        else {
            imagePath = path
            // The list is shared through ThisUtils, so it is emptied first; otherwise step 0 could
            // be a leftover from an earlier session instead of this image.
            ThisUtils.PICTURE_EDIT.clear()
            showLoading("")
            Thread {
                // Decoding runs on the worker thread, and the views are only touched back inside
                // runOnUiThread.
                ThisUtils.PICTURE_EDIT.addLast(PhotoUtils.getBitmap(imagePath))
                runOnUiThread {
                    hideLoading()
                    findViewById<ImageView>(R.id.iv_picture_edit).setImageBitmap(ThisUtils.PICTURE_EDIT.last)
                    // The lower view keeps the original for the contrast button; only the upper
                    // view changes with undo, redo and edits.
                    findViewById<ImageView>(R.id.iv_picture_edit1).setImageBitmap(ThisUtils.PICTURE_EDIT.last)
                    // For type 1 to 4 the matching editor opens once the original is step 0. Any
                    // other value opens none.
                    if (!intent.getBooleanExtra("isSplicing", false)) when (intent.getIntExtra("type", 0)) {
                        // The click is simulated here, after the bitmap is in the list, because
                        // doEdit passes step 0 and the editor reads that entry.
                        1 -> findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit1).callOnClick()
                        2 -> findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit2).callOnClick()
                        3 -> findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit3).callOnClick()
                        4 -> findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit4).callOnClick()
                    }
                }
            }.start()
            // Splicing mode returns its result through sure(); otherwise the save button leads to
            // the video ad and then to save().
            if (intent.getBooleanExtra("isSplicing", false)) {
                findViewById<TextView>(R.id.tv_picture_edit_sure).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_picture_edit_sure).setOnClickListener { sure() }
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_save).visibility = View.VISIBLE
            }
            contrast()
            showSecondPage_SmallBanner(findViewById(R.id.bannerView))
        }
    }

    /**
     * 显示原图
     */
    private fun contrast() {
        // Pressing hides the upper view so the original below shows, and releasing restores it.
        // Returning true consumes the events, so this button never gets a click.
        findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_contrast).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> findViewById<ImageView>(R.id.iv_picture_edit).visibility = View.GONE
                MotionEvent.ACTION_UP -> findViewById<ImageView>(R.id.iv_picture_edit).visibility = View.VISIBLE
            }
            true
        }
    }

    /**
     * 按钮
     */
    fun imageBtnClick(view: View) {
        // Matches the tapped view against each button by identity; a view not listed here does
        // nothing.
        when (view) {
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_finish) -> finish()
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_back) -> editBack()
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_reback) -> editReback()
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_save) -> showVideoAd()
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit1) -> doEdit(GraffitiActivity::class.java)//涂鸦
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit2) -> doEdit(WrittenActivity::class.java)//文字
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit3) -> doEdit(BackgroundActivity::class.java)//背景
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit4) -> doEdit(StickersActivity::class.java)//贴纸
            findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit5) -> doEdit(MosaicActivity::class.java)//马赛克
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // save() is posted to the UI message queue so that it runs after this ad-close callback
        // has returned.
        findViewById<QMUIAlphaImageButton>(R.id.ib_picture_edit_finish).post { save() }
    }

    /**
     * 返回上一步
     */
    private fun editBack() {
        // Step 0 is the source, so undo stops there. Entries after currentStep stay in the list,
        // which is what lets editReback redo them.
        if (currentStep <= 0) return
        currentStep--
        findViewById<ImageView>(R.id.iv_picture_edit).setImageBitmap(ThisUtils.PICTURE_EDIT[currentStep])
    }

    /**
     * 前进一步
     */
    private fun editReback() {
        if (ThisUtils.PICTURE_EDIT.isEmpty()) return
        // Redo is bounded by the last index; for example, with 3 entries and currentStep 2 nothing
        // happens.
        if (currentStep < (ThisUtils.PICTURE_EDIT.size - 1)) {
            currentStep++
            val iv = findViewById<ImageView>(R.id.iv_picture_edit)
            iv.setImageBitmap(ThisUtils.PICTURE_EDIT[currentStep])
        }
    }

    /**
     * 保存
     */
    private fun save() {
        // Being at step 0, including after undoing every edit, counts as unchanged, so nothing is
        // written. Both branches clear the shared list before closing.
        if (currentStep != 0) {
            showLoading("")
            Thread {
                ImageUtils.saveBitmapJPG(this, getBitmap())
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show()
                    ThisUtils.PICTURE_EDIT.clear()
                    finish()
                }
            }.start()
        } else {
            Toast.makeText(this, "没有做任何改变，无需保存！", Toast.LENGTH_SHORT).show()
            ThisUtils.PICTURE_EDIT.clear()
            finish()
        }
    }

    private fun sure() {
        showLoading("")
        Thread {
            // The saved file's path is put into this activity's own intent, which is then handed
            // to setResult for the caller.
            val path = ImageUtils.saveBitmapJPG(this, getBitmap())
            runOnUiThread {
                hideLoading()
                intent.putExtra("path", path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }.start()
    }

    /**
     * 缩放到原图尺寸
     */
    fun getBitmap(): Bitmap {
        // Edited bitmaps may differ in size from the source, so the matrix scales the current step
        // to the size read from imagePath. For example, a 540x960 step and a 1080x1920 source give
        // factors 2 and 2, producing a 1080x1920 bitmap with filtering on.
        val bitmap = ThisUtils.PICTURE_EDIT[currentStep]
        val imageSize = ImageUtils.getImageSize(imagePath)
        val matrix = Matrix()
        matrix.postScale(
            imageSize[0].toFloat() / bitmap.width
            , imageSize[1].toFloat() / bitmap.height
        )
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun doEdit(instance: Class<*>) {
        val intent = Intent(this, instance)
        // The editor reads the bitmap at this index from the shared list, and when it confirms it
        // drops the entries after it.
        intent.putExtra("currentStep", currentStep)
        editLauncher.launch(intent)
    }
}
