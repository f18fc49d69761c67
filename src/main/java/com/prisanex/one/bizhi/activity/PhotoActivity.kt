/*
 * Shows the bitmap held in ThisUtils.currentPhoto and offers three actions: retake, save and
 * share. If no bitmap is present, it shows a toast and closes at once. Save and share both ask for
 * MANAGE_EXTERNAL_STORAGE through MyPermissionsUtils.requestPermissionsTurn before
 * ImageUtils.saveBitmapJPG writes the JPG. Share then hands the returned file to
 * FileUtils.shareFile. A local isSave flag, set by share, lets a later save skip a second write
 * and only confirm.
 */
package com.prisanex.one.bizhi.activity

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.base.BaseActivity
import com.prisanex.one.bizhi.util.FileUtils
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.MyPermissionsUtils
import com.prisanex.one.bizhi.util.ThisUtils

class PhotoActivity : BaseActivity() {
    override fun init() {
        // Without a bitmap there is nothing to show or save, so the activity closes, and return
        // stops the listeners from being set up.
        if(ThisUtils.currentPhoto == null){
            Toast.makeText(this,"拍摄失败！",Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_photo).setImageBitmap(ThisUtils.currentPhoto)
        findViewById<QMUIAlphaTextView>(R.id.qtv_rephotograph).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // Retaking frees the bitmap's memory and clears the shared reference, so the
                    // next capture starts empty. A failure here is only logged, and the activity
                    // still closes.
                    ThisUtils.currentPhoto.recycle()
                    ThisUtils.currentPhoto = null
                }catch (e : Exception){
                    e.printStackTrace()
                }
                finish()
            }
        })

        // Both listeners below capture this flag. It stays false until share has written the file.
        var isSave = false
        findViewById<QMUIAlphaTextView>(R.id.qtv_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isSave){
                    MyPermissionsUtils.requestPermissionsTurn(this@PhotoActivity,object : MyPermissionsUtils.HavePermissionListener{
                        override fun havePermission() {
                            // The write, the toast and the close happen only after the storage
                            // permission is granted.
                            ImageUtils.saveBitmapJPG(this@PhotoActivity,ThisUtils.currentPhoto)
                            Toast.makeText(this@PhotoActivity,"保存成功~",Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    },Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    // Returning here keeps the toast and finish below from running before the
                    // permission result arrives.
                    return
                }

                // This is reached only after share has set isSave, so the JPG already exists on
                // storage.
                Toast.makeText(this@PhotoActivity,"保存成功~",Toast.LENGTH_SHORT).show()

                finish()
            }
        })

        findViewById<QMUIAlphaTextView>(R.id.qtv_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MyPermissionsUtils.requestPermissionsTurn(this@PhotoActivity,object : MyPermissionsUtils.HavePermissionListener{
                    override fun havePermission() {
                        isSave = true
                        val file = ImageUtils.saveBitmapJPG(this@PhotoActivity,ThisUtils.currentPhoto)
                        // Sharing does not finish the activity, so the user can still save or
                        // retake afterwards.
                        FileUtils.shareFile(this@PhotoActivity,file)
                    }
                },Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        })
    }
    override fun getContentViewId(): Int = R.layout.activity_photo
}
