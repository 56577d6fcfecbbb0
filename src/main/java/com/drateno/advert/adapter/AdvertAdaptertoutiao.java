/*
 * Adapts the TTAdSdk ad library to the AdapterAdvertBase contract for splash, rewarded video,
 * full-screen interstitial and banner ads. doInit reads the app id from online config, initializes
 * the SDK and creates the TTAdNative loader that every load call uses, so initSdk or
 * showSplashAdvert must succeed before any reload or banner init. Rewarded and interstitial ads
 * follow init, reload, is-loaded check, then show: a load listener stores the ad in a field and
 * the show method consumes and clears it. Load results go to the reload callbacks held by the base
 * class, and show-time events go to the per-format callbacks the show methods register.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

/**
 * Keeps per-format ad state in instance fields, while the SDK init flag and the configured
 * rewarded and interstitial slot ids are static and so shared by every instance.
 */
public class AdvertAdaptertoutiao extends AdapterAdvertBase {


    private static final String TAG = "[AdvertAdaptertoutiao] ";
    private static final String CHANNEL_CODE = "Toutiao";
    /**
     * Set to true by doInit before the SDK is built; get() refuses to return the ad manager until
     * then.
     */
    static boolean isInit = false;
    /**
     * Activity passed to the successful doInit; the banner dislike handler hides the banner
     * against this activity, not against the one given to showBanner.
     */
    private Activity activity;

    /**
     * Loader used by every reload and by banner init; it stays null until doInit succeeds in this
     * instance, and showSplashAdvert replaces it with one built from the splash activity.
     */
    private TTAdNative mTTAdNative;

    //开屏广告
    private FrameLayout mSplashContainer;
    // 开屏广告id
    private final static String KEY_SPLASH_ID = "ad_toutiao_splash_id";
    /**
     * doInit looks this key up under three ad types: interstitial first, then video, then splash.
     */
    private final static String KEY_APPID = "ad_toutiao_appid";

    // 插屏广告
    private int orientation;//水平方向竖向
    /**
     * Set by the full-screen load listener and cleared by showIntersititalAdvert, so a non-null
     * value means one unshown interstitial is ready.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Read in initInterstitialAd and used as the slot code by every interstitial reload.
     */
    private static String interstitial_id;
    private final static String KEY_INTERSTITIAL_ID = "ad_toutiao_fullscreenvideo_id";

    // 激励视频
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Read in initVideoAd and used as the slot code by every rewarded reload.
     */
    private static String video_id;
    private final static String KEY_VIDEO_ID = "ad_toutiao_video_id";
    /**
     * Set only in onRewardVideoCached; the rewarded ad counts as showable only when this is true
     * and mttRewardVideoAd is non-null. showVideoAdvert resets it.
     */
    private boolean isCached = false;
    /**
     * Set when a rewarded load starts, and cleared by showVideoAdvert or a failed load.
     */
    private boolean isLoading = false;

    // 横幅
    private View bannerView;
    private final static String KEY_BANNER_ID = "ad_toutiao_banner_id";
    /**
     * Placement value passed to Yodo1BannerAlign; setBannerAlign overwrites it and showBanner
     * reads it on each show.
     */
    private int align = 34;


    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "2.8.0.3";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Throws a RuntimeException while isInit is false, so any load attempted before initialization
     * fails at once instead of reaching an uninitialized SDK.
     */
    private static TTAdManager get() {
        if (!isInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Initializes at most once per adapter. A null callback does nothing, an already-initialized
     * adapter reports success at once, and a missing app id reports failure without touching the
     * SDK. On success it stores the activity, builds the config, inits the SDK, creates
     * mTTAdNative, and only then marks itself initialized and reports success.
     */
    private void doInit(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }
        if (isInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // The first non-empty lookup wins: with an empty interstitial entry and a set video entry,
        // the video entry's id is used and the splash entry is never read.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APPID);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                    Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APPID);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                    Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APPID);
        }
        // All three lookups came back empty, so failure code 5 is reported and isInit and
        // mTTAdNative are left untouched.
        if (TextUtils.isEmpty(appId)) {
            initializeCallback.onInitializeFailed(5
                    , 0, "appId is null", getAdvertCode());
            return;
        }
        this.activity = activity;
        // isInit has to be true before the get() call below, or get() would throw.
        isInit = true;
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(SysUtils.getAppName(activity))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
        //初始化sdk
        TTAdSdk.init(activity, config);
        mTTAdNative = get().createAdNative(activity);
        // The adapter is marked initialized only after mTTAdNative exists, so the early-success
        // branch above never returns an adapter without a loader.
        setInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Initializes on demand, then loads a splash for the configured slot and places its view
     * straight into the activity's decor view. A missing slot id reports error 5, an init failure
     * reports 0, and load errors, timeouts and exceptions during setup all report 3.
     */
    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        doInit(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                String splash_id = Yodo1OnlineConfigAgent.getKeyConfigParam(
                        Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_SPLASH_ID);
                if (TextUtils.isEmpty(splash_id)) {
                    callback.onAdError(5, "splash_id is null", getAdvertCode());
                    return;
                }
                try {
                    // A new loader is bound to the splash activity; get() can throw here, and the
                    // catch below turns that into an error callback.
                    mTTAdNative = get().createAdNative(activity);
                    // The cast expects the decor view to be a FrameLayout; a ClassCastException
                    // ends up in the catch block.
                    mSplashContainer = (FrameLayout) activity.getWindow().getDecorView();
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(splash_id)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .build();

                    mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            YLog.d(TAG + "splash onError: " + message);

                            callback.onAdError(3, message, getAdvertCode());
                        }

                        @Override
                        public void onTimeout() {
                            YLog.d(TAG + "splash onTimeout");
                            callback.onAdError(3, "onTimeout ", getAdvertCode());
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                            YLog.d(TAG + "onSplashAdLoad");
                            View view = ttSplashAd.getSplashView();
                            // removeAllViews on the decor view removes every child it holds,
                            // including the activity's own content, before the splash view is
                            // added.
                            mSplashContainer.removeAllViews();
                            mSplashContainer.addView(view);

                            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    callback.onEvent(2, getAdvertCode());
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    callback.onEvent(4, getAdvertCode());
                                }

                                // Skip and the natural time-out both send event 0, so the callback
                                // cannot tell them apart.
                                @Override
                                public void onAdSkip() {
                                    callback.onEvent(0, getAdvertCode());
                                }

                                @Override
                                public void onAdTimeOver() {
                                    callback.onEvent(0, getAdvertCode());
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    YLog.d(TAG + " Exception: " + e.getMessage());
                    callback.onAdError(3, e.getMessage(), getAdvertCode());
                }
            }

            @Override
            public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
                callback.onAdError(0, adErrorMsg, advertCode);
            }
        });

    }

    /**
     * Public entry to doInit; a null callback returns without initializing.
     */
    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }
        doInit(activity, initializeCallback);
    }

    /**
     * Only reads and stores the rewarded slot id; no load starts here, so reloadVideoAdvert must
     * follow. Returns with no callback if video is already initialized or the callback is null. An
     * empty id reports failure with an empty message and leaves the video flag false, so a later
     * call repeats the lookup.
     */
    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (isVideoInitialized() || initializeCallback == null) {
            return;
        }
        video_id = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
        if (TextUtils.isEmpty(video_id)) {
            initializeCallback.onInitializeFailed(5, 0, "", getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Plays the held rewarded ad only when it is both loaded and cached, then drops the reference
     * so the same ad is never shown twice; otherwise the callback gets error 2. In both cases the
     * cached and loading flags are reset.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        if (mttRewardVideoAd != null && isCached) {
            //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
            //该方法直接展示广告
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
        } else {
            YLog.d(TAG + "reward video ad has been not cached");
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }
        isCached = false;
        isLoading = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // The reload callback is replaced on every call, even when no new load starts, so the
        // latest caller receives the result of a load that is already in flight.
        setReloadVideoCallback(reloadCallback);
        // A new load starts only when no ad is held and none is in flight. isLoading is cleared
        // by showVideoAdvert or a failed load.
        if (mttRewardVideoAd == null && !isLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(video_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, rewardAdListener);
            isLoading = true;
        } else {
            YLog.d("Toutiao reward video is loading");
        }
    }

    /**
     * Uses the same condition as showVideoAdvert, so true here means a show call will play the ad.
     */
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return mttRewardVideoAd != null && isCached;
    }

    /**
     * Reads the slot id and records the orientation once: portrait becomes 1, any other
     * orientation becomes 2, and reloadInterstitialAdvert puts that value in the slot. A rotation
     * after init does not change later loads.
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (isInterInitialized() || initializeCallback == null) {
            return;
        }
        interstitial_id = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_INTERSTITIAL_ID);
        if (TextUtils.isEmpty(interstitial_id)) {
            initializeCallback.onInitializeFailed(5, 0, "interstitial_id is null", getAdvertCode());
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * A held interstitial is shown once and the field cleared, so interstitialAdvertIsLoaded is
     * false until the next load completes. With nothing loaded, the callback gets error 2.
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setIntersititalCallback(callback);

        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(activity);
            mttFullVideoAd = null;

        } else {
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }
    }

    /**
     * Starts a new load on every call; each loaded ad overwrites mttFullVideoAd, so the most
     * recently loaded ad is the one shown.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitial_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, adInterstitialListener);
    }

    /**
     * True as soon as the load listener stores the ad; unlike rewarded video, there is no separate
     * cached step.
     */
    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return mttFullVideoAd != null;
    }

    /**
     * Reads the banner slot id and starts the banner load right away. Success is reported once the
     * request is issued, not when the banner arrives; hasLoadBanner turns true only in the load
     * listener.
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }
        String banner_id = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_BANNER_ID);
        if (TextUtils.isEmpty(banner_id)) {
            initializeCallback.onInitializeFailed(5, 0, "banner_id is null", getAdvertCode());
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(banner_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 100)
                .build();
        mTTAdNative.loadBannerAd(adSlot, bannerAdListener);
        setBannerInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Stores the callback and attaches the banner view with the current align value; before a
     * banner has loaded it does nothing and sends no event.
     */
    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);
        if (bannerView != null) {
            YLog.d("Toutiao showBanner");
            Yodo1BannerAlign.setYodo1BannerLayout(activity, bannerView, align);
        }
    }

    /**
     * Unlike hideBanner, this also clears the loaded flag, so hasLoadBanner reports false
     * afterwards even though bannerView is kept.
     */
    @Override
    public void removeBanner(Activity activity) {
        setBannerLoaded(false);
        if (bannerView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerView);
        }
    }

    /**
     * Detaches the view but keeps the loaded flag, so showBanner can attach the same view again.
     */
    @Override
    public void hideBanner(Activity activity) {
        YLog.d("Toutiao hideBanner");
        if (bannerView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerView);
        }
    }

    /**
     * The value is only stored; it takes effect at the next showBanner, not on a banner already on
     * screen.
     */
    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d("Toutiao setBannerAlign align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * One listener serves every interstitial load. Errors report 6 together with the SDK's own
     * code, and the interaction listener sends show, click and close events to whichever
     * interstitial callback is registered when each event fires.
     */
    private TTAdNative.FullScreenVideoAdListener adInterstitialListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "FullScreenVideoAd onError code: " + code + ", message: " + message);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // The reload callback is invoked once mttFullVideoAd is assigned, so
            // interstitialAdvertIsLoaded returns true if it is checked from inside
            // onReloadSuccess.
            mttFullVideoAd = ad;
            //设置全屏视频广告的交互监听
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d(TAG + "onFullScreenVideoAdLoad onAdShow");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d(TAG + "onFullScreenVideoAdLoad onAdVideoBarClick");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d(TAG + "onFullScreenVideoAdLoad onAdClose");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(0, getAdvertCode());
                    }
                }

                // Completion and skip are only logged; no event reaches the caller.
                @Override
                public void onVideoComplete() {
                    YLog.d(TAG + "onFullScreenVideoAdLoad onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d(TAG + "onFullScreenVideoAdLoad onSkippedVideo");
                }
            });
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // Nothing happens here because readiness was already reported on load.
        @Override
        public void onFullScreenVideoCached() {

        }
    };


    /**
     * Drives rewarded loading: onRewardVideoAdLoad stores the ad, onRewardVideoCached marks it
     * ready and reports success, and onError clears isLoading so reloadVideoAdvert can send a new
     * request.
     */
    private TTAdNative.RewardVideoAdListener rewardAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "RewardVideoAd onError code: " + code + ", message: " + message);
            // Clearing the flag here is what lets the next reloadVideoAdvert start a new load
            // after a failure.
            isLoading = false;
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // onReloadSuccess waits for onRewardVideoCached, when videoAdvertIsLoaded turns true.
            mttRewardVideoAd = ad;
            //设置激励视频广告的交互监听
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onAdShow");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onAdVideoBarClick");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onAdClose");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(0, getAdvertCode());
                    }
                }

                // Completion sends event 5, the only rewarded event besides show, click and close;
                // onVideoError, onRewardVerify and onSkippedVideo only log.
                @Override
                public void onVideoComplete() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onVideoComplete");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(5, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onVideoError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onRewardVerify verify: " + rewardVerify + ", amount: " + rewardAmount + ", name: " + rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad  onSkippedVideo");
                }
            });
        }

        @Override
        public void onRewardVideoCached() {
            // Set before the success callback, so videoAdvertIsLoaded already returns true inside
            // onReloadSuccess.
            isCached = true;
            YLog.d(TAG + "onRewardVideoCached");
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }
    };

    /**
     * Handles the load started by initBannerAd. Errors are only logged, so neither the banner
     * callback nor the init callback hears of a failed banner.
     */
    private TTAdNative.BannerAdListener bannerAdListener = new TTAdNative.BannerAdListener() {

        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "BannerAd onError, code: " + code + ", message: " + message);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ttBannerAd) {

            // A null ad leaves the loaded flag and bannerView unchanged.
            if (ttBannerAd == null) {

                return;
            }
            YLog.d(TAG + "BannerAd onBannerAdLoad");
            // The loaded flag is set before the view is checked, so a null view still makes
            // hasLoadBanner true while showBanner and hideBanner skip their work.
            setBannerLoaded(true);
            bannerView = ttBannerAd.getBannerView();
            if (bannerView == null) {
                return;
            }
            //设置广告互动监听回调
            ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    YLog.d(TAG + "BannerAd onAdClicked");
                    if (getBannerCallback() != null) {
                        getBannerCallback().onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    YLog.d(TAG + "BannerAd onAdShow");
                    if (getBannerCallback() != null) {
                        getBannerCallback().onEvent(4, getAdvertCode());
                    }
                }
            });

            //设置dislike弹窗的另一种通过广告主题自定义弹窗的接口
            ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    YLog.d(TAG + "BannerAd DislikeIcon onSelected, position: " + position + ", value: " + value);
                    // A dislike choice hides the banner using the activity saved by doInit and
                    // keeps the loaded flag, so showBanner can bring the banner back.
                    hideBanner(activity);
                }

                @Override
                public void onCancel() {
                    YLog.d(TAG + "BannerAd DislikeIcon onCancel");
                }
            });
        }
    };

}
