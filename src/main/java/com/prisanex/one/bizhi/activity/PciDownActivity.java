/*
 * Screen that shows one image resource with a banner and saves the image to storage after a video
 * ad. Tapping the download button calls showVideoAd. When the ad closes, adCloseCallBack requests
 * storage permission, and on a full grant getViewBitmap renders the image view so that ImageUtils
 * can save it as JPEG before the screen closes.
 */
package com.prisanex.one.bizhi.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.ad.AdActivity;
import com.prisanex.one.bizhi.util.ImageUtils;

import java.util.List;

public class PciDownActivity extends AdActivity {

    @BindView(R.id.img)
    QMUIRadiusImageView2 img;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pic_down;
    }

    @Override
    protected void init() {
        topbar.setTitle("表情包");
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        // The resource id arrives in the "path" extra; without it, the launcher icon is shown.
        int resId = getIntent().getIntExtra("path",R.mipmap.ic_launcher);
        img.setImageResource(resId);

        showSecondPage_SmallBanner(bannerView);
    }


    @OnClick(R.id.downBtn)
    public void onClick() {
        showVideoAd();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        XXPermissions.with(mActivity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Saving happens only when every requested permission was granted. A partial grant
                // does nothing, and a denial shows a failure toast.
                if (all) {

                    Bitmap bitmap = getViewBitmap(img);
                    ImageUtils.saveBitmapJPG(mActivity,bitmap);
                    Toast.makeText(mActivity,"下载成功",Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Toast.makeText(mActivity,"权限未开启，下载失败",Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Renders the view through its drawing cache. Caching is forced on and the cache background
     * set to 0, the cache is rebuilt and a bitmap is created from it, and then the previous
     * caching flag and background color are restored. Returns null if no cache could be built.
     */
    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.clearFocus();
        addViewContent.setPressed(false);

        boolean willNotCache = addViewContent.willNotCacheDrawing();
        addViewContent.setWillNotCacheDrawing(false);

        int color = addViewContent.getDrawingCacheBackgroundColor();
        addViewContent.setDrawingCacheBackgroundColor(0);

        // A non-zero old background means any existing cache was drawn with it, so that cache is
        // discarded before rebuilding.
        if (color != 0) {
            addViewContent.destroyDrawingCache();
        }
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        addViewContent.destroyDrawingCache();
        addViewContent.setWillNotCacheDrawing(willNotCache);
        addViewContent.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }
}
