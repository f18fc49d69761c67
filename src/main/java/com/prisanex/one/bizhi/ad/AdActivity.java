/*
 * Base activity that sends ad requests through the AdManager singleton, handing it this activity,
 * and reacts to ad-close events from the EventBus. It registers in onCreate and unregisters in
 * onDestroy, so its subscriber methods only run between those calls. A video request stores the
 * requesting class name in the shared static curVideoClass. When an ADCloseEvent arrives, only an
 * instance whose class matches clears it and runs adCloseCallBack. AdConfig.adDisable stops every
 * ad path, and AdConfig.vacation picks the video variant and decides whether the vacation dialog
 * is shown.
 */
package com.prisanex.one.bizhi.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.prisanex.one.bizhi.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告基础Activity 用于展示视频广告、弹窗广告、Banner广告
 *
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * Static and shared with AdFragment, so only one pending video owner is tracked at a time, and
     * a newer request replaces it.
     */
    public static String curVideoClass;
    /**
     * Static, so only the first dialog request in the whole process is skipped, not the first one
     * per activity.
     */
    private static boolean isFirstDialog = true;
    protected boolean isShowDialog = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }


    protected void showVideoAd1() {
        // With ads disabled, the close callback runs at once, so callers go on as if the video had
        // finished.
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        // This is set before the video is shown so that the later close event can be matched to
        // this runtime subclass.
        AdActivity.curVideoClass = getClass().getName();
        if(AdConfig.vacation == AdConfig.VACATION_WORKING) {
            AdManager.getInstance()
                    .setActivity(this)
                    .showVideoAd1();
        } else {
            AdManager.getInstance()
                    .setActivity(this)
                    .showVideoAd();
        }
    }

    private void loadDialogAd() {
        // Both when ads are disabled and on the first call, this only clears the flag. For
        // example, the first call does nothing, and the second and later calls with ads enabled
        // load the dialog.
        if(AdConfig.adDisable || isFirstDialog) {
            isFirstDialog = false;
        } else {
            isShowDialog = true;
            AdManager.getInstance()
                    .setActivity(this)
                    .loadDialogAdNew();
        }
    }

    protected void loadVacationDialog(){
        if (AdConfig.adDisable) return;
        // The dialog loads only when vacation is VACATION_OFF_WORK or VACATION_HOLIDAY, that is
        // any value other than 0.
        if(AdConfig.vacation != AdConfig.VACATION_WORKING){
            isShowDialog = true;
            AdManager.getInstance()
                    .setActivity(this)
                    .loadDialogAdNew();
        }
    }

    private void showBannerAd(ViewGroup group) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance()
                .setActivity(this)
                .showBannerBottom(group);
    }

    private void showMidBannerAd(ViewGroup group) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance()
                .setActivity(this)
                .showBannerMiddle(group);
    }

    //中部大Banner
    private void showSecondPageAd_BigBanner(ViewGroup group){
        loadVacationDialog();
        showMidBannerAd(group);
    }

    //底部小Banner
    protected void showSecondPage_SmallBanner(ViewGroup group){
        loadVacationDialog();
        showBannerAd(group);
    }



    /**
     * Hook for subclasses. It runs on the main thread after the video this class asked for is
     * closed, or at once when ads are disabled.
     */
    protected void adCloseCallBack(){}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        String name = getClass().getName();
        // The class name is cleared before the callback runs, so a repeated close event does not
        // fire the callback twice.
        if (name.equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            adCloseCallBack();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        // This only resets the flag that loadDialogAd or loadVacationDialog set; closing a dialog
        // has no other effect here.
        if(isShowDialog) {
            isShowDialog = false;
        }
    }
}
