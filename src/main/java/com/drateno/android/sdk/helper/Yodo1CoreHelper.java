/*
 * A single lazily created instance receives application and activity lifecycle callbacks and fans
 * them out to the builder, the HTTP manager and the account, pay and share helpers, in a fixed
 * order per callback. Application setup runs only in the main process, but the exception handler
 * is set up in every process. Activity creation registers one config-update receiver, which may
 * open the name-verification screen, and activity destruction unregisters it. The instance also
 * tracks a foreground flag from onStart and onStop, and re-sends user, device and SDK-version
 * properties to the exception handler on every resume. It answers whether the user agreement needs
 * to be shown by comparing the versions stored on the device with the online ones.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.bugly.Yodo1ExceptionHandler;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.base.android.Yodo1BaseUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sensor.Yodo1SensorHelper;

import java.util.Iterator;
import java.util.Map;

public class Yodo1CoreHelper implements ILifecycle {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Yodo1CoreHelper instance = null;
    /**
     * Set when the receiver is registered in onCreate and cleared in onDestroy, so at most one
     * registration is held at a time.
     */
    private boolean hasRegistered = false;
    /**
     * True between an activity's onStart and onStop; this instance is shared, so any activity's
     * onStop clears it.
     */
    private boolean isForeground = false;
    /**
     * Each config-update broadcast re-runs the name-verification check, which may start the
     * account screen again.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            nameverified(context);
        }
    };

    public boolean isForeground() {
        return isForeground;
    }

    private Yodo1CoreHelper() {
    }

    public static Yodo1CoreHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1CoreHelper();
        }
        return instance;
    }

    /**
     * Properties are loaded before the pay helper's attach step runs; onCreateApplication loads
     * them again in the main process.
     */
    @Override
    public void attachBaseContextApplication(Application app, Context base) {
        Yodo1PropertiesUtils.getInstance().initProperties(app);
        Yodo1PayHelper.getInstance().attachBaseContextApplication(app, base);
    }

    /**
     * This and the next two memory and configuration callbacks reach only the pay helper.
     */
    public void onLowMemoryApplication(Application application) {
        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    public void onTrimMemoryApplication(Application application, int level) {
        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }

    public void onConfigurationChanged(Application application, Configuration config) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, config);
    }

    @Override
    public void onCreateApplication(Application application) {
        // The process name is compared with the package name, so helper processes (for example
        // "pkg:remote") skip the SDK setup below.
        String currentProcessName = SysUtils.getProcessName(application, android.os.Process.myPid());
        YLog.d("Yodo1CoreHelper, onCreateApplication start, the time is " + System.currentTimeMillis());
        // Only initialize the SDK in the main process
        if (application.getPackageName().equals(currentProcessName)) {
            long beginTime = System.currentTimeMillis();
            // The application is handed to the builder before properties are loaded and before
            // create, and the helpers are set up after create.
            Yodo1Builder.getInstance().setApplication(application);
            Yodo1PropertiesUtils.getInstance().initProperties(application);
            Yodo1Builder.getInstance().create(application);
            Yodo1AccountHelper.getInstance().onCreateApplication(application);
            Yodo1PayHelper.getInstance().onCreateApplication(application);
            Yodo1ShareHelper.getInstance().onCreateApplication(application);
            // The measured time covers the builder and the three helpers only; the sensor init is
            // not included.
            long time = System.currentTimeMillis() - beginTime;
            Yodo1SensorHelper.getInstance().init(application);
            YLog.d("Yodo1CoreHelper, onCreateApplication end, the time is " + time);
        }
        // Runs outside the process check, so crash reporting is also set up in secondary
        // processes.
        Yodo1ExceptionHandler.getInstance().initSdk(application);
    }

    /**
     * Reads the app key that initSDK stores in the builder. The callback's first argument is true
     * when the agreement should be shown, followed by the limit age and the term and privacy
     * links.
     */
    public void queryUserAgreementHasUpdate(final Activity activity, final Yodo1QueryUserAgreementCallback callback) {
        String appkey = Yodo1Builder.getInstance().getGameAppkey();
        Yodo1UIHelper.getInstance().getOnlineUserConsent(appkey, activity, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String term, String term_version, String privacy, String privacy_version) {
                String local_terms_version = Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT);
                String local_privacy_version = Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT);
                YLog.d("Yodo1Core queryOnlineUserConsent open_switch: " + open_switch);
                YLog.d("Yodo1Core queryOnlineUserConsent age: " + age);
                YLog.d("Yodo1Core queryOnlineUserConsent limitAge: " + limitAge);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_term: " + term);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_privacy: " + privacy);
                YLog.d("Yodo1Core queryOnlineUserConsent license_term_version: " + term_version);
                YLog.d("Yodo1Core queryOnlineUserConsent license_privacy_version: " + privacy_version);
                // Decision: switch off gives false. Both stored versions present and equal to the
                // online ones gives false. Otherwise it gives true and the online versions and
                // links are stored. Example: stored terms "2", privacy "3", online "2" and "4"
                // gives true and stores "2" and "4", so the next call gives false.
                if (open_switch) {
                    if (!TextUtils.isEmpty(local_terms_version) && !TextUtils.isEmpty(local_privacy_version)) {
                        if (local_terms_version.equals(term_version) && local_privacy_version.equals(privacy_version)) {
                            if (callback != null) {
                                callback.onResult(false, limitAge, term, privacy);
                            }
                        } else {
                            // Versions are stored only inside the null check, so with a null
                            // callback nothing is saved and later calls still see the old
                            // versions.
                            if (callback != null) {
                                callback.onResult(true, limitAge, term, privacy);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, term_version);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK, term);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, privacy_version);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK, privacy);
                            }
                        }
                    } else {
                        // Runs on first use, or whenever either stored version is empty.
                        if (callback != null) {
                            callback.onResult(true, limitAge, term, privacy);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, term_version);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK, term);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, privacy_version);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK, privacy);
                        }
                    }
                } else {
                    // With the switch off, the stored versions are left as they are.
                    if (callback != null) {
                        callback.onResult(false, limitAge, term, privacy);
                    }
                }
            }
        });
    }

    /**
     * The app key is set in the builder first; the OPS builder also takes the builder's publish
     * channel code, and the region code is passed through unchanged.
     */
    public void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.d("Yodo1CoreHelper, initSDK call ...");
        Yodo1Builder.getInstance().setGameAppkey(appKey);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        Yodo1OPSBuilder.getInstance().create(activity, appKey, regionCode, Yodo1Builder.getInstance().getPublishChannelCode());
        Yodo1ImpubicProtectHelper.getInstance().init(appKey);
    }

    public void setPrivacy(Yodo1Privacy info) {

    }

    /**
     * Runs from the broadcast receiver; the switch comes from the online config utilities.
     */
    private void nameverified(Context context) {
        boolean nameverified = YOnlineConfigUtils.isTrunOnNameVerified();
        YLog.d("NameVerified  实名制开启： " + nameverified);

        if (nameverified) {
            // The builder's current activity is used three times without a null check, both for
            // the intent and for the orientation it passes to the account screen.
            Intent intent = new Intent(Yodo1Builder.getInstance().getActivity(), Yodo1AccountActivity.class);
            intent.putExtra("orientation", Yodo1Builder.getInstance().getActivity().getResources().getConfiguration().orientation);
            intent.putExtra("drateno_account_nameverified", true);
            intent.putExtra("drateno_account_nameverified_init", true);
            Yodo1Builder.getInstance().getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        YLog.d("Yodo1CoreHelper, " + " " + activity.getClass().getName() + "'s onCreate start, the time is " + System.currentTimeMillis());
        // HTTP and the builder are set up for this activity before the account, pay and share
        // helpers get onCreate.
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1Builder.getInstance().onCreateActivity(activity);
        // Only the first created activity registers; later activities are skipped until onDestroy
        // clears the flag.
        if (!hasRegistered) {
            hasRegistered = true;
            IntentFilter filter = new IntentFilter(Yodo1OnlineConfig.ACTION_CONFIG_UPDATED);
            // The overload that takes flags exists from API 26. RECEIVER_NOT_EXPORTED stops
            // broadcasts from other apps from reaching the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(myReceiver, filter);
            }
        }

        Yodo1AccountHelper.getInstance().onCreate(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);
        YLog.d("Yodo1CoreHelper, " + " " + activity.getClass().getName() + "'s onCreate end, the time is " + System.currentTimeMillis());
    }

    @Override
    public void onStart(Activity activity) {
        isForeground = true;
    }

    @Override
    public void onResume(Activity activity) {
        YLog.d("Yodo1CoreHelper, " + " " + activity.getClass().getName() + "'s onResume call ...");
        // The builder is told first, then the helpers, then tracking properties are refreshed.
        Yodo1Builder.getInstance().onResumeActivity(activity);
        Yodo1AccountHelper.getInstance().onResume(activity);
        Yodo1PayHelper.getInstance().onResume(activity);
        Yodo1ShareHelper.getInstance().onResume(activity);
        // Because this runs on every resume, a changed player id or channel reaches the exception
        // handler the next time any activity resumes.
        updateTrack(activity);
    }

    /**
     * Sets the user id and channel, then adds string properties, including two brace-wrapped maps
     * that map each analytics or channel adapter key to its SDK version.
     */
    private void updateTrack(final Activity activity) {
        Yodo1ExceptionHandler exceptionHandler = Yodo1ExceptionHandler.getInstance();

        // The user returned by the user center is dereferenced without a null check.
        exceptionHandler.setUserId(activity, Yodo1UserCenter.getUser().getPlayerId());
        Yodo1Builder builder = Yodo1Builder.getInstance();
        exceptionHandler.setChannel(activity, builder.getChannelCode());

        exceptionHandler.addSuperProperties(activity, "ChannelCode", builder.getChannelCode());
        exceptionHandler.addSuperProperties(activity, "SdkInfo", builder.getSDKTyoe() + "," + builder.getSDKVersion());
        exceptionHandler.addSuperProperties(activity, "CountryCode", Yodo1GameUtils.getCountryCode());
        exceptionHandler.addSuperProperties(activity, "DeviceId", Yodo1GameUtils.getDeviceId(activity));
        exceptionHandler.addSuperProperties(activity, "IMEI", Yodo1BaseUtils.getIMEI(activity));
        // The ad-id lookup may throw; the exception is ignored so the analytics and channel
        // properties are still added.
        try {
            exceptionHandler.addSuperProperties(activity, "GAID", Yodo1DeviceUtils.getGoogleAdId(activity));
        } catch (Exception e) {}
        Map<String, AdapterAnalyzeBase> analyzeBaseMap = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Each entry is written as "key":"version" in quotes, taken from the adapter map's
        // iteration order. An empty map gives the string "{}".
        StringBuilder sb = new StringBuilder("{");
        Iterator<Map.Entry<String, AdapterAnalyzeBase>> iteratorAnalyze = analyzeBaseMap.entrySet().iterator();
        Map.Entry<String, AdapterAnalyzeBase> entryAnalyze;
        while (iteratorAnalyze.hasNext()) {
            entryAnalyze = iteratorAnalyze.next();
            sb.append("\"");
            sb.append(entryAnalyze.getKey());
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(entryAnalyze.getValue().getSDKVesion());
            sb.append("\"");
            sb.append(",");
        }
        sb.append("}");
        exceptionHandler.addSuperProperties(activity, "AnalyticsInfo", sb.toString());

        // Built the same way as the analytics string, from every channel adapter's SDK version.
        Map<String, ChannelAdapterBase> channelAdapterBaseMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        sb = new StringBuilder("{");
        Iterator<Map.Entry<String, ChannelAdapterBase>> iteratorChannel = channelAdapterBaseMap.entrySet().iterator();
        Map.Entry<String, ChannelAdapterBase> entry;
        while (iteratorChannel.hasNext()) {
            entry = iteratorChannel.next();
            sb.append("\"");
            sb.append(entry.getKey());
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(entry.getValue().getSDKVersion());
            sb.append("\"");
            sb.append(",");
        }
        sb.append("}");
        exceptionHandler.addSuperProperties(activity, "ChannelsInfo", sb.toString());
    }

    @Override
    public void onPause(Activity activity) {
        // Unlike onResume, the builder is not notified here.
        YLog.d("Yodo1CoreHelper, " + " " + activity.getClass().getName() + "'s onPause call ...");
        Yodo1AccountHelper.getInstance().onPause(activity);
        Yodo1PayHelper.getInstance().onPause(activity);
        Yodo1ShareHelper.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }
    @Override
    public void onStop(Activity activity) {
        isForeground = false;
        // Every stop also tells the protect helper to pause the game.
        Yodo1ImpubicProtectHelper.getInstance().pauseGame();
    }

    @Override
    public void onDestroy(Activity activity) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onDestroy call ...");
        // HTTP and online config are torn down on every activity's destroy, not only the last one.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().onDestroy();
        Yodo1Builder.getInstance().onDestroyActivity(activity);
        Yodo1AccountHelper.getInstance().onDestroy(activity);
        Yodo1PayHelper.getInstance().onDestroy(activity);
        Yodo1ShareHelper.getInstance().onDestroy(activity);
        // The flag is cleared before unregistering so the next onCreate registers again.
        // unregisterReceiver throws if this activity did not register the receiver, and that
        // exception is ignored.
        if (hasRegistered) {
            hasRegistered = false;
            try {
                activity.unregisterReceiver(myReceiver);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onActivityResult call ...");
        // Results go to pay first, then account, then share.
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AccountHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onNewIntent call ...");
        Yodo1AccountHelper.getInstance().onNewIntent(activity, intent);
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        Yodo1ShareHelper.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onRequestPermissionsResult call ...");
    }

    /**
     * Only the pay helper receives back presses.
     */
    public void onBackPressed(Activity activity) {
        Yodo1PayHelper.getInstance().onBackPressed(activity);
    }
}
