/*
 * Wraps the Yodo1SensorsDataAPI analytics client as a lazily created singleton. init must run
 * first. It reads a debug switch and a debug endpoint from the app's manifest metadata and starts
 * the client with either that endpoint or the built-in release endpoint. It then registers app and
 * SDK properties shared by all events and tracks a startup event. The tracking, identity and
 * profile methods check the static isInit flag first; before init they only log and return, or
 * return an empty string, so early calls are dropped rather than queued.
 */
package com.drateno.sensor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;
import com.sensorsdata.analytics.android.minisdk.util.JSONUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sensorData 数据统计工具类
 */
public class Yodo1SensorHelper {
    private static final String TAG = "[Yodo1SensorHelper] ";
    private static Yodo1SensorHelper instance;
    /**
     * Static, so it does not depend on any instance; init sets it once and nothing shown resets
     * it, so init takes effect only once.
     */
    private static boolean isInit = false;
    /**
     * Filled by init from the manifest before getDataUrl runs, because getDataUrl reads it.
     */
    private boolean debug = false;
    /**
     * Debug endpoint from the manifest metadata; it stays empty unless debug is on.
     */
    private String url = null;
    /**
     * Default endpoint, used whenever debug is off or no debug URL is configured.
     */
    private String releaseUrl = "https://analytics-sink.example/sa?project=production&token=YOUR_SENSORS_TOKEN";

    private Yodo1SensorHelper() {
    }

    /**
     * 获取sensor data 测试上报数据地址
     */
    private String getDataUrl(Context context) {
        // Returns the Y_SDK_SENSORS_DEBUG_URL metadata value only when debug is already true. With
        // no metadata bundle, no package info or debug off it returns an empty string, which init
        // treats as "use the release endpoint".
        YLog.d(TAG + "The getDataUrl method is called...");
        String url = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(SysUtils.getPackageName(context),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (null == metaData) {
                YLog.d(TAG + "The metaData is null，miss sensor url ");
                url = "";
                return url;
            }

            if (debug) {
                url = metaData.getString("Y_SDK_SENSORS_DEBUG_URL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d(TAG + "getDataUrl NameNotFoundException  e ： " + e.getMessage());
        }
        return url;
    }

    /**
     * 获取sensor data 调试上报数据状态
     */
    private boolean getDebugState(Context context) {
        // Reads the Y_SDK_SENSORS_DEBUG_SWITCH boolean from application metadata and falls back to
        // false when the key, the metadata bundle or the package info is missing.
        YLog.d(TAG + "The getDebugState method is called...");
        boolean isDebug = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(SysUtils.getPackageName(context),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (null == metaData) {
                YLog.d(TAG + "The metaData is null，sensor turn off debug ");
                isDebug = false;
                return isDebug;
            }
            isDebug = metaData.getBoolean("Y_SDK_SENSORS_DEBUG_SWITCH", false);
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d(TAG + "getDebugState NameNotFoundException  e ： " + e.getMessage());
        }

        return isDebug;
    }

    /**
     * 单例
     * 神策数据统计工具类
     */
    public static Yodo1SensorHelper getInstance() {
        // Created on first call; the constructor is private, so this is the only way to get the
        // helper.
        if (instance == null) {
            instance = new Yodo1SensorHelper();
        }
        return instance;
    }

    /**
     * 注册应用所有事件都公用字段
     * 需要SensorsData 初始化成功之后调用
     */
    private void registerSuperProperties(Context context) {

        // The client must already exist, because the properties are registered on its shared
        // instance.
        if (!isInit) {
            YLog.d(TAG + "sensor 没有初始化 无法registerSuperProperties ");
            return;
        }
        Log.d(TAG, " registerSuperProperties  is call ");
        try {
            JSONObject superProperties = new JSONObject();

            // Each value is joined to an empty string, so a null from a helper is stored as the
            // text "null" and the key is still present.
            superProperties.put("gameName", "" + SysUtils.getAppName(context));
            superProperties.put("gameVersion", "" + SysUtils.getVersionName(context));
            superProperties.put("gameBundleId", "" + SysUtils.getPackageName(context));

            superProperties.put("sdkType", "" + Yodo1SdkUtils.getSdkType(context));
            superProperties.put("sdkVersion", "" + Yodo1SdkUtils.getSdkVersion(context));
            superProperties.put("masVersion", "" + Yodo1SdkUtils.getMasSdkVersion(context));


            String channelCode;
            // The Yodo1ChannelCode manifest value takes priority; the CHANNEL_CODE_PUBLISH basic
            // config value is used only when that value is empty or absent.
            if (!TextUtils.isEmpty(Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode"))) {
                channelCode = "" + Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode");
            } else {
                channelCode = "" + Yodo1PropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE_PUBLISH");
            }
            superProperties.put("publishChannelCode", channelCode);
            String dataJson = superProperties.toString();

            Log.i(TAG, " registerSuperProperties content :\n" + JSONUtils.formatJson(dataJson));

            Yodo1SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception e) {
            // A failure here is only logged, so init still goes on to track the startup event.
            YLog.d(TAG + " registerSuperProperties  Exception e : " + e.getMessage());
        }
    }

    /**
     * Records the startup event with the current epoch time in milliseconds, stored as a string.
     * It goes through track, so the isInit guard and null checks there apply.
     */
    private void trackAppStartup() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("startTime", "" + System.currentTimeMillis());
            track("startup", properties);
            YLog.d(TAG + " track event : startup");
        } catch (JSONException e) {
            YLog.d(TAG + " track startup error to sensor : " + e.getMessage());
        }
    }

    public String getAnonymousId() {
        // Before init this returns an empty string rather than null.
        if (!isInit) {
            YLog.d(TAG + "getAnonymousId fail : sensor 没有初始化 无法记录用户属性");
            return "";
        }
        return Yodo1SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    public String getLoginId() {
        if (!isInit) {
            YLog.d(TAG + "getLoginId fail : sensor 没有初始化 无法记录用户属性");
            return "";
        }
        return Yodo1SensorsDataAPI.sharedInstance().getLoginId();
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        // Repeated calls are ignored, so metadata is read and the client is configured only on the
        // first call.
        if (isInit) {
            Log.d(TAG, "sensor 禁止多次初始化 ");
            return;
        }
        // Set before the client is created, so registerSuperProperties and trackAppStartup below
        // pass their isInit checks.
        isInit = true;
        Log.d(TAG, "The sensor init is called...");
        // The order matters here: getDataUrl returns a URL only when debug has already been set to
        // true.
        debug = getDebugState(context);
        url = getDataUrl(context);
        String dataUrl = this.releaseUrl;
        Yodo1SensorsDataAPI.DebugMode debugMode = Yodo1SensorsDataAPI.DebugMode.DEBUG_OFF;
        // Example: with the switch on and a debug URL set, events go to that URL with
        // DEBUG_AND_TRACK. With the switch on and no URL, they go to the release URL, still with
        // DEBUG_AND_TRACK. With the switch off, they go to the release URL with DEBUG_OFF.
        if (debug) {
            if (TextUtils.isEmpty(url)) {
                dataUrl = this.releaseUrl;
                Log.d(TAG, " 神策功能debug状态 ：true    数据接收地址1 = " + dataUrl);
            } else {
                dataUrl = url;
                Log.d(TAG, " 神策功能debug状态 ：true    数据接收地址2 ： " + dataUrl);
            }

            debugMode = Yodo1SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
        } else {
            Log.d(TAG, " 神策功能debug状态 ：false    数据接收地址 ： " + dataUrl);
        }
        // Creates the client's shared instance; every later no-argument sharedInstance() call
        // depends on this having run.
        Yodo1SensorsDataAPI.sharedInstance(context, dataUrl, debugMode);
        registerSuperProperties(context);
        trackAppStartup();
    }

    /**
     * 用户登录以后 更换身份
     */
    public void login(String loginId) {
        if (!isInit) {
            YLog.d(TAG + "login fail : sensor 没有初始化 无法记录用户属性");
            return;
        }
        // Switches the client's identity to loginId.
        Yodo1SensorsDataAPI.sharedInstance().login(loginId);
    }

    /**
     * 注销
     */
    public void loginOut() {
        if (!isInit) {
            YLog.d(TAG + "loginOut fail : sensor 没有初始化 无法记录用户属性");
            return;
        }
        Yodo1SensorsDataAPI.sharedInstance().logout();
    }

    /**
     * 生命周期 管理  暂时暂停
     */
    public void onDestroy() {
        // Only logs; nothing here shuts down or flushes the client.
        YLog.d(TAG + "The onDestroy of  method is called...");
    }

    /**
     * 建立用户体系后，绑定用户属性
     */
    public void profileSet(JSONObject properties) {
        if (!isInit) {
            YLog.d(TAG + "profileSet fail : sensor 没有初始化 无法记录用户属性");
            return;
        }
        try {
            // A null properties object is logged and skipped; exceptions from the client are
            // caught and only logged.
            if (properties != null) {
                Yodo1SensorsDataAPI.sharedInstance().profileSet(properties);
            } else {
                YLog.d(TAG + "profileSet fail : properties is null  ");

            }
        } catch (Exception e) {
            YLog.d(TAG + " profileSet  Exception e : " + e.getMessage());
        }
    }

    /**
     * 对事件进行追踪，并绑定事件属性
     *
     * @param properties 事件属性
     */
    public void track(String eventId, JSONObject properties) {
        if (!isInit) {
            YLog.d(TAG + "sensor 没有初始化 无法track eventId ： " + eventId);
            return;
        }
        try {
            // An event with an empty name or null properties is dropped with only a log line, so a
            // caller that wants an event with no properties must pass an empty JSONObject.
            if (TextUtils.isEmpty(eventId) || properties == null) {
                YLog.d(TAG + " eventId is null or properties is null ");
                return;
            }
            Yodo1SensorsDataAPI.sharedInstance().track(eventId, properties);
        } catch (Exception e) {
            YLog.d(TAG + " track  Exception e : " + e.getMessage());
        }
    }

}
