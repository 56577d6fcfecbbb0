/*
 * Shows one of two two-field forms, chosen by a boolean extra, and posts the trimmed fields as
 * signed JSON to the order server. Both layouts use the same view ids, so first and second hold
 * the real name and ID number in the verify form, and the account and password in the convert
 * form. A successful answer sets a preference flag before finishing; a conversion also saves the
 * answer as an Account login. Every failure only updates the message view and leaves the form open
 * for another try.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account screen. With the extra "drateno_account_nameverified" it asks for the player's real
 * name and ID number; otherwise (the pay dialog's "drateno_account_guest_convert_pay") it turns
 * the guest into an account with a name and password. The server's yes is stored and the screen
 * finishes; a no or an empty field leaves a message on the screen.
 */
public class Yodo1AccountActivity extends Activity {
    private boolean nameVerify;
    private EditText first;
    private EditText second;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Read once here. The layout, the URL, the request fields and the flag stored on success
        // all branch on this one field, so they always match.
        nameVerify = getIntent().getBooleanExtra("drateno_account_nameverified", false);
        setContentView(RR.layout(this, nameVerify ? "drateno_account_nameverify" : "drateno_account_convert"));
        first = findViewById(RR.id(this, "drateno_account_first"));
        second = findViewById(RR.id(this, "drateno_account_second"));
        message = findViewById(RR.id(this, "drateno_account_message"));
        findViewById(RR.id(this, "drateno_account_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The time is stored when the form opens, not when verification succeeds.
        if (nameVerify) {
            // Pay does not open this form again within a day of the last showing.
            Yodo1SharedPreferences.put(this, "drateno_account_nameverified_time", System.currentTimeMillis());
        }
    }

    private void submit() {
        String firstText = first.getText().toString().trim();
        String secondText = second.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (firstText.isEmpty() || secondText.isEmpty()) {
            message.setText(RR.stringTo(this, "drateno_string_account_empty_field"));
            return;
        }
        // One timestamp feeds both data.timestamp and the sign. The sign is the MD5 of the text
        // payment followed by that timestamp; for timestamp 42 it is the MD5 of payment42.
        String timestamp = Long.toString(System.currentTimeMillis());
        JSONObject body = new JSONObject();
        JSONObject data = new JSONObject();
        String url;
        try {
            if (nameVerify) {
                url = Yodo1OPSBuilder.getInstance().getNameVerify();
                data.put("player_id", Yodo1ImpubicProtectHelper.getInstance().getPlayerId());
                data.put("real_name", firstText);
                data.put("id_number", secondText);
            } else {
                url = Yodo1OPSBuilder.getInstance().getGuestConvert();
                data.put("device_id", Yodo1GameUtils.getDeviceId(this));
                data.put("account", firstText);
                data.put("password", secondText);
            }
            data.put("timestamp", timestamp);
            body.put("sign", MD5EncodeUtil.MD5Encode("payment" + timestamp));
            body.put("data", data);
        } catch (JSONException e) {
            YLog.e("Yodo1AccountActivity, " + e.getMessage());
            return;
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBody(body.toString(), "application/json;charset=UTF-8");
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String answer = response.get();
                try {
                    // Only error_code 0 counts as success. A missing code reads as -1, and text
                    // that is not JSON takes the same path, so every refusal ends in onFailed.
                    if (new JSONObject(answer).optInt("error_code", -1) != 0) {
                        onFailed(what, response);
                        return;
                    }
                } catch (JSONException e) {
                    onFailed(what, response);
                    return;
                }
                // nameVerify is set only in onCreate, so here it still matches the form that was
                // submitted.
                if (nameVerify) {
                    Yodo1SharedPreferences.put(Yodo1AccountActivity.this, "drateno_account_nameverified", true);
                } else {
                    Yodo1SharedPreferences.put(Yodo1AccountActivity.this, "drateno_account_guest_isconvert", true);
                    // The server's raw answer text is what is saved as the user's account login
                    // data.
                    Yodo1AccountHelper.getInstance().saveUserInfoForOps(Yodo1AccountActivity.this, LoginType.Account, answer);
                }
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The text comes from Yodo1HttpManage's reading of the response. It covers
                // refusals routed here from onSucceed as well as failed connections.
                message.setText(Yodo1HttpManage.getInstance().getResponseObject(what, response).getMessage());
            }
        }, true);
    }
}
