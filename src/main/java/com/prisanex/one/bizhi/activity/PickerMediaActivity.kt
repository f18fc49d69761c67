/*
 * Shows a four-column grid picker for pictures, videos or audio. The Parcelable
 * "PickerMediaOptions" extra sets the type and the min and max counts, and an optional
 * "PickerMedia" list gives items that start out selected. init builds the top bar, banner and
 * adapter, then asks XXPermissions for MANAGE_EXTERNAL_STORAGE. On a full grant, loadData
 * dispatches by type to a MediaUtils loader, whose callback fills the adapter, and isEmpty
 * switches between the grid and the empty view. The confirm button runs nextStep, which checks the
 * selection count and returns the chosen models with RESULT_OK.
 */
package com.prisanex.one.bizhi.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.PickerMediaAdapter
import com.prisanex.one.bizhi.entity.MediaModel
import com.prisanex.one.bizhi.entity.PickerMediaParameter
import com.prisanex.one.bizhi.util.MediaUtils

class PickerMediaActivity : AdActivity() {
    /**
     * This falls back to a default PickerMediaParameter when the extra is absent. init sets it
     * before any other method reads it.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var adapter: PickerMediaAdapter
    /**
     * This noun is reused in the title, the tips and the empty messages. Any type other than
     * picture or video is treated as audio.
     */
    private lateinit var title: String
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("确定",R.id.qmui_dialog_edit_right_icon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                nextStep()
            }
        })
        showSecondPage_SmallBanner(findViewById<FrameLayout>(R.id.bannerView))
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions")?:PickerMediaParameter()
        title = if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE){
            "图片"
        }else if(pickerMediaParameter.type == PickerMediaParameter.TYPE_VIDEO){
            "视频"
        }else{
            "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择$title")
        val pickerMedia = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // The preselection is passed only for a non-empty list. Both branches start with an empty
        // data list, which a loader fills later.
        adapter = if(pickerMedia == null || pickerMedia.isEmpty()){
            PickerMediaAdapter(ArrayList(),pickerMediaParameter.max)
        }else{
            PickerMediaAdapter(ArrayList(),pickerMediaParameter.max,pickerMedia)
        }
        adapter.setListener(object : PickerMediaAdapter.Listener{
            // The adapter calls this when the user hits the max. "张" is the measure word for
            // pictures and "个" is used otherwise, so a max of 9 pictures reads "最多9张图片".
            override fun maxPickerPrompt() {
                val prompt = if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE){
                    "张"
                }else{
                    "个"
                }
                this@PickerMediaActivity.showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"最多${pickerMediaParameter.max}$prompt$title")
            }
        })

        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // A partial grant, where all is false, is handled the same way as a denial.
                if (all) {
                    loadData()
                } else {
                    noPermission()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                noPermission()
            }

        })
    }

    private fun noPermission() {
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false,"未授予访问存储权限，无法访问本地$title！","","去授权",object : View.OnClickListener{
            override fun onClick(v: View?) {
                // This opens the system permission page. The result is picked up in
                // turnSystemPermissionBack, not in a callback.
                XXPermissions.startPermissionActivity(this@PickerMediaActivity, arrayOf(Permission.MANAGE_EXTERNAL_STORAGE))
            }
        })
    }

    /**
     * The grant is checked again here. If it is granted, a loading state is shown and the data
     * loads; if it is still denied, the empty view stays as it was.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if(XXPermissions.isGranted(this,Permission.MANAGE_EXTERNAL_STORAGE)){
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
            loadData()
        }
    }

    private fun loadData(){
        // This uses the same dispatch as the title: anything that is not a picture or a video
        // loads audio.
        if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE){
            loadPic()
        }else if(pickerMediaParameter.type == PickerMediaParameter.TYPE_VIDEO){
            loadVideo()
        }else{
            loadAudio()
        }
    }

    private fun loadPic(){
        MediaUtils.loadPictures(this,object : MediaUtils.LoadMediaCallback{//本地照片
            override fun callback(list: ArrayList<MediaModel>) {
                // The loaded list is handed to the adapter, then isEmpty decides what is visible
                // from itemCount.
                adapter.setNewInstance(list)
                isEmpty()
            }
        })
    }

    private fun loadVideo(){
        MediaUtils.loadVideos(this,object : MediaUtils.LoadMediaCallback{//本地视频
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                isEmpty()
            }
        })
    }

    private fun loadAudio(){
        MediaUtils.loadAudios(this,object : MediaUtils.LoadMediaCallback{//本地音频
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                isEmpty()
            }
        })
    }

    private fun isEmpty(){
        // The grid is only made visible in the non-empty case. The empty branch leaves its
        // visibility untouched.
        if(adapter.itemCount > 0){
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        }else{
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false,"暂无$title",null,null,null)
        }
    }

    private fun nextStep(){
        // An empty selection gets a generic prompt before the min check, so min never needs to be
        // at least 1.
        if(adapter.checkModels.isEmpty()){
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"请选择$title")
            return
        }
        // For example, with min 3 and 2 pictures checked, the tip reads "最少3张图片" and the activity
        // stays open.
        if(adapter.checkModels.size < pickerMediaParameter.min){
            val prompt = if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE){
                "张"
            }else{
                "个"
            }
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"最少${pickerMediaParameter.min}$prompt$title")
            return
        }
        val intent = Intent()
        // The selected models go back under the same "PickerMediaOptions" key that carried the
        // input parameters, so the caller reads that key to get the selection.
        intent.putExtra("PickerMediaOptions",adapter.checkModels)
        setResult(PickerMediaParameter.RESULT_OK,intent)
        finish()
    }

    override fun getContentViewId(): Int = R.layout.activity_picker_media
}
