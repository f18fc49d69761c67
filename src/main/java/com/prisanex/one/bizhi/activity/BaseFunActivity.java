/*
 * Base for screens that work on an image file named in the launching intent. Subclasses call
 * loadImagePath, set up the top bar with back and save buttons, and may add a banner. Pressing
 * save requests the storage permission group and passes doSave to the permission helper as its
 * callback.
 */
package com.prisanex.one.bizhi.activity;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hjq.permissions.Permission;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.ad.AdActivity;
import com.prisanex.one.bizhi.util.MyPermissionsUtils;

import java.io.File;

public abstract class BaseFunActivity extends AdActivity {

    protected static final String IMAGE_PATH = "imagePath";
    protected String imagePath;

    protected void initTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(v -> {
            save();
        });
    }

    protected boolean loadImagePath() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        // A null, empty or nonexistent path shows a toast and finishes the activity. finish does
        // not stop the caller, so the caller must return when this method returns false.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected void loadAd(FrameLayout bannerView) {
        showSecondPage_SmallBanner(bannerView);
    }

    protected void save() {
        MyPermissionsUtils.requestPermissionsTurn(this, this::doSave, Permission.Group.STORAGE);
    }

    protected abstract void doSave();

}
