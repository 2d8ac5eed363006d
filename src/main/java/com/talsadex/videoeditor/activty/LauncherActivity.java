/*
 * Runs the splash screen: it fetches ad settings from the server, stores them in static AdConfig
 * and AdActivity fields, and then either shows a splash ad or goes straight to MainActivity. init
 * chooses between two config requests, queryAdMethod and initAdConfig; each retries on error
 * through the shared loadCount and then calls showMain. showMain waits 500 ms on mHandler, then,
 * unless ads are disabled, starts analytics, makes sure the ad SDK is initialised and calls
 * loadSplashAd. The ad's error, timeout, skip and time-over callbacks, like the disabled and
 * init-failure paths, end in goToMainActivity.
 */
package com.talsadex.videoeditor.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.talsadex.videoeditor.MainActivity;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.ad.AdActivity;
import com.talsadex.videoeditor.ad.AdConfig;
import com.talsadex.videoeditor.ad.TTAdManagerHolder;
import com.talsadex.videoeditor.ad.UIUtils;
import com.talsadex.videoeditor.base.BaseActivity;
import com.talsadex.videoeditor.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Attempt counter shared by queryAdMethod and initAdConfig. It starts at 1 and each failure
     * raises it. Failures seen at 1 and 2 trigger retries, and the failure seen at 3 calls
     * showMain, so a request is tried three times before moving on without fresh settings.
     */
    private int loadCount = 1;

    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height instead of the full
     * height.
     */
    private boolean mIsHalfSize = false;
    private TTAdNative mTTAdNative;
    // Holds the delayed start posted by showMain, so leaving this screen removes it.
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature can only be requested before a content view is installed, so both
        // window settings are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes at
        // once and skips both the settings request and the ad.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets these two static AdActivity values on every launch that gets past the check
        // above, before new settings arrive.
        AdActivity.lastWatchVideo = 0;
        AdActivity.onlyOneVideo = true;
        // An app id of "1" or an empty splash code id leads to queryAdMethod, which fetches under
        // a fixed key and writes the ad ids. Otherwise initAdConfig fetches under the stored app
        // id and keeps the ids already set.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
            return;
        }
        initAdConfig();
    }

    /**
     * Only showMain calls this, and only when ads are not disabled, so analytics are set up on
     * that path alone, tagged with the build's channel string.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel)
                , UMConfigure.DEVICE_TYPE_PHONE, "");
        //统计场景模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Every finish() of this screen runs with no exit animation, because both transition resources
     * are 0. This includes the call in goToMainActivity and the early exit in init.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Runs once settings are known. The remaining steps run 500 ms later on mHandler, so onDestroy
     * can still cancel them.
     */
    private void showMain() {
        // An empty splash code id forces adDisable to true, whatever the server answer set, so the
        // delayed step goes straight to the main screen.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) AdConfig.adDisable = true;
        mHandler.postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // If the ad SDK is already initialised, the ad loads directly. Otherwise
                // TTAdManagerHolder.init runs first and loads the ad from its success callback.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            // A failed SDK init sets the static flag, so later code that reads
                            // AdConfig.adDisable also treats ads as off.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    private void queryAdMethod() {
        // RxLife.toMain delivers the response on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.talsadex.videoeditor")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // The map is used only when the code is 200 and the map is non-null.
                        // Otherwise adDisable simply follows closeAd == 1, and no ids or delays
                        // change.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> data = adConfigModel.getObj();
                            if (data != null) {
                                //确认appId
                                AdConfig.setAdAppId(data.get("appName"));
                                // Like the app id above, each ad code id comes from the map key
                                // named in its call; a missing key stores null.
                                AdConfig.setSplashCodeId(data.get("huawei"));
                                AdConfig.setVideoCodeId(data.get("vivo"));
                                AdConfig.setDialogCodeId(data.get("xiaomi"));
                                AdConfig.setBannerCodeId(data.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(data.get("three"));
                                String channel = getString(R.string.channel);
                                int closeAd = adConfigModel.getCloseAd();
                                // With closeAd -1, or on any channel other than huawei and vivo,
                                // ads are off when the map value under this build's channel name
                                // equals "1.1", ignoring case. huawei and vivo builds with any
                                // other closeAd use closeAd == 1. Example: channel vivo with
                                // closeAd 0 gives false; channel oppo with closeAd 1 and value
                                // "1.1" gives true.
                                if (closeAd == -1) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = closeAd == 1;
                                    } else {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                                    }
                                }
                                // vacation is set in three steps, each able to override the one
                                // before: the server value, then 0 when status is "0", then 1 or 2
                                // when meizu is "1" or "2". Example: vacation 2, status "0" and
                                // meizu "1" end at 1.
                                AdConfig.vacation = adConfigModel.getVacation();
                                String status = data.get("status");
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = data.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }
                                String baidu = data.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        // The value is read as minutes and stored as milliseconds:
                                        // "3" gives 3 * 60 * 1000 = 180000. A non-numeric value
                                        // prints the stack trace and keeps the previous AdDelay.
                                        AdActivity.AdDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The third failure stops retrying and continues with whatever values
                        // AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdConfig() {
        // Handles the response like queryAdMethod, but the key is the stored app id and the ad
        // code ids are never overwritten, so the splash id that init checked is the one used.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> data = adConfigModel.getObj();
                            if (data != null) {
                                String status = data.get("status");
                                // Here status "0" together with a "1.1" channel value switches ads
                                // off before closeAd is looked at. Any other combination goes
                                // through the same closeAd and channel rules as queryAdMethod.
                                if ("0".equals(status) && "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    int closeAd = adConfigModel.getCloseAd();
                                    if (closeAd == -1) {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                            AdConfig.adDisable = closeAd == 1;
                                        } else {
                                            AdConfig.adDisable = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                                        }
                                    }
                                }

                                AdConfig.vacation = adConfigModel.getVacation();
                                // Same three-step vacation override as in queryAdMethod, reusing
                                // the status read above.
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = data.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }
                                String baidu = data.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Shares loadCount with queryAdMethod, so the third failure goes on to
                        // showMain.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        // The width comes in dp for the express size and in px for the image size. The height is
        // read in px and converted to dp with px2dip.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, height);
        // Half size keeps four fifths of both heights: a 2400 px screen asks for a 1920 px image
        // height.
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5;
            height = (int) (height * 4 / 5.f);
        }

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The slot carries the splash code id from AdConfig plus both accepted sizes. AD_TIME_OUT
        // (3000 ms) is passed to loadSplashAd as the wait limit.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, String.valueOf(message));
                goToMainActivity();
            }

                // Called when no ad arrives within AD_TIME_OUT.
                @Override
                public void onTimeout() {
                    goToMainActivity();
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Log.d(AdConfig.AD_LOG_TAG, "开屏广告请求成功");
                    if (ad == null) {
                        return;
                    }

                    //获取SplashView
                    View view = ad.getSplashView();
                    // The ad view is shown only while the container is bound and the activity is
                    // not finishing. Otherwise the screen moves on without it.
                    if (view != null && mSplashContainer != null && !isFinishing()) {
                        // Clearing first keeps a single splash view in the container.
                        mSplashContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        mSplashContainer.addView(view);
                        mSplashContainer.setVisibility(View.VISIBLE);
                        // With ads flagged off, the splash still appears, but the container and
                        // the ad view are made unclickable and disabled.
                        if (AdConfig.adDisable) {
                            mSplashContainer.setClickable(false);
                            mSplashContainer.setEnabled(false);
                            view.setClickable(false);
                            view.setEnabled(false);
                        }
                    } else {
                        goToMainActivity();
                    }

                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        // Clicks and impressions are only logged. The skip and time-over callbacks
                        // below are what continue to the main screen.
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(AdConfig.AD_LOG_TAG, "onAdSkip");
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(AdConfig.AD_LOG_TAG, "onAdTimeOver");
                            goToMainActivity();
                        }
                    });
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
     * Starts MainActivity and finishes this screen, so pressing Back on the main screen does not
     * return to the splash.
     */
    final void goToMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Passing null removes every pending runnable and message on mHandler, including a delayed
        // step from showMain that has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
