/*
 * Lets the user draw over a picture, whose path arrives in the launch intent, and save the merged
 * result as a JPG. init sets up the top bar and calls initView. initView loads the picture with
 * Glide, shrinks the frame to the picture's aspect ratio and gives graffiti_view the same size. It
 * then wires the color list, the eraser toggle and the thickness seek bar to graffiti_view. Saving
 * first asks for storage permission, then doSave merges iv_image's bitmap with graffiti_view's
 * paint layer on a worker thread and closes the screen on the UI thread.
 */
package com.prisanex.one.bizhi.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.Permission
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.GraffitiColorAdapter
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.MyPermissionsUtils
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import org.jetbrains.anko.startActivity

class GraffitiActivity : AdActivity() {

    /**
     * Path passed under the picturePath extra; it is null if the extra is absent, and the Glide
     * request in initView loads whatever value it holds.
     */
    private var imagePath: String? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_fun_graffiti
    }

    override fun init() {
        topBar.setTitle("涂鸦")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener {
            save()
        }
        imagePath = intent.getStringExtra("picturePath")
        initView()

        showSecondPage_SmallBanner(bannerView)
    }

    private fun save() {
        // doSave is called only from the granted callback, so nothing is written without the
        // storage permission group.
        MyPermissionsUtils.requestPermissionsTurn(this@GraffitiActivity, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                doSave()
            }
        }, *Permission.Group.STORAGE)
    }

    private fun initView() {
        showLoading("正在加载图片...")
        // Posted so it runs after layout, when fl_img has the measured width and height that the
        // fit calculation below divides by.
        fl_img.post {
            Glide.with(this@GraffitiActivity)
                    .asBitmap()
                    .load(imagePath)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            hideLoading()
                            //重新设置容器大小
                            val layoutParams = fl_img.layoutParams
                            // Fits the picture inside the frame. If the picture is relatively
                            // wider than the frame, the frame width is kept and the height
                            // shrinks; otherwise the height is kept and the width shrinks.
                            // Example: a 1000x500 picture (scale 2.0) in a 1080x1920 frame (ratio
                            // 0.5625) gives 1080x540.
                            val scale = resource.width.toFloat() / resource.height.toFloat()
                            if (scale > fl_img.width.toFloat() / fl_img.height.toFloat()) {
                                //图片宽
                                layoutParams.width = fl_img.width
                                layoutParams.height = (fl_img.width / scale).toInt()
                            } else {
                                layoutParams.width = (fl_img.height * scale).toInt()
                                layoutParams.height = fl_img.height
                            }
                            fl_img.layoutParams = layoutParams
                            // graffiti_view takes the resized frame's size so strokes line up with
                            // the shown picture.
                            graffiti_view.setGraffitiSize(layoutParams.width, layoutParams.height)
                            // Setting the bitmap here is what later lets doSave find a
                            // BitmapDrawable.
                            iv_image.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                        // On failure the frame and graffiti_view are never resized, and only an
                        // error tip is shown.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hideLoading()
                            showErrorTip(topBar, "图片加载失败！")
                        }
                    })
        }

        // Default brush color, the same as the first entry in getColor's list.
        graffiti_view.color = Color.WHITE

        val colorAdapter = GraffitiColorAdapter(getColor())
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.updateCheckPosition(position)) {
                graffiti_view.color = colorAdapter.getItem(position)
            }
        }
        recycler_graffiti.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = colorAdapter

        ib_graffiti_rubber.setOnClickListener {
            //橡皮擦
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            // The mode flag is set before the seek bar moves, so a later onStopTrackingTouch
            // writes to the width of the newly chosen mode.
            graffiti_view.isEraser = ib_graffiti_rubber.isSelected

            // The bar shows the chosen mode's stored width minus 5, the inverse of the +5 used
            // when reading it, so an eraserWidth of 20 puts the bar at 15 and the label at 20.
            // Setting progress in code refreshes the label through onProgressChanged but does not
            // call onStopTrackingTouch, so no width changes here.
            seek_bar_graffiti.progress = (
                    if (ib_graffiti_rubber.isSelected) {
                        ib_graffiti_rubber.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
                        graffiti_view.eraserWidth
                    } else {
                        ib_graffiti_rubber.setColorFilter(Color.parseColor("#CCCCCC"))
                        graffiti_view.graffitiWidth
                    }
                    ).toInt() - 5

        }

        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 maps to thickness 5. The label follows every move, but the width is
                // applied only on release.
                tv_graffiti_size.text = "粗细：" + (progress + 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Writes either eraserWidth or graffitiWidth depending on the current mode, so
                // each mode keeps its own thickness.
                if (graffiti_view.isEraser) {
                    graffiti_view.eraserWidth = seek_bar_graffiti.progress + 5f
                } else {
                    graffiti_view.graffitiWidth = seek_bar_graffiti.progress + 5f
                }
            }
        })
    }

    /**
     * Builds 21 colors: white, black, then 19 parsed hex colors, in list order.
     */
    private fun getColor(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        list.add(Color.WHITE)
        list.add(Color.BLACK)
        for (s in arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a"
                , "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b")) {
            list.add(Color.parseColor(s))
        }
        return list
    }

    /**
     * 做保存
     */
    fun doSave() {
        // Nothing is saved unless isPaint reports that something has been drawn.
        if (graffiti_view.isPaint) {
            // iv_image holds a BitmapDrawable only after Glide has delivered the picture.
            if (iv_image.drawable is BitmapDrawable) {
                showLoading("正在保存...")
                // Merging and writing the file run off the UI thread. Only hideLoading, the toast
                // and finish go back onto it.
                thread {
                    val background = (iv_image.drawable as BitmapDrawable).bitmap
                    val foreground = graffiti_view.paintBit
                    //合并bitmap并保存
                    val newBit = ImageUtils.combineBitmap(background, foreground)
                    ImageUtils.saveBitmapJPG(this@GraffitiActivity, newBit)
                    runOnUiThread {
                        hideLoading()
                        showToast("保存成功~")
                        finish()
                    }
                }
            } else {
                showNormalTip(topBar, "图片错误")
            }
        } else {
            showNormalTip(topBar, "未涂鸦，无需保存")
        }
    }

    companion object {
        fun show(context: Context?, path: String) {
            // A null context returns without starting anything. Otherwise the path goes in the
            // picturePath extra that init reads.
            if (context == null) {
                return
            }
            context.startActivity<GraffitiActivity>("picturePath" to path)
        }
    }
}
