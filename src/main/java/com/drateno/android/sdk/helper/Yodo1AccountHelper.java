/*
 * Keeps the current player in the shared Yodo1UserCenter user and keeps a JSON copy in
 * preferences. loginByPayChannel only asks the server for the device's user and hands the body to
 * its callback. Nothing is kept until that body is passed to saveUserInfoForOps, which fills the
 * user and stores it under KEY_USER. onCreateApplication reads the stored copy back at start
 * through the same fillUser. okData reads the server answers here and in Yodo1UIHelper.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's account: the quiet login through a pay channel and the user kept in
 * Yodo1UserCenter and in preferences.
 */
public class Yodo1AccountHelper {
    /**
     * Written by saveUserInfoForOps, read by onCreateApplication.
     */
    private static final String KEY_USER = "drateno_account_user";
    private static Yodo1AccountHelper instance = null;

    private Yodo1AccountHelper() {
    }

    public static Yodo1AccountHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    /**
     * Puts the user stored by the last login back into Yodo1UserCenter (a guest when none is stored).
     */
    public void onCreateApplication(Application application) {
        String stored = Yodo1SharedPreferences.getString(application, KEY_USER);
        try {
            // When nothing is stored, "{}" is parsed, and fillUser turns that into a guest since
            // player_id is absent.
            JSONObject json = new JSONObject(TextUtils.isEmpty(stored) ? "{}" : stored);
            // login_type is stored as the enum name, so valueOf turns it back; without it the type
            // stays null.
            fillUser(json, json.has("login_type") ? LoginType.valueOf(json.getString("login_type")) : null);
        } catch (JSONException e) {
            YLog.e("Yodo1AccountHelper, bad stored user: " + e.getMessage());
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * fillUser sets the login flag from whether player_id is present, so a guest is a user filled
     * without a player_id.
     */
    public boolean isGuest() {
        return !Yodo1UserCenter.isLogin();
    }

    /**
     * Asks the order server for the device's user. showUi and mode are the caller's wishes for a
     * visible login; this quiet login shows nothing either way.
     */
    public void loginByPayChannel(Activity activity, boolean showUi, String payChannelCode, String mode, final Yodo1OpsCallback callback) {
        YLog.i("Yodo1AccountHelper, loginByPayChannel " + payChannelCode + ", mode = " + mode);
        String deviceId = Yodo1GameUtils.getDeviceId(activity);
        String url = Yodo1OPSBuilder.getInstance().getLogin() + "?channel_code=" + payChannelCode
                + "&device_id=" + deviceId + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + deviceId);
        Request<String> request = NoHttp.createStringRequest(url);
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String body = response.get();
                // Success needs error_code 0 and a data object; any other code or a non-JSON body
                // reports Failed, still handing the body on as msg.
                boolean ok = okData(body) != null;
                callback.onResult(ok ? Yodo1OpsCallback.ResultCode.Success : Yodo1OpsCallback.ResultCode.Failed, body);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, response.get());
            }
        }, true);
    }

    /**
     * Logs in the user of a successful login answer; any other msg changes nothing.
     */
    public void saveUserInfoForOps(Activity activity, LoginType loginType, String msg) {
        JSONObject data = okData(msg);
        // A Failed body, or a data object without player_id, leaves both the user and the stored
        // copy as they were.
        if (data == null || !data.has("player_id")) {
            YLog.w("Yodo1AccountHelper, no user in " + msg);
            return;
        }
        // The user is filled first and then read back, so the stored copy holds exactly what was
        // set; a missing ops_uid or nick_name becomes an empty string through optString.
        fillUser(data, loginType);
        User user = Yodo1UserCenter.getUser();
        JSONObject stored = new JSONObject();
        try {
            stored.put("player_id", user.getPlayerId());
            stored.put("ops_uid", user.getOpsUid());
            stored.put("nick_name", user.getNickName());
            stored.put("login_type", user.getLoginType().name());
        } catch (JSONException e) {
            YLog.e("Yodo1AccountHelper, " + e.getMessage());
        }
        // Only these four keys are stored, the ones fillUser reads back at the next start.
        Yodo1SharedPreferences.put(activity, KEY_USER, stored.toString());
    }

    /**
     * Overwrites every field, so an empty object resets the shared user to a guest.
     */
    private void fillUser(JSONObject json, LoginType loginType) {
        User user = Yodo1UserCenter.getUser();
        user.setPlayerId(json.optString("player_id"));
        user.setOpsUid(json.optString("ops_uid"));
        user.setNickName(json.optString("nick_name"));
        user.setLoginType(loginType);
        // Presence alone counts: a player_id of "" still marks the user as logged in.
        user.setIsLogin(json.has("player_id"));
    }

    /**
     * The "data" object of a server answer with error_code 0, else null.
     */
    static JSONObject okData(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return json.optInt("error_code", -1) == 0 ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
