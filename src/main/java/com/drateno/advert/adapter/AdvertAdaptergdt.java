/*
 * Connects a shared ad-mediation base class to the com.qq.e ads SDK for interstitial, rewarded
 * video, splash and banner ads. Each init method reads ids from online config under the "gdt"
 * channel and builds the SDK ad object, then reload, show and is-loaded calls drive it. SDK
 * listener calls set the loaded flags kept in the base class and forward events to the stored
 * callbacks. The SDK objects are built with APP_ID, so initSdk has to succeed before the other
 * init methods. The id fields are static, so every instance and activity shares them.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.List;

/**
 * Per-format initialized and loaded flags and callbacks live in the base class. The methods here
 * write those flags from SDK listener calls and read them in the show and is-loaded methods, so a
 * format is ready to show only after its init, a reload and a success callback from the SDK.
 */
public class AdvertAdaptergdt extends AdapterAdvertBase {


    /**
     * getAdvertCode returns this value and every online config lookup passes it as the channel, so
     * all ids below are read from this channel's entries.
     */
    private static final String CHANNEL_CODE = "gdt";
    @SuppressWarnings("unused")
    private static final String TAG = "[AdvertAdaptergdt] ";

    /**
     * Config keys read under the channel; the app id key is searched under three ad types in
     * initSdk.
     */
    private static final String KEY_Gdt_APP_ID = "ad_gdt_app_id";
    private static final String KEY_Gdt_INTERSTITIAL_ID = "ad_gdt_interstitial_id";
    private static final String KEY_Gdt_INTERSTITIAL_V2_ID = "ad_gdt_interstitial_id_v2";
    private static final String KEY_Gdt_VIDEO_ID = "ad_gdt_video_id";
    private static final String KEY_Gdt_INTERSTITIAL_CONTROL = "ad_gdt_interstitial_control";
    private static final String KEY_Gdt_INTERSTITIAL_CLOSE = "ad_gdt_interstitial_close";
    private static final String KEY_Gdt_BANNER_ID = "ad_gdt_banner_id";
    private static final String KEY_Gdt_SPLASH_ID = "ad_gdt_splash_id";
    private static final String KEY_SPLASH_fetchDelay = "splashads_fetchdelay";

    /**
     * Set by the init methods and kept for the life of the process. APP_ID is passed to every SDK
     * ad constructor, so it must be filled before any of them runs.
     */
    private static String APP_ID;
    private static String VIDEO_ID;
    private static String INTERSTITIAL_ID;
    private static String INTERSTITIAL_V2_ID;
    private static String SPLASH_ID;
    private static String BANNER_ID;

    /**
     * Chosen from the screen orientation in initInterstitialAd, then used to build each
     * NativeExpressAD in reload and set on the view before it is shown.
     */
    private ADSize adSize;
    /**
     * Rebuilt on every native interstitial reload; its listener delivers the loaded view into
     * nativeExpressADView.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * Holds the first view from the last onADLoaded; the next load destroys it before storing the
     * new one.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Used only when no native interstitial id is configured; built once per initInterstitialAd
     * and set back to null in onDestroy.
     */
    private UnifiedInterstitialAD interstitialADV2;
    /**
     * Full-size overlay added to the activity content for native interstitials; the loaded view is
     * put in it on show, and it is emptied and hidden on close.
     */
    private RelativeLayout container;
    /**
     * Built in initBannerAd only when null, and destroyed and set back to null in removeBanner.
     */
    private BannerView bv;
    private RewardVideoAD rewardVideoAD;

    /**
     * Passed unchanged to Yodo1BannerAlign when the banner is shown; setBannerAlign replaces it,
     * and the new value takes effect at the next showBanner.
     */
    private int align = 34;

    /**
     * Overwritten from the "Platform_AdsRefreshInterval" config value in initBannerAd and handed
     * to the banner view's setRefresh.
     */
    private int refreshTime = 15;

    /**
     * Message sent with the error from showBanner when no banner is loaded.
     */
    private String errorMsg = "";

    /**
     * Milliseconds passed to the SplashAD constructor; showSplashAdvert sets it to the configured
     * seconds times 1000, e.g. "5" gives 5000.
     */
    private int fetchDelay = 3000;

    // Policy 0 depends on whether Wi-Fi is connected
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // Maps 1 to 1, 0 to 1 or 2 by Wi-Fi state, and 2 to 2; any other input leaves result at 0.
        // initInterstitialAd passes 1, so it always gets 1.
        int result = 0;
        if (autoPlayPolicy == 1) {
            result = 1;
        } else if (autoPlayPolicy == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo, as on a device without Wi-Fi, counts as not connected and gives
            // 2.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                result = 1;
            } else {
                result = 2;
            }
        }  else if (autoPlayPolicy == 2) {
            result = 2;
        }
        return result;
    }


    @Override
    public String getAdvertCode()
    {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion()
    {
        // The version string comes from the SDK itself, not from config.
        return SDKStatus.getIntegrationSDKVersion();
    }

    /**
     * The SDK needs no work on these lifecycle events; only onDestroy releases anything.
     */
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
        // Releases the native interstitial view that the SDK gave the last load.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (interstitialADV2 != null) {
            // The unified interstitial is closed, then destroyed, then dropped, so reload does
            // nothing and show reports an error until initInterstitialAd builds it again.
            interstitialADV2.close();
            interstitialADV2.destroy();
            interstitialADV2 = null;
        }
        // The next initInterstitialAd builds the interstitial again for the new activity.
        setInterInitialized(false);
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // With no callback nothing is read and the adapter stays uninitialized.
        if (callback == null) {
            return;
        }

        // Repeated calls succeed at once without rereading config, so APP_ID keeps the value found
        // first.
        if (isInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }
        // The app id is taken from the first ad type whose config has one, checked in the order
        // interstitial, video, banner; e.g. if only the banner config sets it, that value is used.
        APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
        }
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_Gdt_APP_ID);
        }

        // On failure the initialized flag stays false, so the next call reads the config again.
        if (TextUtils.isEmpty(APP_ID)) {
            callback.onInitializeFailed(5,0,"APP_ID is null", getAdvertCode());
            return;
        }

        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Already initialized or no callback: returns without any callback, so the caller hears
        // nothing.
        if (isInterInitialized() || null == callback) {
            return;
        }

        INTERSTITIAL_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_Gdt_INTERSTITIAL_ID);

        INTERSTITIAL_V2_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_Gdt_INTERSTITIAL_V2_ID);

        // At least one of the two interstitial ids must be set; either one alone is enough to
        // continue.
        if (TextUtils.isEmpty(INTERSTITIAL_ID) && TextUtils.isEmpty(INTERSTITIAL_V2_ID)) {
            callback.onInitializeFailed(5,0,"INTERSTITIAL_ID is null", getAdvertCode());
            return;
        }

        // The same check decides the path in show and reload, so all three take the same branch
        // while INTERSTITIAL_ID is unchanged.
        if (isNativeInterstitialAd()) {
            // The overlay is added to the activity's content view at init time, before any ad is
            // loaded, and stays attached until onDestroy; later native loads reuse it.
            FrameLayout contentLayout = activity.findViewById(android.R.id.content);
            container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(layoutParams);
            contentLayout.addView(container);
            // The orientation at init time fixes adSize for every later load; rotating the screen
            // does not change it until interstitials are set up again.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                YLog.d( "[AdvertAdaptergdt] initInterstitialAd 竖屏广告");
                adSize = new ADSize(-1, -2);
            } else {
                YLog.d( "[AdvertAdaptergdt] initInterstitialAd 横屏广告");
                adSize = new ADSize(340, -2);
            }
        } else {
            // Built with APP_ID, which initSdk must have set; the V2 id is used even when it is
            // empty, as long as the native id is absent.
            interstitialADV2 = new UnifiedInterstitialAD(activity, APP_ID, INTERSTITIAL_V2_ID, adInterstitialV2Listener);
            VideoOption videoOption = new VideoOption.Builder().build();
            interstitialADV2.setVideoOption(videoOption);
            // Input 1 makes getVideoPlayPolicy return 1 without checking the network.
            interstitialADV2.setVideoPlayPolicy(getVideoPlayPolicy(1, activity));
        }

        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * A config value of the literal string "null" counts as no native id, e.g. INTERSTITIAL_ID
     * "null" with a V2 id of "abc" selects the unified path.
     */
    private boolean isNativeInterstitialAd() {
        return !TextUtils.isEmpty(INTERSTITIAL_ID) && !TextUtils.equals(INTERSTITIAL_ID, "null");
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // True only between a listener's load success and the next show or reload.
        return isInterLoaded();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        YLog.d("[AdvertAdaptergdt] Show interstitial ad...");
        // Stored before any checks so that exposure, click, close and render-fail events from
        // either listener reach this caller.
        setIntersititalCallback(callback);
        if (isNativeInterstitialAd()) {
            // A view that still has a parent was already added by an earlier show and not yet
            // closed, so it is refused like a missing one, with error code 3.
            if (nativeExpressADView != null && nativeExpressADView.getParent() == null) {
                nativeExpressADView.setAdSize(adSize);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                nativeExpressADView.setLayoutParams(layoutParams);
                container.addView(nativeExpressADView);
                // Rendering reports back through adInterstitialListener; a failed render sends
                // error code 6 to the stored interstitial callback.
                nativeExpressADView.render();
            } else {
            	if(callback != null)
            		callback.onAdError(3,"The AD has not been cached successfully, try again later.", getAdvertCode());
            }
        } else {
            if (interstitialADV2 != null) {
                interstitialADV2.showFullScreenAD(activity);
            } else {
            	if(callback != null)
            		callback.onAdError(3,"The AD has not been cached successfully, try again later." , getAdvertCode());
            }
        }
        // Cleared after every attempt, successful or not, so each show needs a fresh reload.
        setInterLoaded(false);
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        YLog.d("[AdvertAdaptergdt] Loading interstitial ad...");
        // The flag is cleared and the reload callback stored before the request, so only the
        // listener's answer can mark the ad loaded.
        setInterLoaded(false);
        setReloadInterCallback(callback);
        if (isNativeInterstitialAd()) {
            // A new loader is built each time with the current adSize and asked for one ad, which
            // onADLoaded reads as list.get(0).
            nativeExpressAD = new NativeExpressAD(activity, adSize, APP_ID, INTERSTITIAL_ID, adInterstitialListener);
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build();
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.loadAD(1);
        } else {
            // If the unified interstitial was never built or was destroyed, nothing is requested
            // and the reload callback gets no answer.
            if (interstitialADV2 != null) {
                interstitialADV2.loadFullScreenAD();
            }
        }
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Already initialized or no callback: returns silently, as in initInterstitialAd.
        if (isVideoInitialized() || null == initializeCallback) {
            return;
        }

        VIDEO_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_Gdt_VIDEO_ID);
        if (TextUtils.isEmpty(VIDEO_ID)) {
            initializeCallback.onInitializeFailed(5,0,"VIDEO_ID is null", getAdvertCode());
            return;
        }
        // Built with APP_ID from initSdk; loading starts only in reloadVideoAdvert.
        rewardVideoAD = new RewardVideoAD(activity, APP_ID, VIDEO_ID, videoListener);

        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d("[AdvertAdaptergdt] showVideoAdvert");
        // The loaded flag is set only by onVideoCached, so a video whose data has not finished
        // caching is refused with error code 2.
        if (!isVideoLoaded() || rewardVideoAD == null) {
        	callback.onAdError(2,"成功加载广告后再进行广告展示", getAdvertCode());
            return;
        }
        
        // An ad that was already shown cannot be shown twice; the loaded flag is cleared so the
        // caller must reload.
        if (rewardVideoAD.hasShown()) {
            setVideoLoaded(false);
        	callback.onAdError(2,"此条广告已经展示过，请再次请求广告后进行广告展示！", getAdvertCode());
            return;
        }

        // One-second margin before expiry, with the expiry read on the elapsedRealtime clock.
        // Example: expiry 50000 and now 49500 gives 49500 < 49000, false, so an error is sent; now
        // 48000 shows the ad.
        final long delta = 1000;
        if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
            rewardVideoAD.showAD();
        } else {
        	callback.onAdError(2,"激励视频广告已过期，请再次请求广告后进行广告展示！", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // The existing ad object is reused when present; it is rebuilt only when null, using the
        // current static ids.
        setReloadVideoCallback(reloadCallback);
        YLog.d("[AdvertAdaptergdt] reloadVideoAdvert");
        if (rewardVideoAD == null) {
            rewardVideoAD = new RewardVideoAD(activity, APP_ID, VIDEO_ID, videoListener);
        }
        // Cleared before loadAD so the flag is true only once onVideoCached fires for this
        // request.
        setVideoLoaded(false);
        rewardVideoAD.loadAD();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        // Runs initSdk first; if the adapter is already initialized this succeeds at once and the
        // splash starts straight away.
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String adChannel) {

                // The splash id is read from config on every show, not stored by an init method.
                SPLASH_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_Gdt_SPLASH_ID);
                if (TextUtils.isEmpty(SPLASH_ID)) {
                	callback.onAdError(5,"splash_id is null", getAdvertCode());
                    return;
                }

                // Seconds as a string, default "3"; a value that does not parse falls back to 3000
                // ms below.
                String fetchdelayStr = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowTime", "3");

                try {
                    fetchDelay = Integer.valueOf(fetchdelayStr).intValue() * 1000;
                } catch (NumberFormatException e) {
                    fetchDelay = 3 * 1000;
                    YLog.w("gdt fetchDelay exception, default data will be used");
                }
                YLog.d("[AdvertAdaptergdt] showSplashAdvert");
                // The splash is drawn into the activity's content view, the same view the
                // interstitial overlay uses.
                ViewGroup adContainer = activity.findViewById(android.R.id.content);
                // Listener calls map to callback events: dismissed sends 0, present sends 4,
                // clicked sends 2, and no ad sends error 3 with the SDK message; tick, exposure
                // and loaded send nothing.
                SplashAD splashAD = new SplashAD(activity, adContainer, APP_ID, SPLASH_ID, new SplashADListener() {

                    @Override
                    public void onADDismissed() {
                        callback.onEvent(0, getAdvertCode());
                    }

                    @Override
                    public void onADPresent() {
                        callback.onEvent(4, getAdvertCode());
                    }

                    @Override
                    public void onADClicked() {
                        callback.onEvent(2, getAdvertCode());
                    }

                    @Override
                    public void onADTick(long leftTime) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        YLog.d("[AdvertAdaptergdt] splashAD onNoAD, adError: " + adError.getErrorCode());
                        callback.onAdError(3, adError.getErrorMsg(), getAdvertCode());
                    }
                }, fetchDelay);

                // Loads and shows in one step; the outcome arrives only through the listener
                // above.
                splashAD.fetchAndShowIn(adContainer);
            }

            @Override
            public void onInitializeFailed(int adType, int error, String error_msg, String adChannel) {
                // An init failure reaches the splash caller as error 5 with the init message.
                callback.onAdError(5, error_msg, getAdvertCode());
            }
        });
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Already initialized or no callback: returns with no callback.
        if (isBannerInitialized() || null == initializeCallback) {
            return;
        }
        // The refresh interval is read before the banner id check, so it is set even when the id
        // turns out to be missing.
        refreshTime = Integer.valueOf(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdsRefreshInterval", "15"));
        BANNER_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_Gdt_BANNER_ID);

        if (TextUtils.isEmpty(BANNER_ID)) {
            initializeCallback.onInitializeFailed(5,0,"BANNERL_ID is null",getAdvertCode());
            return;
        }

        // When a banner view already exists, nothing is built and the initialize callback is not
        // called.
        if (null == bv) {
            bv = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, APP_ID, BANNER_ID);
            bv.setRefresh(refreshTime);
            bv.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    YLog.d("[AdvertAdaptergdt] BannerAD onNoAD, error code:" + adError.getErrorCode() + ", error message:" + adError.getErrorMsg());
                    // A failed load or refresh clears the flag, so showBanner reports an error
                    // until a later refresh succeeds.
                    setBannerLoaded(false);
                }

                @Override
                public void onADReceiv() {
                    YLog.d("[AdvertAdaptergdt] BannerAD onADReceiv ");
                    // Set on each received ad, including later automatic refreshes.
                    setBannerLoaded(true);
                }
            });
            // Loading starts here, at init, so a banner can be ready before the first showBanner.
            bv.loadAD();
            setBannerInitialized(true);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }

    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);
        // Only a received ad is attached; it is placed using the current align and then event 4 is
        // sent, otherwise error 0 with errorMsg.
        if (isBannerLoaded()) {
            YLog.d("[AdvertAdaptergdt] showBanner ");
            Yodo1BannerAlign.setYodo1BannerLayout(activity, bv, align);
            callback.onEvent(4, getAdvertCode());
        } else {
            callback.onAdError(0, errorMsg, getAdvertCode());
        }
    }


    @Override
    public void removeBanner(Activity activity) {
        // The flags are cleared before the view is destroyed, so showBanner reports an error until
        // the banner is initialised and loaded again.
        setBannerLoaded(false);
        setBannerInitialized(false);
        if (null != bv) {
            // Detached from the layout before destroy, then dropped so initBannerAd can build a
            // new view.
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bv);
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d( "[AdvertAdaptergdt] hideBanner ");
        // Only detaches the view; the view and its flags are kept, so showBanner can attach it
        // again without a reload.
        if (null != bv) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bv);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d( "[AdvertAdaptergdt] setBannerAlign align: " + align);
    }

    @Override
    public boolean hasLoadBanner(){
        return isBannerLoaded();
    }

    /**
     * Handles the native interstitial path: load results go to the reload callback, display events
     * to the interstitial callback.
     */
    private NativeExpressAD.NativeExpressADListener adInterstitialListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onNoAD(AdError adError) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onNoAD, " + adError.getErrorMsg());

            setInterLoaded(false);
            if (null != getReloadInterCallback()) {
                // Reload failure uses code 6 and passes on the SDK's own error code and message.
                getReloadInterCallback().onReloadFailed(6,adError.getErrorCode(),adError.getErrorMsg(),getAdvertCode());
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onADLoaded");
            setInterLoaded(true);
            if (nativeExpressADView != null) {
                // The previous ad's view is released before the new one replaces it.
                nativeExpressADView.destroy();
            }
            // onADClosed hides the overlay, so it is made visible again for the new ad.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            // Clears any view left from an earlier show so the next show finds the new view
            // without a parent.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // The reload callback is told of success after the new view is stored, so a show made
            // from inside that callback finds it.
            nativeExpressADView = list.get(0);
            if (null != getReloadInterCallback()) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onRenderFail");
            // Reported to the caller of show, not of reload, since rendering happens during show.
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onAdError(6,"Interstitial Ad onRenderFail",getAdvertCode());
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onADExposure");
            // Exposure sends event 4, the same event the splash sends on present.
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(4,getAdvertCode());
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onADClicked");
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(2,getAdvertCode());
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            YLog.d("[AdvertAdaptergdt] InterstitialAd onAdClose");
            // The overlay is emptied and hidden only if it holds a view; then event 0 is sent
            // whether or not it did.
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(0,getAdvertCode());
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

    };

    /**
     * Handles the unified interstitial path with the same event codes as the native listener: 4 on
     * exposure, 2 on click, 0 on close.
     */
    private UnifiedInterstitialADListener adInterstitialV2Listener = new UnifiedInterstitialADListener() {

        @Override
        public void onADReceive() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADReceive");

            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 interstitialADV@ id == " + INTERSTITIAL_V2_ID);

            // Marked loaded on receive, without waiting for onVideoCached.
            setInterLoaded(true);

            if (null != getReloadInterCallback()) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoCached() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onVideoCached");
        }

        @Override
        public void onNoAD(AdError adError) {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onNoAD, reason: " + adError.getErrorCode() + " " + adError.getErrorMsg());
            setInterLoaded(false);


            if (null != getReloadInterCallback()) {
                // Reload failure uses code 6, error code 0 and the SDK message.
                getReloadInterCallback().onReloadFailed(6,0,adError.getErrorMsg(),getAdvertCode());
            }
        }

        @Override
        public void onADOpened() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADOpened");
        }

        @Override
        public void onADExposure() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADExposure");
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(4,getAdvertCode());
            }
        }

        @Override
        public void onADClicked() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADClicked");
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(2,getAdvertCode());
            }
        }

        @Override
        public void onADLeftApplication() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            YLog.d("[AdvertAdaptergdt] InterstitialAdV2 onADClosed");
            if (null != getIntersititalCallback()) {
                getIntersititalCallback().onEvent(0,getAdvertCode());
            }
        }

    };

    /**
     * Rewarded video events: load results go to the reload callback, playback events to the video
     * callback.
     */
    private RewardVideoADListener videoListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
        }

        // Loaded is set here rather than in onADLoad, so showVideoAdvert waits until the video
        // data is cached.
        @Override
        public void onVideoCached() {
            setVideoLoaded(true);
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onVideoCached");
            if (null != getReloadVideoCallback()) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onADShow() {
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onADShow");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4,getAdvertCode());
            }
        }

        @Override
        public void onADExpose() {
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onADExpose");
        }

        @Override
        public void onReward() {
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onReward");

            if (getVideoCallback() != null) {
            	// Reward sends event 5; no other listener in this class sends that code.
            	getVideoCallback().onEvent(5,getAdvertCode());
            }
        }

        @Override
        public void onADClick() {
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onADClick");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2,getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete() {
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onVideoComplete");
        }

        @Override
        public void onADClose() {
            // Clearing the flag on close makes the next show wait for a new reload.
            setVideoLoaded(false);
            YLog.d("[AdvertAdaptergdt] RewardVideoAD onADClose");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0,getAdvertCode());
            }
        }

        @Override
        public void onError(AdError adError) {
            // Any SDK error clears the flag and is reported as a reload failure with code 6 and
            // the SDK's error code and message.
            setVideoLoaded(false);

            YLog.d("[AdvertAdaptergdt] RewardVideoAD onError, " + adError.getErrorMsg());
            if (null != getReloadVideoCallback()) {
                getReloadVideoCallback().onReloadFailed(6,adError.getErrorCode(),adError.getErrorMsg(),getAdvertCode());
            }
        }
    };

}
