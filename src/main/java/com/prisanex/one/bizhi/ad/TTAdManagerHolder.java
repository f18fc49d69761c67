package com.prisanex.one.bizhi.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prisanex.one.bizhi.App;

/**
 * 穿山甲SDK初始化
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Initialises the ad SDK with the app id AdConfig holds; callback hears success or fail.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }
}
