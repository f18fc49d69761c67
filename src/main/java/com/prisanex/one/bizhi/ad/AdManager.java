package com.prisanex.one.bizhi.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 广告管理：全屏视频、弹窗、Banner
 * A video ad that closes or fails posts ADCloseEvent, a dialog ad ADDialogCloseEvent, so the
 * screen waiting on it goes on. A banner is added to its container only once it has rendered.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private Activity activity;
    /** A full-screen video loaded ahead by loadFullVideoAd(false), played by the next showVideoAd. */
    private TTFullScreenVideoAd fullVideoAd;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Loads a full-screen video ad: played at once when isShow, else kept for the next showVideoAd.
     */
    public void loadFullVideoAd(boolean isShow) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "全屏视频加载失败 " + code + " " + message);
                if (isShow) {
                    EventBus.getDefault().post(new ADCloseEvent());
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullVideoAd = ad;
                if (isShow) {
                    playFullVideoAd();
                }
            }
        });
    }

    /**
     * Shows a video ad, at most AdConfig.rewardAmount per launch; past that, or when none comes,
     * the close event is posted at once.
     */
    public void showVideoAd() {
        if (AdConfig.showVideoCount >= AdConfig.rewardAmount) {
            EventBus.getDefault().post(new ADCloseEvent());
            return;
        }
        AdConfig.showVideoCount++;
        if (fullVideoAd != null) {
            playFullVideoAd();
        } else {
            loadFullVideoAd(true);
        }
    }

    /**
     * Working-day video ad: the same full-screen video as showVideoAd.
     */
    public void showVideoAd1() {
        showVideoAd();
    }

    private void playFullVideoAd() {
        TTFullScreenVideoAd ad = fullVideoAd;
        fullVideoAd = null;
        ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(new ADCloseEvent()));
        ad.showFullScreenVideoAd(activity);
    }

    /**
     * Interaction (dialog) ad, at most AdConfig.dialogAdAmount per launch. Posts ADDialogCloseEvent
     * when it is dismissed or none is shown.
     */
    public void loadDialogAdNew() {
        if (AdConfig.showDialogAdCount >= AdConfig.dialogAdAmount) {
            EventBus.getDefault().post(new ADDialogCloseEvent());
            return;
        }
        AdConfig.showDialogAdCount++;
        float width = UIUtils.getScreenWidthDp(activity) * 0.8f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getDialogCodeId())
                .setExpressViewAcceptedSize(width, width * 3 / 2f)
                .build();
        Activity host = activity;
        TTAdManagerHolder.get().createAdNative(host).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "弹窗广告加载失败 " + code + " " + message);
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    EventBus.getDefault().post(new ADDialogCloseEvent());
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ad.showInteractionExpressAd(host);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        EventBus.getDefault().post(new ADDialogCloseEvent());
                    }

                    @Override
                    public void onAdDismiss() {
                        EventBus.getDefault().post(new ADDialogCloseEvent());
                    }
                });
                ad.render();
            }
        });
    }

    /** Small banner (600x90) into container. */
    public void showBannerBottom(ViewGroup container) {
        loadBanner(AdConfig.getBannerCodeId(), container, 90 / 600f);
    }

    /** Big banner (600x150) into container. */
    public void showBannerMiddle(ViewGroup container) {
        loadBanner(AdConfig.getBannerCodeId_600x150(), container, 150 / 600f);
    }

    private void loadBanner(String codeId, ViewGroup container, float heightRatio) {
        float width = UIUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(width, width * heightRatio)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // No ad: the container stays as it is, empty.
                Log.i(AdConfig.AD_LOG_TAG, "Banner加载失败 " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        container.removeAllViews();
                        container.addView(view);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i(AdConfig.AD_LOG_TAG, "Banner渲染失败 " + code + " " + msg);
                    }
                });
                ad.render();
            }
        });
    }
}
