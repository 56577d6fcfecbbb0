/*
 * Checks ProductData's JSON round trip and its priceDisplay text. getJson writes every field set
 * here, getProductData rebuilds a product from such a string, and the display string joins a
 * currency sign with the price. A plain Application is used, so no game activity is launched.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductDataTest {

    @Test
    public void jsonRoundTripAndPriceDisplay() {
        ProductData product = new ProductData("coin_pack");
        product.setOrderId("o1");
        product.setChannelFid("fid_coin_pack");
        product.setProductName("Coins");
        product.setProductPrice(6.0);
        product.setProductDesc("100 coins");
        product.setCurrency(ProductData.CURRENCY_EUR);
        product.setCoin(100);
        product.setexpiresTime(99L);
        product.setAutoRenewing(false);
        product.setDiscount(0.8);
        JSONObject json = product.getJson();
        // The display for EUR is "€" followed by the price's plain double text, so 6.0 gives
        // "€6.0".
        assertEquals("€6.0", json.optString("priceDisplay"));
        // Parsing getJson's output and writing it again gives the identical string.
        assertEquals(json.toString(), ProductData.getProductData(json.toString()).getJson().toString());
        // Input that is not JSON gives null, not an exception.
        assertNull(ProductData.getProductData("not json"));
        // If discount is missing from the JSON, the rebuilt product writes 0.
        assertEquals(0, ProductData.getProductData("{\"productId\":\"coin_pack\"}").getJson().optDouble("discount"), 0);

        ProductData cny = new ProductData("cny");
        cny.setProductPrice(6.0);
        // With no currency set, the display uses the ¥ sign.
        assertEquals("¥6.0", cny.getPriceDisplay());
        ProductData jpy = new ProductData("jpy");
        jpy.setProductPrice(120.0);
        jpy.setCurrency(ProductData.CURRENCY_JPY);
        assertEquals("$120.0", jpy.getPriceDisplay());
    }
}
