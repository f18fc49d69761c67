/*
 * Fragment version of AdActivity. It registers on the EventBus in onCreate and unregisters in
 * onDestroy, and it gives each AdManager request its host activity from getActivity(). It shares
 * AdActivity's static curVideoClass, so the owner of a video may be an activity class or a
 * fragment class. An ADCloseEvent triggers fragmentAdClose only in the fragment whose class
 * matches. Unlike the activity, its dialog path has no first-call skip.
 */
package com.prisanex.one.bizhi.ad;

import android.os.Bundle;

import com.prisanex.one.bizhi.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告基础Fragment 用于展示视频广告、弹窗广告
 *
 */
public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        // This writes the activity's static field, so a later video request from any activity or
        // fragment replaces this owner before the close event arrives.
        AdActivity.curVideoClass = getClass().getName();
        // The working-day video uses AdManager.showVideoAd1; every other vacation value uses
        // showVideoAd.
        if(AdConfig.vacation == AdConfig.VACATION_WORKING){//工作日
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .showVideoAd1();
        } else {
            //假期
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .showVideoAd();
        }
    }

    private void loadDialogAd() {
        // Unlike AdActivity, every call with ads enabled loads the dialog, including the first
        // one.
        if (AdConfig.adDisable) return;
            isShowDialog = true;
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .loadDialogAdNew();
    }

    protected void loadVacationDialog(){
        if (AdConfig.adDisable) return;
        if(AdConfig.vacation != AdConfig.VACATION_WORKING){
            isShowDialog = true;
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .loadDialogAdNew();
        }
    }

    /**
     * Hook for subclasses. It runs on the main thread when this fragment's class owns the closed
     * video, or at once when ads are disabled.
     */
    protected void fragmentAdClose() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        String name = getClass().getName();
        if (name.equals(AdActivity.curVideoClass)) {
            // The owner is cleared before the hook runs, so a repeated close event does not call
            // fragmentAdClose again.
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if(isShowDialog) {
            isShowDialog = false;
        }
    }
}
