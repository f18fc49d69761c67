/*
 * Holds process-wide ad settings as static fields: placement ids, kept private behind getters and
 * setters, plus public mutable flags and counters read by the ad base classes. Nothing here is
 * synchronized or saved, so values changed at runtime last only as long as the process. All ids
 * except the app id start empty until a setter is called.
 */
package com.prisanex.one.bizhi.ad;

/**
 * 广告配置
 */
public class AdConfig {
    public static final String AD_LOG_TAG = "广告TAG";//广告日志标识

    private static String AD_APP_ID = "1";//广告appid
    private static String SplashCodeId = "";//开屏
    private static String VideoCodeId = "";//激励视频广告位ID
    private static String DialogCodeId = "";//Dialog广告位ID
    private static String BannerCodeId = "";//Banner广告位ID
    private static String BannerCodeId_600x150 = "";//600x150 Banner广告位ID

    public static boolean isShowAd = true;
    public static int showDialogAdCount;//记录弹窗次数
    /**
     * When true, AdActivity and AdFragment skip every ad request, and video requests call the
     * close hook at once.
     */
    public static boolean adDisable;
    /**
     * Defaults to 0, which equals VACATION_WORKING. The base classes compare only against that
     * constant, so OFF_WORK and HOLIDAY behave the same there.
     */
    public static int vacation;//默认工作日
    public static final int VACATION_WORKING = 0;//工作日
    public static final int VACATION_OFF_WORK = 1;//非工作时间
    public static final int VACATION_HOLIDAY = 2;

    public static int showVideoCount;//记录激励视频广告展示次数
    public static int dialogAdAmount = 6;
    public static int rewardAmount = 8;

    public static String UmengId = "YOUR_UMENG_APP_KEY";


    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String appId) {
        AdConfig.AD_APP_ID = appId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        AdConfig.DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        AdConfig.BannerCodeId_600x150 = bannerCodeId_600x150;
    }
}
