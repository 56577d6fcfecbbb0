/*
 * Plays the game side of the SDK: it forwards every lifecycle call to Yodo1CoreHelper, starts the
 * SDK in onCreate, and offers one public method per job for ExampleRunner to call. Each job calls
 * the SDK with this activity or a local callback as listener, so answers come back through the
 * overrides below. Every callback writes exactly one line through print, and some jobs also print
 * directly. printed is the list ExampleRunner counts to know that a job has answered. purchased
 * stores the order id that askOrderServer later queries, so buyGold has to run first.
 */
package com.drateno.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.android.ops.payment.GeneratorOrderBean;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.sensor.Yodo1SensorHelper;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The example game's Activity: it hands each of its callbacks to the SDK, starts the SDK with the
 * game's app key, and has a method per job that prints what each SDK callback returns.
 */
public class GameActivity extends Activity implements Yodo1PurchaseListener, Yodo1QueryUserAgreementCallback,
        Yodo1ShareCallback, SyncPayResultListener, Yodo1OpsCallback {
    /**
     * Passed to initSDK in onCreate, set as the order bean's app key, and used by ExampleRunner
     * when it reloads the online config.
     */
    public static final String APP_KEY = "example_app_key";
    public static final String REGION_CODE = "CN";
    /** What the game printed, in order. */
    public final List<String> printed = new ArrayList<>();
    /**
     * Written by purchased and read by askOrderServer and callBack; it stays null until a purchase
     * answer has arrived.
     */
    private String lastOrderId;

    /**
     * Every answer goes through here, so each line both reaches the console and adds one to the
     * count that ExampleRunner waits on.
     */
    private void print(String line) {
        System.out.println("[game] " + line);
        printed.add(line);
    }

    /**
     * Passes this twice, as context and as the callback, so the answer arrives in the
     * four-argument onResult.
     */
    public void queryUserAgreement() {
        Yodo1CoreHelper.getInstance().queryUserAgreementHasUpdate(this, this);
    }

    /**
     * Prints one line at once and one more when purchased is called, which is why ExampleRunner
     * expects two lines from this job.
     */
    public void buyGold() {
        Yodo1PayHelper pay = Yodo1PayHelper.getInstance();
        pay.init(this, this);
        print("pay types " + pay.getPayTypeList(this) + ", wechat pays through " + pay.getPayChannelCode(this, PayType.wechat));
        // The only pay type offered is PayType.channel, for the same gold_60 product that
        // askOrderServer puts in its order bean.
        pay.pay(this, Collections.singletonList(PayType.channel), "gold_60", 0, "level-3", true);
    }

    /**
     * Sends two requests, whose answers print through callBack and through the onResult that takes
     * a ResultCode, giving this job's two lines.
     */
    public void askOrderServer() {
        // lastOrderId holds whatever the last purchased call stored, or null if there was none.
        PaymentHelper.getInstance().netQueryPayResult(lastOrderId, null, this);
        GeneratorOrderBean bean = new GeneratorOrderBean();
        bean.setAppKey(APP_KEY);
        bean.setProductId("gold_60");
        PaymentHelper.getInstance().generatOrderId(bean, this);
    }

    /**
     * Five requests answered through queryProductInfo, restorePurchased, querySubscriptions,
     * inAppVerifyPurchased and queryMissOrder, each printing once, which gives the five lines
     * ExampleRunner waits for.
     */
    public void queryProducts() {
        Yodo1PayHelper pay = Yodo1PayHelper.getInstance();
        pay.requestProductInfo(this, null);
        pay.restorePurchase(this);
        pay.querySubscriptions(this);
        pay.inAppVerify(this);
        pay.queryMissOrder(this);
    }

    public void sharePoster() throws Exception {
        // Copies the bundled asset into the files directory because the poster and share calls
        // take a file path; REPLACE_EXISTING lets a second run overwrite the earlier copy instead
        // of failing.
        File picture = new File(getFilesDir(), "level_3.png");
        try (InputStream in = getAssets().open("drateno_share_picture.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // info carries the same picture path, logo, icon, link and text as the getYodo1Poster call
        // below, so both calls get identical inputs.
        ChannelShareInfo info = new ChannelShareInfo();
        info.setshareplatform(Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue());
        info.setNeedCompositeImg(true);
        info.setImgPath(picture.getPath());
        info.setQrShareLogo("drateno_share_logo.png");
        info.setIconName("drateno_share_icon.png");
        info.setShareUrl("https://example.com/game");
        info.setQrText("I reached level 3!");
        String poster = Yodo1ShareHelper.getInstance().getYodo1Poster(this, picture.getPath(), "drateno_share_logo.png",
                "drateno_share_icon.png", "https://example.com/game", "I reached level 3!", Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        // File.length returns 0 when no file exists at the path, so a 0-byte report means nothing
        // was written there.
        print("poster " + poster + " (" + new File(poster).length() + " bytes)");
        // Answers through the three-argument onResult, the second of this job's two lines.
        Yodo1ShareHelper.getInstance().share(this, info, this);
    }

    /**
     * The print runs before the method returns, giving the single line ExampleRunner expects;
     * JSONObject.put is the reason the method declares Exception.
     */
    public void trackLevel() throws Exception {
        Yodo1SensorHelper sensor = Yodo1SensorHelper.getInstance();
        sensor.login("player-42");
        sensor.track("level_up", new JSONObject().put("level", 3));
        print("analytics: login id " + sensor.getLoginId() + ", anonymous id " + sensor.getAnonymousId());
    }

    /** Initialises the network and each format, and loads an interstitial and a video. */
    public void loadAds(final AdapterAdvertBase ad) {
        // Prefix for every line from this adapter, so the two networks' answers can be told apart
        // in printed.
        final String name = "[" + ad.getAdvertCode() + "] ";
        // One init callback is shared by the four init calls and one reload callback by the two
        // loads; each answer prints once, which gives the six lines ExampleRunner waits for per
        // network.
        Yodo1AdInitializeCallback init = new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String code) {
                print(name + "init ok");
            }

            @Override
            public void onInitializeFailed(int error, int adError, String msg, String code) {
                print(name + "init failed " + error + " " + msg);
            }
        };
        Yodo1ReloadCallback reload = new Yodo1ReloadCallback() {
            @Override
            public void onReloadSuccess(String code) {
                print(name + "loaded");
            }

            @Override
            public void onReloadFailed(int error, int adError, String msg, String code) {
                print(name + "load failed " + error + " " + msg);
            }
        };
        // initSdk is called before the format inits, and both reloads follow immediately, with no
        // wait for any init answer.
        ad.initSdk(this, init);
        ad.initInterstitialAd(this, init);
        ad.initVideoAd(this, init);
        ad.initBannerAd(this, init);
        ad.reloadInterstitialAdvert(this, reload);
        ad.reloadVideoAdvert(this, reload);
    }

    /**
     * Each of the three formats gets its own callback, so every line names its format; no loaded
     * check is made before showing.
     */
    public void showAds(AdapterAdvertBase ad) {
        ad.showIntersititalAdvert(this, adCallback(ad, "interstitial"));
        ad.showVideoAdvert(this, adCallback(ad, "video"));
        ad.showBanner(this, adCallback(ad, "banner"));
    }

    /**
     * With code X and format video, event 4 prints as "[X] video event 4".
     */
    private Yodo1AdCallback adCallback(AdapterAdvertBase ad, String format) {
        final String name = "[" + ad.getAdvertCode() + "] " + format + " ";
        return new Yodo1AdCallback() {
            @Override
            public void onEvent(int event, String code) {
                print(name + "event " + event);
            }

            @Override
            public void onAdError(int error, String msg, String code) {
                print(name + "error " + error + " " + msg);
            }
        };
    }

    /**
     * Answer to queryUserAgreement.
     */
    @Override
    public void onResult(boolean hasUpdate, int limitAge, String term, String privacy) {
        print("user agreement: has update " + hasUpdate + ", limit age " + limitAge + ", terms " + term + ", privacy " + privacy);
    }

    /**
     * Stores the order id first so askOrderServer can query it; productData may be null and is
     * then printed as null.
     */
    @Override
    public void purchased(int code, String orderId, ProductData productData, PayType payType) {
        lastOrderId = orderId;
        print("purchased " + code + " order " + orderId + " by " + payType + ": " + (productData == null ? null : productData.getJson()));
    }

    @Override
    public void queryProductInfo(int code, List<ProductData> products) {
        print("product info " + code + ": " + products.size() + " products, first " + products.get(0).getPriceDisplay());
    }

    @Override
    public void queryMissOrder(int code, List<ProductData> products) {
        print("missed orders " + code + ": " + products);
    }

    @Override
    public void restorePurchased(int code, List<ProductData> products) {
        print("restored " + code + ": " + products);
    }

    @Override
    public void inAppVerifyPurchased(int code, List<ProductData> products) {
        print("non-consumables verified " + code + ": " + products);
    }

    @Override
    public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
        print("subscriptions " + code + ": " + subscriptions);
    }

    /**
     * Answer to the share call in sharePoster.
     */
    @Override
    public void onResult(int code, String msg, Yodo1SNSType type) {
        print("share " + code + " " + msg + " " + type);
    }

    /**
     * Reads lastOrderId when the answer arrives, so a newer purchase in between would change this
     * label.
     */
    @Override
    public void callBack(QueryResult queryResult, String extra) {
        print("order " + lastOrderId + " on the order server: " + queryResult + " " + extra);
    }

    @Override
    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
        print("order id from the order server: " + resultCode + " " + msg);
    }

    /**
     * Each lifecycle override calls super first and then hands the same call to Yodo1CoreHelper
     * with this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's onCreate hook runs before initSDK, and both run after super.onCreate.
        Yodo1CoreHelper.getInstance().onCreate(this);
        Yodo1CoreHelper.getInstance().initSDK(this, APP_KEY, REGION_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1CoreHelper.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Yodo1CoreHelper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Yodo1CoreHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Yodo1CoreHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Yodo1CoreHelper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Yodo1CoreHelper.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are forwarded unchanged.
        Yodo1CoreHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Yodo1CoreHelper.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Yodo1CoreHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * super runs first, so the default back handling happens before the SDK is told.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Yodo1CoreHelper.getInstance().onBackPressed(this);
    }
}
