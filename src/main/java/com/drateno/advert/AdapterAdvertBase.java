/*
 * Defines what each ad-network adapter implements, plus the per-adapter state the base keeps for
 * it. Subclasses provide the abstract lifecycle, init, load, show and banner methods. The base
 * only stores seven flags and five game callbacks behind plain getters and setters, with no logic
 * tying them together. Flags start false and callbacks start null, and each adapter instance has
 * its own copy, so a newly built adapter starts out unloaded.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * What every ad-network adapter does for the SDK, and the state each adapter keeps: the init and
 * load flags of each format and the game's callbacks of the ad being loaded or shown.
 */
public abstract class AdapterAdvertBase {

    /**
     * Readiness flags per format; the fields are private, so only their setters change them, and
     * they stay false until a caller sets them.
     */
    private boolean initialized;
    private boolean interInitialized;
    private boolean interLoaded;
    private boolean videoInitialized;
    private boolean videoLoaded;
    private boolean bannerInitialized;
    private boolean bannerLoaded;

    /**
     * The game's callbacks for the ad currently being loaded or shown; there is no banner reload
     * callback, and each setter replaces any earlier value.
     */
    private Yodo1AdCallback interstitialCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    private Yodo1AdCallback bannerCallback;

    /**
     * Network code; GameActivity uses it as the prefix of every line it prints for this adapter.
     */
    public abstract String getAdvertCode();

    public abstract String getSDKVesion();

    /**
     * Lifecycle hooks: one for the application and four for the activity.
     */
    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Each init answers through the callback it is given; GameActivity passes one shared callback
     * to all four.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback);

    /**
     * Abstract, so the answer comes from the subclass and is separate from the interLoaded flag
     * that the base stores.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    /**
     * Splash has a show method but no init, reload, flag or stored callback in this class.
     */
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void showBanner(Activity activity, Yodo1AdCallback callback);

    public abstract void removeBanner(Activity activity);

    public abstract void hideBanner(Activity activity);

    public abstract void setBannerAlign(Activity activity, int align);

    /**
     * Abstract as well, and separate from the bannerLoaded flag.
     */
    public abstract boolean hasLoadBanner();

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    public void setBannerInitialized(boolean bannerInitialized) {
        this.bannerInitialized = bannerInitialized;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    /**
     * The accessor names keep the Intersitital spelling, while the field is named
     * interstitialCallback.
     */
    public Yodo1AdCallback getIntersititalCallback() {
        return interstitialCallback;
    }

    public void setIntersititalCallback(Yodo1AdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }

    public Yodo1AdCallback getBannerCallback() {
        return bannerCallback;
    }

    public void setBannerCallback(Yodo1AdCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }
}
