/*
 * Arranges two or more image paths from the intent into a puzzle template, lets the user rotate,
 * flip and outline pieces, and saves a snapshot of the view as an image. Control runs from init,
 * which checks the paths and picks the layout, to initView, which sets up the view and defers
 * loadPhoto. loadPhoto adds the pieces once every bitmap has arrived. The save button goes through
 * getPermission to save, which renders on the UI thread and writes on a worker thread. bitmapPaths
 * and puzzleLayout are set only in init, and only when at least two paths exist.
 */
package com.prisanex.one.bizhi.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.squareup.picasso.Target
import com.prisanex.one.bizhi.App
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.util.ImageUtils
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_splicing_template_next.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SplicingTemplateNextActivity : AdActivity() {
    /**
     * Picked in init from the mtype, piece_size and theme_id extras; initView and loadPhoto both
     * read its areaCount and type.
     */
    private lateinit var puzzleLayout: PuzzleLayout
    private lateinit var bitmapPaths: ArrayList<String>
    private val targets = ArrayList<Target>()

    private var deviceWidth = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_splicing_template_next

    }

    override fun init() {
        topBar.setTitle("模板拼图").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().apply {
            setColorFilter(Color.WHITE)
            setOnClickListener {
                finish()
            }
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        val imgs = intent.getStringArrayListExtra(paramsPath)
        // Fewer than two paths closes the screen before bitmapPaths and puzzleLayout are set, so
        // nothing below may run on that path.
        if (imgs == null || imgs.size < 2) {
            finish()
            return
        } else {
            bitmapPaths = imgs
            deviceWidth = resources.displayMetrics.widthPixels
            // Missing extras default to 0; show writes all three keys, so callers launching by
            // another route must supply them too.
            puzzleLayout = PuzzleUtils.getPuzzleLayout(intent.getIntExtra("mtype", 0), intent.getIntExtra("piece_size", 0), intent.getIntExtra("theme_id", 0))
            initView()
        }
        // Added only after the early return above, so the save action exists only when a valid
        // layout was built.
        topBar.addRightImageButton(R.mipmap.ic_picture_editor_save, R.id.top_bar_right_image).setOnClickListener {
            getPermission()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    private fun initView() {
        puzzle_view.setPuzzleLayout(puzzleLayout)
        puzzle_view.isTouchEnable = true
        puzzle_view.isNeedDrawLine = false
        puzzle_view.isNeedDrawOuterLine = false
        puzzle_view.lineSize = 4
        puzzle_view.lineColor = Color.BLACK
        puzzle_view.selectedLineColor = Color.BLACK
        puzzle_view.handleBarColor = Color.BLACK
        puzzle_view.setAnimateDuration(300)
        puzzle_view.setOnPieceSelectedListener { puzzlePiece, i -> }

        // Piece padding is applied to straight layouts only; other layout kinds keep the view's
        // default spacing.
        if (puzzleLayout is StraightPuzzleLayout) {
            puzzle_view.setPiecePadding(10f)
        }
        // Posting puts loadPhoto on the view's message queue, so it runs after the layout and
        // options above have been applied.
        puzzle_view.post {
            loadPhoto()
        }

        // The bar starts at the current line size of 4 and is limited to 0..30; each scroll step
        // sets the width live.
        degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
        degree_seek_bar.setDegreeRange(0, 30)
        degree_seek_bar.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {

            }

            override fun onScroll(currentDegrees: Int) {
                puzzle_view.lineSize = currentDegrees
            }

            override fun onScrollEnd() {
            }
        })
    }


    private fun loadPhoto() {
        val pieces = ArrayList<Bitmap>()
        // At most one load per template area, e.g. 5 paths on a 4-area layout load only the first
        // 4.
        val size = if (bitmapPaths.size > puzzleLayout.areaCount) puzzleLayout.areaCount else bitmapPaths.size
        for (i in 0 until size) {
            Glide.with(mActivity).asBitmap().load(bitmapPaths[i]).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Bitmaps are collected in the order their loads finish, which need not match
                    // path order.
                    pieces.add(resource)
                    if (pieces.size == size) {
                        // With fewer paths than areas, pieces are reused in turn: 2 bitmaps on 4
                        // areas fill them as 0, 1, 0, 1.
                        if (bitmapPaths.size < puzzleLayout.areaCount) {
                            for (j in 0 until puzzleLayout.areaCount) {
                                puzzle_view.addPiece(pieces[j % size])
                            }
                        } else {
                            // Here paths are at least areaCount, so pieces already holds exactly
                            // one bitmap per area.
                            puzzle_view.addPieces(pieces)
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }


    /**
     * Picks the action by comparing the clicked view with the four buttons; any other view does
     * nothing.
     */
    fun onItemBtnClick(v: View) {
        if (v == btn_rotate) {
            puzzle_view.rotate(90f)
        } else if (v == btn_flip_horizontal) {
            puzzle_view.flipHorizontally()
        } else if (v == btn_flip_vertical) {
            puzzle_view.flipVertically()
        } else if (v == btn_border) {
            puzzle_view.let {
                it.isNeedDrawLine = !it.isNeedDrawLine
                // The width bar is shown only while border lines are drawn, and INVISIBLE keeps
                // its space in the layout.
                degree_seek_bar.visibility = if (it.isNeedDrawLine) View.VISIBLE else View.INVISIBLE
            }
        }
    }


    private fun getPermission() {
        XXPermissions.with(mActivity).permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        // save runs only if every requested permission was granted; a partial
                        // grant shows the storage error toast.
                        if (allGranted) {
                            save()
                        } else {
                            toast("无法访问本地存储！")
                        }
                    }
                })

    }

    private fun save() {
        // Handling is cleared and the view drawn into the bitmap here on the UI thread; the worker
        // thread writes the file, and its finally recycles the bitmap and closes the stream.
        puzzle_view.clearHandling()
        puzzle_view.invalidate()
        val w = puzzle_view.width
        val h = puzzle_view.height
        // The bitmap matches the view's current size at 4 bytes per pixel, so a 1080×1080 view
        // needs about 4.7 MB.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        puzzle_view.draw(canvas)
        showLoading("")
        Thread {
            var fos: FileOutputStream? = null
            try {
                val file = File(App.getContext().imgPath, ImageUtils.pngName)
                fos = FileOutputStream(file)
                // Despite the name from pngName, the data is written as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                ImageUtils.refreshSystemAlbum(this, file.absolutePath)
                // Success closes the screen from the UI thread; on failure the screen stays open
                // so the user can retry.
                runOnUiThread {
                    hideLoading()
                    toast("保存成功~")
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    hideLoading()
                    toast("保存失败！")
                }
            } finally {
                bitmap.recycle()

                try {
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }.start()
    }


    companion object {
        private const val paramsPath = "imgs"
        private const val paramsType = "paramsType"

        @JvmStatic
        fun show(context: Context?, imgs: ArrayList<String>, type: Int, pieceSize: Int, themeId: Int) {
            // A null context launches nothing; the extra keys here must match the ones init reads.
            context?.startActivity<SplicingTemplateNextActivity>(paramsPath to imgs, "mtype" to type, "piece_size" to pieceSize, "theme_id" to themeId)
        }
    }


}
