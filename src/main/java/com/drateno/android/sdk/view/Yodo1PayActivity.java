/*
 * Builds the pay-type chooser from the launching intent's extras, hands the chosen type to
 * Yodo1PayHelper.startPay, then finishes. The product is read once in onCreate and kept in a field
 * because both the button handlers and onBackPressed report it. The game's extra string defaults
 * to empty and reaches startPay as read.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.kit.RR;

/**
 * The pay-type chooser: a button for each PayType value in the int array "pay_types" (Alipay and
 * WeChat when there is none). A choice pays the "ProductData" with the game's extra string
 * "game_extra" on the game's activity and closes the screen; back reports a cancel.
 */
public class Yodo1PayActivity extends Activity {
    private ProductData product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Any value other than landscape, including a missing extra, locks the screen to sensor
        // portrait.
        int orientation = extras.getInt("orientation", Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        product = (ProductData) extras.getSerializable("ProductData");
        final String extra = extras.getString("game_extra", "");
        int[] types = extras.getIntArray("pay_types");
        // Only a missing array falls back to the two defaults; an empty array gives a chooser with
        // no pay buttons.
        if (types == null) {
            types = new int[]{PayType.alipay.val(), PayType.wechat.val()};
        }

        setContentView(RR.layout(this, "drateno_pay_layout_choose"));
        TextView title = findViewById(RR.id(this, "drateno_pay_title"));
        title.setText(product.getProductName() + "  " + product.getPriceDisplay());
        LinearLayout list = findViewById(RR.id(this, "drateno_pay_types"));
        // Buttons follow the order of the pay_types array. A value that matches no PayType adds no
        // button, and a value listed twice adds two buttons.
        for (int value : types) {
            for (final PayType type : PayType.values()) {
                if (type.val() != value) {
                    continue;
                }
                Button button = new Button(this);
                button.setText(RR.stringTo(this, "drateno_string_pay_" + type.name()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payment starts on the game's activity from Yodo1Builder, not on this
                        // chooser, because the chooser finishes straight after the call.
                        Yodo1PayHelper.getInstance().startPay(Yodo1Builder.getInstance().getActivity(), type, product, extra);
                        finish();
                    }
                });
                list.addView(button);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Status 2 is reported as the cancel, with an empty message and no extra, before the
        // activity closes.
        Yodo1PayHelper.getInstance().purchased(2, "", product, null);
        super.onBackPressed();
    }
}
