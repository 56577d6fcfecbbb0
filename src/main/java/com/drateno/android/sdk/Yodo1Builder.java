/*
 * Holds process-wide SDK state in one lazily created instance: the application, the current
 * activity, channel codes, SDK version and type, the game app key and a queue of unsubmitted order
 * ids. create(Application) reads the channel and version values from manifest meta-data and SDK
 * config, so the channel getters return null until it has run. The activity callbacks keep
 * mActivity pointing at the most recently created or resumed activity. The order queue is the same
 * object that Yodo1PaymentService loads, drains and refills.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Yodo1Builder {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static Yodo1Builder instance;

    private Activity mActivity;
    private Application mApplication;
    private String game_appkey;
    private String channelCode;
    private String publishChannelCode;
    private String SDKVersion;
    private String SDKTyoe;
    public boolean splashIsLaunch=false;
    /**
     * Shared with Yodo1PaymentService, whose Timer thread polls ids and offers failed ones back,
     * so a concurrent queue is used.
     */
    private Queue<String> localMissOrders = new ConcurrentLinkedQueue<>();

    private Yodo1Builder() {

    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public String getSDKTyoe() {
        return SDKTyoe;
    }

    public void setSDKTyoe(String SDKTyoe) {
        this.SDKTyoe = SDKTyoe;
    }

    public static Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public void create(Application application) {
        mApplication = application;
        // Meta-data takes priority; the config value is used only when the meta-data value is
        // missing or empty.
        publishChannelCode = Yodo1CommonUtils.getMetedataStr(application, "Yodo1ChannelCode");
        if(TextUtils.isEmpty(publishChannelCode)){
            publishChannelCode= Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH");
        }
        channelCode= Yodo1GameUtils.getConfigParameter("CHANNEL_CODE");
        YLog.i("Yodo1Builder.ChannelCode==" + channelCode);
        SDKVersion = Yodo1CommonUtils.getMetedataStr(application, "Yodo1SDKVersion");
        SDKTyoe = Yodo1CommonUtils.getMetedataStr(application, "Yodo1SDKType");
    }

    public Queue<String> getLocalMissOrders() {
        return localMissOrders;
    }

    public void onCreateActivity(Activity activity) {
        this.mActivity = activity;
    }
    /**
     * Resume also overwrites the reference, so returning to an activity makes it current again
     * after another one was destroyed and cleared.
     */
    public void onResumeActivity(Activity activity) {
        this.mActivity = activity;
    }
    /**
     * A destroy clears the stored activity only when it is that activity, and always resets
     * splashIsLaunch to false.
     */
    public void onDestroyActivity(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
        splashIsLaunch=false;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getGameAppkey() {
        return game_appkey;
    }

    public void setGameAppkey(String game_appkey) {
        this.game_appkey = game_appkey;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application mApplication) {
        this.mApplication = mApplication;
    }


    public String getChannelCode() {
        return channelCode;
    }
    public String getPublishChannelCode() {
        return publishChannelCode;
    }
}
