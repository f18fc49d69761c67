/*
 * Loads an image file named in the launch intent, shows it in a GL image view and a crop view, and
 * lets the user add stickers, text stickers, graffiti and preset backgrounds on top of it. Each
 * edit is committed by merging its layer into magic_image's bitmap with ImageUtils.combineBitmap
 * and pushing the result to crop_image. Before switching tools, a pending sticker or graffiti
 * layer is offered for merging through a yes/no dialog. Saving shows a video ad first;
 * adCloseCallBack asks for storage permission, and only then does save merge the layers on a
 * worker thread and write a JPG.
 */
package com.prisanex.one.bizhi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.GraffitiColorAdapter
import com.prisanex.one.bizhi.adapter.StickerAdapter
import com.prisanex.one.bizhi.adapter.TxtColorAdapter
import com.prisanex.one.bizhi.adapter.TypefaceAdapter
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration
import com.prisanex.one.bizhi.entity.PickerMediaParameter
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.MyPermissionsUtils
import com.prisanex.one.bizhi.util.ThisUtils
import com.prisanex.one.bizhi.view.PicEditorDialog
import com.prisanex.one.bizhi.view.PickerMediaContract
import com.zero.magicshow.common.base.MagicBaseView
import com.zero.magicshow.stickers.StickerUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_picture_editor.*
import org.jetbrains.anko.startActivity

/**
 * Tool panels (rl_*) slide over the bottom toolbar ll_picture_editor, which hides when a panel has
 * finished sliding in and shows again when one starts sliding out.
 */
class PictureEditorActivity : AdActivity() {
    private lateinit var picturePath: String
    private var checkPos = -1
    override fun getContentViewId(): Int = R.layout.activity_picture_editor
    companion object {
        private const val paramsPath = "paramsPath"
        private const val paramsType = "paramsType"
        @JvmStatic
        fun show(context: Context?, path: String, type: Int) {
            context?.startActivity<PictureEditorActivity>(
                paramsPath to path,
                paramsType to type
            )
        }
    }

    /**
     * Registered in init, so it is set before initLocal's click handler dereferences it with !!.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun init() {

        topBar.setTitle("头像制作")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener {
            showVideoAd()
        }
        val path = intent.getStringExtra(paramsPath)
        // A null, empty or missing path shows a toast and finishes; the return keeps picturePath
        // unassigned and stops the image load from starting.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        picturePath = path
        showLoadingC("加载图片中...")
        // The editor views are filled only when Glide delivers the bitmap; onLoadCleared is left
        // empty because the views keep their own bitmap.
        Glide.with(this).asBitmap().load(picturePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                magic_image.setGLScaleType(MagicBaseView.ScaleType.FIT_XY)
                magic_image.setImageBitmap(resource)
                magic_image.setZOrderOnTop(false)
                crop_image.setImageBitmap(resource)
                // Posted so that fl_picture_editor has a measured width and height before
                // updateImgSize reads them.
                fl_picture_editor.post {
                    updateImgSize(resource.width, resource.height)
                }
                val params = fl_picture_editor.layoutParams
                // The frame is shrunk to the image's aspect ratio. For a 1000x500 image (ratio
                // 2.0) in a 1080x1500 frame (ratio 0.72), 2.0 > 0.72, so the frame becomes 1080
                // wide and 1080 / 2.0 = 540 high.
                val wallpaperScale = resource.width.toFloat() / resource.height

                if (wallpaperScale > fl_picture_editor.width.toFloat() / fl_picture_editor.height) {
                    params.width = fl_picture_editor.width
                    params.height = (fl_picture_editor.width / wallpaperScale).toInt()
                } else {
                    params.width = (wallpaperScale * fl_picture_editor.height).toInt()
                    params.height = fl_picture_editor.height
                }
                fl_picture_editor.layoutParams = params
                // The graffiti canvas takes the fitted frame size, so strokes line up with the
                // image.
                graffiti_view.setGraffitiSize(params.width, params.height)
                // Tool handlers are attached only after the first bitmap is loaded, so no tool can
                // act on an empty magic_image.
                initView()
            }
        })
        pickerMedia = registerForActivityResult(
            PickerMediaContract(),
            ActivityResultCallback {

                // Only picker results with request code 1, the code initLocal sends, are handled;
                // the first picked item's path is added as a sticker.
                if (it.isPicker && it.requestCode == 1) {
                    StickerUtils.addSticker2(sticker_view, it.resultData[0].path)
                }
            })
        showSecondPage_SmallBanner(bannerView)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // save runs only if the helper reports that MANAGE_EXTERNAL_STORAGE is granted.
        MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                save()
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    internal fun initView() {
        initBackground()
        initTxt()
        initLocal()
        initGraffti()
    }

    @SuppressLint("SetTextI18n")
    private fun initGraffti() {
        // Opening graffiti shows the canvas and its panel directly, then offers to merge any
        // pending stickers so the two layers are not edited at once.
        qib_graffiti.setOnClickListener {
            graffiti_view.visibility = View.VISIBLE
            rl_graffiti.visibility = View.VISIBLE
            applySticker()
        }
        cancel_graffiti.setOnClickListener {
            rl_graffiti.slideOut()
        }
        // White is the starting brush colour and also the first entry of getColor's list.
        graffiti_view.setColor(Color.WHITE)
        val graffitiColorAdapter = GraffitiColorAdapter(getColor())
        graffitiColorAdapter.setOnItemClickListener { adapter, view, position ->
            if (graffitiColorAdapter.updateCheckPosition(position)) {
                graffiti_view.setColor(graffitiColorAdapter.getItem(position))
            }
        }
        recycler_graffiti.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = graffitiColorAdapter
        ib_graffiti_rubber.setOnClickListener {
            // Toggles eraser mode and moves the seek bar to the width of the mode now active. The
            // bar shows width minus 5: an eraser width of 20 sets progress 15, and the label then
            // reads 20.
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            graffiti_view.setEraser(ib_graffiti_rubber.isSelected)
            seek_bar_graffiti.progress = (if (ib_graffiti_rubber.isSelected) {
                ib_graffiti_rubber.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
                graffiti_view.getEraserWidth()
            } else {
                ib_graffiti_rubber.setColorFilter(Color.parseColor("#CCCCCC"))
                graffiti_view.getGraffitiWidth()
            }).toInt() - 5
        }
        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label adds the same offset of 5, so progress 0 reads as 5.
                tv_graffiti_size.text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The width is applied only when the drag ends, to the eraser or the brush depending
            // on the current mode; the smallest width is 5.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffiti_view.isEraser()) {
                    graffiti_view.setEraserWidth(seek_bar_graffiti.progress + 5f)
                } else {
                    graffiti_view.setGraffitiWidth(seek_bar_graffiti.progress + 5f)
                }
            }
        })
    }

    /**
     * Builds the graffiti palette: white, black, then the 19 hex colours parsed in order, 21
     * entries in all.
     */
    private fun getColor(): ArrayList<Int> {
        val list = arrayListOf<Int>(Color.WHITE, Color.BLACK)
        val colors = arrayOf(
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b"
        )
        for (index in 0 until colors.size) {
            list.add(Color.parseColor(colors[index]))
        }
        return list
    }

    private fun initLocal() {
        // Any graffiti is merged without asking, then the picker opens for at least one picture
        // with request code 1.
        qib_local.setOnClickListener {
            sureApplyGraffiti()
            pickerMedia!!.launch(PickerMediaParameter().picture().min(1).requestCode(1))
        }
    }

    /**
     * Does nothing when there are no stickers. Otherwise "yes" merges them into the image and "no"
     * discards them.
     */
    private fun applySticker() {
        if (sticker_view.isNoneSticker) {
            return
        }
        PicEditorDialog(this).setTitle("是否应用贴纸?")
            .setOnClickBtnListener(object : PicEditorDialog.OnClickBtnListener {
                override fun onTrueClick(dialog: Dialog) {
                    dialog.dismiss()
                    sureApplySticker()
                }

                override fun onFalseClick(dialog: Dialog) {
                    dialog.dismiss()
                    sticker_view.removeAllStickers()
                }
            }).show()
    }

    private fun sureApplySticker() {
        // Stickers are locked while they are rendered to a bitmap and unlocked after. The merged
        // bitmap goes to both image views, then the sticker layer is cleared.
        sticker_view.setLocked(true)
        val bitmap = sticker_view.createBitmap()
        val bitmap1 = ImageUtils.combineBitmap(magic_image.bitmap, bitmap)
        magic_image.setImageBitmap(bitmap1)
        magic_image.refreshDisplay()
        crop_image.setImageBitmap(magic_image.bitmap)
        sticker_view.setLocked(false)
        sticker_view.removeAllStickers()
    }

    private fun initBackground() {
        qib_background.setOnClickListener {
            rl_background.slideIn()
        }
        qib_cancel_background.setOnClickListener {
            rl_background.slideOut()
        }
        val stickerAdapter = StickerAdapter(ThisUtils.getSticker())
        // Picking a preset first closes the watermark panel by simulating its cancel click. The
        // drawable at the same index replaces the image in both views, so earlier merged edits are
        // dropped.
        stickerAdapter.setOnItemClickListener { adapter, view, position ->
            qib_cancel_watermark.performClick()
            val bitMap = BitmapFactory.decodeResource(resources, ThisUtils.getSticker()[position])
            magic_image.setGLScaleType(MagicBaseView.ScaleType.FIT_XY)
            magic_image.setImageBitmap(bitMap)
            magic_image.setZOrderOnTop(false)
            crop_image.setImageBitmap(bitMap)
            magic_image.refreshDisplay()
            fl_picture_editor.post {
                // Only the child views are refitted to the new bitmap's ratio; fl_picture_editor
                // keeps the size set when the first image loaded.
                updateImgSize(bitMap.width, bitMap.height)
            }
        }
        // Five-column grid with 10 dp spacing each way.
        recycler_background.layoutManager = GridLayoutManager(mActivity, 5)
        recycler_background.addItemDecoration(
            GridSpaceItemDecoration(
                5,
                QMUIDisplayHelper.dp2px(mActivity, 10), QMUIDisplayHelper.dp2px(mActivity, 10)
            )
        )
        recycler_background.adapter = stickerAdapter
    }

    private fun initTxt() {
        qib_txt.setOnClickListener {
            // Pending graffiti is offered for merging before the text panel opens.
            applyGraffiti()
            QMUIKeyboardHelper.hideKeyboard(et_content)
            rl_txt.slideIn()
        }
        qib_cancel_txt.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(et_content)
            rl_txt.slideOut()
        }
        qib_sure_txt.setOnClickListener {
            // Empty text shows the field's hint as an error. Otherwise the sticker takes the edit
            // field's current colour and typeface, so the field serves as the live preview of the
            // text style.
            val string = et_content.text.toString()
            if (string.isEmpty()) {
                showErrorTip(topBar, et_content.hint.toString())
            } else {
                QMUIKeyboardHelper.hideKeyboard(et_content)
                rl_txt.slideOut()
                StickerUtils.addTextSticker(
                    sticker_view,
                    string,
                    et_content.currentTextColor,
                    et_content.typeface
                )
            }
        }
        // Shared by the style radio group and the font list, so a font chosen later keeps the
        // selected style.
        var style = 0
        rg_txt_style.setOnCheckedChangeListener { group, checkedId ->
            style = when (checkedId) {
                R.id.rb_txt_style2 -> Typeface.BOLD
                R.id.rb_txt_style3 -> Typeface.ITALIC
                R.id.rb_txt_style4 -> Typeface.BOLD_ITALIC
                else -> Typeface.NORMAL
            }
            // The style is applied on top of the field's current typeface, not a fresh one.
            et_content.typeface = Typeface.create(et_content.typeface, style)
        }
        // Index 0 is an empty entry for the default font. Later entries are "fonts/<name>" asset
        // paths, and the !! throws if the folder cannot be listed.
        val tempList = arrayListOf<String>("")
        mContext.assets.list("fonts")!!.forEach { name ->
            tempList.add("fonts/${name}")
        }
        val typefaceAdapter = TypefaceAdapter(tempList)
        typefaceAdapter.setOnItemClickListener { adapter, view, position ->
            if (typefaceAdapter.updateCheckPosition(position)) {
                // Position 0 sets Typeface.DEFAULT without the current style; other positions load
                // the asset and apply the style.
                et_content.typeface = if (position == 0) {
                    Typeface.DEFAULT
                } else {
                    Typeface.create(
                        Typeface.createFromAsset(
                            assets,
                            typefaceAdapter.getItem(position)
                        ), style
                    )
                }
            }
        }
        recycler_txt_typeface.layoutManager = GridLayoutManager(this, 4)
        recycler_txt_typeface.adapter = typefaceAdapter
        (recycler_txt_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val txtColorAdapter = TxtColorAdapter()
        txtColorAdapter.setOnItemClickListener { adapter, view, position ->
            if (txtColorAdapter.updateCheckPosition(position)) {
                // Colour changes only when the checked position actually changes.
                et_content.setTextColor(txtColorAdapter.getItem(position))
            }
        }
        recycler_txt_color.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_txt_color.adapter = txtColorAdapter
        (recycler_txt_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        applyGraffiti()
    }

    private fun applyGraffiti() {
        // Returns at once when nothing has been painted. Otherwise "yes" merges the strokes and
        // "no" clears them; either way the canvas is hidden.
        if (!graffiti_view.isPaint()) {
            return
        }
        PicEditorDialog(this).setTitle("是否应用涂鸦?")
            .setOnClickBtnListener(object : PicEditorDialog.OnClickBtnListener {
                override fun onTrueClick(dialog: Dialog) {
                    dialog.dismiss()
                    sureApplyGraffiti()
                }

                override fun onFalseClick(dialog: Dialog) {
                    dialog.dismiss()
                    graffiti_view.reset()
                    graffiti_view.visibility = View.GONE
                }
            }).show()
    }

    private fun sureApplyGraffiti() {
        // Strokes are drawn over magic_image's bitmap, and the canvas is reset and hidden so the
        // same strokes cannot be merged twice.
        val bitmap = ImageUtils.combineBitmap(magic_image.bitmap, graffiti_view.getPaintBit())
        magic_image.setImageBitmap(bitmap)
        magic_image.refreshDisplay()
        crop_image.setImageBitmap(magic_image.bitmap)
        graffiti_view.reset()
        graffiti_view.visibility = View.GONE
    }

    private fun View.slideIn() {
        // 200 ms bottom-to-top slide; the toolbar is hidden only when the animation ends.
        QMUIViewHelper.slideIn(this, 200, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                ll_picture_editor.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        }, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun View.slideOut() {
        // The toolbar comes back as soon as the 200 ms slide-out starts.
        QMUIViewHelper.slideOut(this, 200, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                ll_picture_editor.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        }, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Applies the same fit as the frame to magic_image, sticker_view and crop_image, so all layers
     * share one size. A 500x1000 image (ratio 0.5) in a 1080x1500 frame (0.72) is not wider than
     * the frame, so it becomes 0.5 x 1500 = 750 wide and 1500 high.
     */
    internal fun updateImgSize(bitmapWidth: Int, bitmapHeight: Int) {
        val params: ViewGroup.LayoutParams = magic_image.layoutParams
        val wallpaperScale = bitmapWidth.toFloat() / bitmapHeight
        if (wallpaperScale > fl_picture_editor.width.toFloat() / fl_picture_editor.height) {
            params.width = fl_picture_editor.width
            params.height = (fl_picture_editor.width / wallpaperScale).toInt()
        } else {
            params.width = (wallpaperScale * fl_picture_editor.height).toInt()
            params.height = fl_picture_editor.height
        }
        magic_image.layoutParams = params
        val stickerParams = sticker_view.layoutParams
        stickerParams.width = params.width
        stickerParams.height = params.height
        sticker_view.layoutParams = stickerParams
        val cropParams = crop_image.layoutParams
        cropParams.width = params.width
        cropParams.height = params.height
        crop_image.layoutParams = cropParams
    }

    private fun save() {
        showLoadingC("保存中...")
        // Stickers stay locked from this capture until the UI-thread callback after writing.
        sticker_view.setLocked(true)
        // The sticker and graffiti layers are taken here on the UI thread, as they stand now.
        val stickers = sticker_view.createBitmap()
        val graffiti = graffiti_view.getPaintBit()
        // On a worker thread, magic_image is committed and the thread waits 2000 ms before its
        // bitmap is read. The bitmap is then merged with the stickers and the graffiti, in that
        // order, written as a JPG, and the activity finishes on the UI thread.
        Thread(Runnable {
            magic_image.commit()
            Thread.sleep(2000)
            val bitmap = ImageUtils.combineBitmap(magic_image.bitmap, stickers)
            val bitmap2 = ImageUtils.combineBitmap(bitmap, graffiti)
            ImageUtils.saveBitmapJPG(this, bitmap2)
            runOnUiThread {
                hideLoading()
                sticker_view.setLocked(false)
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }).start()
    }

    override fun doOnBackPressed() {
        // Back closes the first visible panel, in this order: watermark, text, filter, crop,
        // background, graffiti, by simulating its cancel button. Only when no panel is visible
        // does back reach the default behaviour.
        if (rl_watermark.isVisible) {
            qib_cancel_watermark.performClick()
        } else if (rl_txt.isVisible) {
            qib_cancel_txt.performClick()
        } else if (rl_filter.isVisible) {
            qib_cancel_filter.performClick()
        } else if (rl_crop.isVisible) {
            qib_cancel_crop.performClick()
        } else if (rl_background.isVisible) {
            qib_cancel_background.performClick()
        } else if (rl_graffiti.isVisible) {
            cancel_graffiti.performClick()
        } else {
            super.doOnBackPressed()
        }
    }
}
