/*
 * Launch screen that fetches remote ad settings, decides whether ads run, may show a splash ad,
 * and then opens MainActivity. init picks one of two config requests, queryAdMethod or
 * initAdConfig. Each request retries on error using the shared loadCount, writes its results into
 * static AdConfig fields, and always ends in showMain. showMain waits one second and then either
 * moves on or starts analytics and the ad SDK and calls loadSplashAd. Splash ad errors, timeouts,
 * skips and countdown ends all lead to goToMainActivity, which starts MainActivity and finishes
 * this screen.
 */
package com.prisanex.one.bizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.prisanex.one.bizhi.MainActivity;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.ad.TTAdManagerHolder;
import com.prisanex.one.bizhi.ad.UIUtils;
import com.prisanex.one.bizhi.base.BaseActivity;
import com.prisanex.one.bizhi.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    /**
     * Timeout handed to the ad SDK's loadSplashAd call; when it elapses, the listener's onTimeout
     * sends the user on to MainActivity.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Holds the splash ad view. It is bound by LauncherActivity_ViewBinding and set back to null
     * on unbind, which is why onSplashAdLoad and onDestroy check it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Attempt counter shared by the retry logic of both config requests. It starts at 1, and a
     * failed request is retried while the counter is 2 or less, so a failing server gets three
     * attempts in total before showMain runs anyway.
     */
    private int loadCount = 1;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height instead of the full
     * height.
     */
    private boolean mIsHalfSize = false;

    /**
     * Loader created by loadSplashAd for each splash request.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置为全屏样式
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the title-less window requested above, this makes the launch screen full
        // screen. Both calls come before super.onCreate because Android accepts window features
        // only before content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means Android brought an existing task forward. In that
        // case this screen closes at once instead of running the config and ad sequence a second
        // time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Both static counters restart from zero on each fresh launch.
        AdConfig.showVideoCount = 0;
        AdConfig.showDialogAdCount = 0;
        // An app id of "1", or no stored splash code id, sends the fixed package key through
        // queryAdMethod, which also stores new ad ids. Otherwise initAdConfig queries with the
        // stored app id and keeps the ids already held.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * 友盟初始化
     */
    private void initUmeng() {
        // Analytics setup; it is reached only from showMain when ads are enabled, right before the
        // ad SDK is started.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition for every finish, including
        // the early one in init and the one in goToMainActivity.
        overridePendingTransition(0, 0);

    }

    private void showMain() {
        // Without a splash ad id there is nothing to load, so ads are switched off in AdConfig.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // The Handler is created on the main thread, because the callers run after RxLife.toMain.
        // The delayed block therefore runs there one second later, which keeps the launch screen
        // up at least that long.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // SDK startup is skipped if it already succeeded in this process; otherwise
                // TTAdManagerHolder starts it, and the ad loads only on success.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int i, String s) {
                            Log.i("广告TAG", "初始化失败");
                            // A failed SDK start marks ads disabled in AdConfig before moving on
                            // to the main screen.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 1000);
    }

    /**
     * Config request keyed by the package name. Unlike initAdConfig, it overwrites the stored app
     * id and the five slot ids from the response.
     */
    private void queryAdMethod() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.prisanex.one.bizhi")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each retry raises loadCount from 1 to 2 and then to 3. The third failure
                        // sees 3 > 2 and continues to showMain without a config.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a 200 response with a non-null obj map updates ids and amounts. Any
                        // other response decides adDisable from closeAd alone: 1 disables ads, and
                        // any other value enables them.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(obj.get("three"));

                                // closeAd -1, or a channel other than the two named ones, disables
                                // ads when obj's entry under this build's channel string equals
                                // "1.1", ignoring case. For the two named channels, closeAd 1
                                // alone decides. Example: another channel with closeAd 0 and an
                                // entry of "1.1" gives adDisable true.
                                String channel = getString(R.string.channel);
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                    AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                } else {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                }

                                // status "0" overrides the server's vacation with VACATION_WORKING
                                // and amounts 10 and 8. Otherwise the vacation value picks 10/8,
                                // 4/3 or 1/1, and any other value leaves the previous amounts in
                                // place.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {

                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                        AdConfig.rewardAmount = 4;
                                        AdConfig.dialogAdAmount = 3;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                        AdConfig.rewardAmount = 1;
                                        AdConfig.dialogAdAmount = 1;
                                    }

                                }
                                // The "meizu" and "baidu" entries override the reward and dialog
                                // amounts when present. A non-numeric value is logged and the tier
                                // amount stays, so "12" yields 12 while "abc" keeps 10 under
                                // VACATION_WORKING.
                                String rewardAmount = obj.get("meizu");
                                if (!TextUtils.isEmpty(rewardAmount)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(rewardAmount);
                                    } catch (NumberFormatException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                String dialogAmount = obj.get("baidu");
                                if (!TextUtils.isEmpty(dialogAmount)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(dialogAmount);
                                    } catch (NumberFormatException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }

                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Every delivered response, whatever its content, continues to showMain,
                        // so onComplete has nothing to do.
                        showMain();
                    }
                });
    }

    /**
     * Config request keyed by the stored app id. It refreshes adDisable and the amounts but leaves
     * the stored ad slot ids untouched.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same three-attempt retry as queryAdMethod, sharing loadCount.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                String status = obj.get("status");
                                // status "0" together with "1.1" under this build's channel
                                // disables ads outright. Otherwise the same closeAd and channel
                                // rules as in queryAdMethod apply.
                                if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {


                                    String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    }

                                }

                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {

                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                        // VACATION_OFF_WORK gives a reward amount of 3 here,
                                        // against 4 in queryAdMethod.
                                        AdConfig.rewardAmount = 3;
                                        AdConfig.dialogAdAmount = 3;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                        AdConfig.rewardAmount = 1;
                                        AdConfig.dialogAdAmount = 1;
                                    }

                                }
                                String rewardAmount = obj.get("meizu");
                                if (!TextUtils.isEmpty(rewardAmount)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(rewardAmount);
                                    } catch (NumberFormatException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                String dialogAmount = obj.get("baidu");
                                if (!TextUtils.isEmpty(dialogAmount)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(dialogAmount);
                                    } catch (NumberFormatException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }

                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // As in queryAdMethod, every response ends in showMain.
                        showMain();
                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The express size passed to AdSlot uses dp values, and the image size uses pixel values.
        // The slot built below asks for a download confirmation popup only while vacation is
        // VACATION_WORKING.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int imgWidth = UIUtils.getScreenWidthInPx(this);
        int imgHeight = UIUtils.getScreenHeight(this);
        float height = UIUtils.px2dip(LauncherActivity.this, imgHeight);
        // Example: a 2400 px height becomes (int)(2400 * 4 / 5f) = 1920 px, and the dp height
        // shrinks by the same factor.
        if (mIsHalfSize) {
            height = height * 4 / 5f;
            imgHeight = (int) (imgHeight * 4 / 5f);
        }
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, height)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setDownloadType(AdConfig.vacation == AdConfig.VACATION_WORKING ? TTAdConstant.DOWNLOAD_TYPE_POPUP : TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
                .build();

        //请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Load errors and the AD_TIME_OUT timeout both skip the ad and open the main screen.
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // No view to show, an unbound container or a closing activity means the ad cannot
                // be displayed, so go straight to the main screen.
                if (view == null || mSplashContainer == null || isFinishing()) {
                    goToMainActivity();
                } else {
                    // Old content is cleared so that only this splash view sits in the container.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads disabled, the splash is still shown, but neither the container nor
                    // the ad view accepts clicks.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skipping and the end of the ad countdown are the usual exits from a shown
                    // splash; both open the main screen.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMainActivity();

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // Download progress is tracked only for ads whose interaction type is a download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

            }
        }, AD_TIME_OUT);
    }

    /**
     * Starts MainActivity and closes this screen through the overridden finish, so no exit
     * animation plays.
     */
    final void goToMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        //移除开屏广告view引用
        if (mSplashContainer != null) {
            // Removing the splash view drops the container's reference to it before the activity
            // goes away; the null check covers an unbound container.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
