package com.prisanex.one.bizhi.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.view.View
import com.prisanex.one.bizhi.App
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap helpers. A Kotlin object, because callers read pngName as a property that gives a new
 * name on every read; the functions are @JvmStatic for the Java callers.
 */
object ImageUtils {

    /**
     * A new file name for a saved picture, e.g. "IMG_1700000000000.jpg".
     */
    @JvmStatic
    val pngName: String
        get() = "IMG_" + System.currentTimeMillis() + ".jpg"

    /**
     * Writes the bitmap as a JPG into App.getImgPath(), tells the media scanner, and returns the
     * file's path.
     */
    @JvmStatic
    fun saveBitmapJPG(context: Context, bitmap: Bitmap): String {
        val file = File(App.getInstance().imgPath, pngName)
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        refreshSystemAlbum(context, file.absolutePath)
        return file.absolutePath
    }

    /**
     * A new bitmap of the first's size: the first, with the second drawn over it scaled to fit
     * exactly.
     */
    @JvmStatic
    fun combineBitmap(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(
            foreground, null, Rect(0, 0, result.width, result.height),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return result
    }

    /**
     * Draws the view at its current size into a new bitmap.
     */
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The image file's width and height, read from its header without decoding the pixels.
     */
    @JvmStatic
    fun getImageSize(path: String): IntArray {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * Asks the media scanner to add the file, so the gallery shows it.
     */
    @JvmStatic
    fun refreshSystemAlbum(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
