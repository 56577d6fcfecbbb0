package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * The user agreement: the server's switch, ages, links and versions, and the preference keys
 * under which the versions and links the player has seen are kept.
 */
public class Yodo1UIHelper {
    public static final String TERMSAGREEMENT = "drateno_terms_version";
    public static final String TERMSAGREEMENT_LINK = "drateno_terms_link";
    public static final String PLOICYAGREEMENT = "drateno_privacy_version";
    public static final String PLOICYAGREEMENT_LINK = "drateno_privacy_link";

    private static Yodo1UIHelper instance = null;

    private Yodo1UIHelper() {
    }

    public static Yodo1UIHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1UIHelper();
        }
        return instance;
    }

    /**
     * Calls back on the main thread; the switch is off and the values empty when the server
     * cannot be reached or refuses.
     */
    public void getOnlineUserConsent(String appkey, Activity activity, final Yodo1UserContentCallback callback) {
        String url = Yodo1OPSBuilder.getInstance().getUserConsent() + "?game_appkey=" + appkey
                + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + appkey);
        Yodo1HttpManage.getInstance().connect(0, NoHttp.createStringRequest(url), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                answer(Yodo1AccountHelper.okData(response.get()));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                answer(null);
            }

            private void answer(JSONObject data) {
                if (data == null) {
                    YLog.w("Yodo1UIHelper, no user consent from the server");
                    data = new JSONObject();
                }
                callback.onResult(data.optBoolean("open_switch"), data.optInt("age"), data.optInt("limit_age"),
                        data.optString("term"), data.optString("term_version"),
                        data.optString("privacy"), data.optString("privacy_version"));
            }
        }, true);
    }
}
