/*
 * Routes in-app purchases from the game through channel payment adapters and an order backend, and
 * reports every outcome to one Yodo1PurchaseListener. The singleton fans Activity and Application
 * lifecycle events out to every registered ChannelAdapterBase, and init must run first, because
 * pay, startPay and the product queries check isInitSuccess. A purchase goes from pay (price and
 * guest checks, choice of pay type) to startPay (real-name check, resolving the channel code and
 * adapter, permissions) to the private pay. That method creates the order on the backend, runs the
 * adapter's payment, then polls the backend to confirm it. Orders that are started but not
 * confirmed stay in SharedPreferences, so queryMissOrder can report them later.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.RequestCreateOrder;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.RegexUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Yodo1PayHelper implements Yodo1PurchaseListener {

    /**
     * The first poll runs 2 seconds after the Timer is scheduled; with PERIOD the ticks fall at
     * 2.0 s, 4.5 s, 7.0 s and so on.
     */
    private final static long DELAY = 2 * 1000;// 延迟时间
    private final static long PERIOD = 2500;// 间隔时间
    /**
     * In queryOrderByOps, once 20 s have passed every other tick is skipped, so the effective poll
     * interval doubles from 2.5 s to 5 s.
     */
    private final static long REMAINDER = 20 * 1000;// 超过该时间后查询间隔加倍
    /**
     * Both polling loops give up when a tick finds more than 60 s since the loop started; the last
     * tick that still polls falls at 59.5 s.
     */
    private final static long TIMEOUT = 60 * 1000;// 退出查询时间
    /**
     * Cap on retryCount for unknown or network-error poll results; on the 51st such result the
     * loop stops and reports Payment_Omissive.
     */
    private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 50;

    /**
     * Created lazily by getInstance; the reference is public, so code outside this class can read
     * or replace it.
     */
    public static Yodo1PayHelper instance;

    /**
     * Static product cache shared by requestProductInfo and requestALLProductInfo; it is filled
     * either by the channel's async callback or from the local product factory.
     */
    private static List<ProductData> productALLDatas = new ArrayList<ProductData>();

    /**
     * Set by init; every Yodo1PurchaseListener method here forwards to it and does nothing while
     * it is null.
     */
    private Yodo1PurchaseListener listener;
    /**
     * Counts unknown or failed poll results, and is shared by the submit and query loops; startPay
     * resets it to 0 before each payment, so a 301 fallback that goes back through startPay starts
     * from 0 again.
     */
    private int retryCount;
    // 渠道正在异步加载商品列表
    private boolean productsLoading = false;
    // 等待该列表的查询 {商品id, null 为全部}, 没有时为 null
    private String[] waitingProductQuery = null;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    /**
     * Linear membership test by equals, used on the comma-split sdk_code list; for example
     * ["CMCC","CU"] with "CT" returns false.
     */
    public static boolean useLoop(String[] arr, String targetValue) {
        for (String s : arr) {
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    //======================渠道生命周期方法 开始=========================//

    /**
     * 【可选】
     * Application attachBaseContext 时通知渠道SDK
     */
    public void attachBaseContextApplication(Application application, Context context) {
        //【2】 将支付渠道通道在此激活到渠道管理器中
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        // Each lifecycle method below follows this pattern: walk every registered adapter, skip
        // null map values, and forward the call to its basic adapter. initChannelAdapters runs in
        // this method and again in onCreateApplication, so adapters are registered whichever of
        // the two the host calls.
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().attachBaseContextApplication(application, context);
            }
        }
    }

    /**
     * 【可选】
     * 系统应用内低内存警告
     */
    public void onLowMemoryApplication(Application application) {
        // Forwards only to adapters registered so far; if neither attachBaseContextApplication nor
        // onCreateApplication has run, the map may be empty and nothing is called.
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onLowMemoryApplication(application);
            }
        }
    }

    /**
     * 【可选】
     * 系统应用内内存释放回调
     */
    public void onTrimMemoryApplication(Application application, int level) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onTrimMemoryApplication(application, level);
            }
        }
    }

    /**
     * 【可选】
     * 系统应用内配置发生改变时
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onConfigurationChanged(application, newConfig);
            }
        }
    }

    /**
     * 【可选】
     * 初始化渠道SDK方法
     */
    public void onCreateApplication(Application application) {
        //【2】 将支付渠道通道在此激活到渠道管理器中
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);

        //【3】 调用底层onCreateApplication方法
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            // Runs after initChannelAdapters above, so adapters registered by that call also get
            // onCreateApplication.
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onCreateApplication(application);
            }
        }
    }

    /**
     * 【可选】
     * Activity生命周期方法
     */
    public void onCreate(final Activity activity) {
        // Besides forwarding onCreate, logs each adapter's channel code and SDK version, or notes
        // that the version is unset when it is empty.
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onCreate(activity);
                String channelCode = entry.getValue().getChannelCode();
                String sdkversion = entry.getValue().getSDKVersion();
                if (TextUtils.isEmpty(sdkversion)) {
                    YLog.v("渠道SDK[" + channelCode + "]暂未设置版本号");
                } else {
                    YLog.v("渠道SDK[" + channelCode + "]版本号为: " + sdkversion);
                }
            }
        }
    }

    public void onResume(Activity activity) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onDestroy(activity);
            }
        }
    }

    /**
     * Forwards the result to every adapter first, then maps the cashier screen's result to
     * purchased when this request code matches and a listener is set.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        // Data with no intent is reported as code 2, the same code used below for a cancel result.
        if (requestCode == RESULT_FOR_ACTIVITY_PAY_VIEW && listener != null) {
            if (data == null) {
                purchased(2, "", null, null);
            } else {
                Bundle b = data.getExtras();
                if (b != null) {
                    String orderId = b.getString("orderId");
                    int type = b.getInt("payType");

                    PayType payType = null;
                    // Only the ALIPAY and WECHAT platform values map to a PayType; any other value
                    // leaves payType null in the callback.
                    if (type == Yodo1PayViewCallback.Platform.ALIPAY.val()) {
                        payType = PayType.alipay;
                    } else if (type == Yodo1PayViewCallback.Platform.WECHAT.val()) {
                        payType = PayType.wechat;
                    }

                    // resultCode Success becomes 1 and Cancel becomes 2; every other result code
                    // falls through as 0.
                    int code = 0;
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success.value()) {
                        code = 1;
                    } else if (resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {
                        code = 2;
                    }

                    YLog.i("yodo1Cashier callback for onActivityResult, code = " + code + ", payType = " + payType);
                    purchased(code, orderId, null, payType);
                } else {
                    purchased(2, "", null, null);
                }
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onNewIntent(activity, intent);
            }
        }
    }

    public void onBackPressed(Activity activity) {
        for (Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onBackPressed(activity);
            }
        }
    }

    //======================渠道生命周期方法 结束=========================//

    private int RESULT_FOR_ACTIVITY_PAY_VIEW = 8018;
    /**
     * Time of the first accepted create-order callback in the private pay; set to 0 before each
     * order so that callback passes the one-minute duplicate check.
     */
    long pay_time = 0;
    /**
     * Written by queryMissOrder with the adapter's return value and read by its delayed runnable
     * to decide whether to report the locally found orders.
     */
    boolean result = false;
    /**
     * Becomes true only when the product XML parses inside init; the public payment and query
     * entry points check it.
     */
    private boolean isInitSuccess = false;
    /**
     * 初始化支付, 商品配置信息放在assets/drateno_payinfo.xml
     *
     * @param context  Activity
     * @param listener 支付回调
     */
    public void init(Activity context, final Yodo1PurchaseListener listener) {
        // The listener is stored before parsing, so the 205 reports sent by later calls still
        // reach the game when parsing has failed.
        YLog.i("Yodo1PayHelper, init call ...");
        this.listener = listener;
        try {
            //【2】 解析商品列表XML文件
            Yodo1ProductFactory.getInstance().init(context);
            // Reached only if the product factory's init does not throw.
            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
        }
    }

    /**
     * Public entry for a purchase: fills in pay types when none are given, applies the discount,
     * checks guest accounts, then either opens a chooser for several types or calls startPay for
     * one. isCheckAccount false skips the guest check, which the dialog's cancel path relies on
     * when it calls this method again.
     */
    public void pay(Activity activity, List<PayType> payTypes,
                    final String productId, double discount, String extra, boolean isCheckAccount) {

        YLog.i("Yodo1PayHelper, startPay call ...");
        //【2】检查参数
        YLog.i("Yodo1PayHelper, startPay 折扣比例 ： " + discount);

        // With null, the type list comes from getPayTypeList, so only types whose channel adapter
        // is registered are offered.
        if (payTypes == null) {
            payTypes = getPayTypeList(activity);
        }

        // Checked after the pay types are filled in; code 205 with PayType.channel is reported and
        // nothing else happens.
        if (isInitSuccess == false) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", null, PayType.channel);
            return;
        }

        try {
            //【3】 商品折扣处理
            final ProductData product = ProductData.build(productId);
            // A discount of 0 means none; any other value multiplies the price. For example 6.00 ×
            // 0.88 gives 5.28, and 6.00 × 0.333 = 1.998 rounds half up to 2.00.
            if (discount != 0) {
                double price = product.getProductPrice();
                // Going through the string form of the double product keeps BigDecimal from
                // carrying the binary fraction digits before rounding to two places.
                BigDecimal bg = new BigDecimal(price * discount + "").setScale(2, BigDecimal.ROUND_HALF_UP);
                product.setProductPrice(bg.doubleValue());
                YLog.i("Yodo1PayHelper, pay 商品原来价格： " + price);
                YLog.i("Yodo1PayHelper, pay 商品折扣后价格： " + bg.doubleValue());
            }

            // Captured so the cancel button can call pay again with the same resolved type list,
            // not the caller's possibly null one.
            final List<PayType> payTypesForRetry = payTypes;
            // An empty list, for example when no adapter is registered, ends the purchase with
            // code 0 and the discounted product.
            if (payTypes.size() <= 0) {
                getInstance().purchased(0, "", product, PayType.channel);
                return;
            }
            //【5】 价格超额校验
            final double price = product.getProductPrice();
            YLog.i("Yodo1PayHelper, pay 商品新的价格： " + price);
            // Read before the guest check; the guest dialog appears only when the account is a
            // guest, has not been converted, and the price is above the online-config limit.
            boolean isConvert = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_guest_isconvert");
            if (isCheckAccount) {
                double maxPrice = YOnlineConfigUtils.maxPriceForGuestConvert();
                if (Yodo1AccountHelper.getInstance().isGuest() && !isConvert && price > maxPrice) {
                    // Read once when the dialog is built; the cancel listener uses this captured
                    // value, not a fresh online read.
                    boolean isForceGuestConvert = YOnlineConfigUtils.isForceTrunOnGuestConvert();
                    View view = LayoutInflater.from(activity).inflate(
                            RR.layout(activity, "drateno_games_layout_dialog_guest"), null, false);
                    final Dialog dialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
                    dialog.setContentView(view);

                    Button btn_confirm = view
                            .findViewById(RR.id(activity, "drateno_dialog_guest_confirm"));
                    Button btn_cancel = view
                            .findViewById(RR.id(activity, "drateno_dialog_guest_cancel"));
                    // Confirm only opens the account screen with the convert and pay flags; no
                    // purchase result is sent from here.
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(
                                    activity,
                                    Yodo1AccountActivity.class);
                            intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
                            intent.putExtra("drateno_account_guest_convert_pay", true);
                            activity.startActivity(intent);
                        }
                    });
                    // Cancel either ends the purchase with code 2 and a toast, when conversion is
                    // forced, or retries pay with isCheckAccount false so the dialog does not
                    // appear again.
                    View.OnClickListener cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            if (isForceGuestConvert) {
                                Yodo1PayHelper.this.purchased(2, "", product, null);
                                Toast.makeText(
                                        activity,
                                        RR.stringTo(
                                                activity,
                                                "drateno_string_account_msg_guest_needconvert"),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The product is rebuilt from productId in this call, so the
                                // discount is applied once to the original price again and does
                                // not compound.
                                Yodo1PayHelper.this.pay(activity, payTypesForRetry, productId, discount,
                                        extra, false);
                            }
                        }
                    };
                    btn_cancel.setOnClickListener(cancelListener);
                    // Not cancelable, so the user must pick one of the two buttons and one of the
                    // two paths above always runs.
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
            }

            //【6】 选择支付类型方法
            if (payTypes.size() != 1) {
                // Several types open Yodo1PayActivity with their int values; the chooser is
                // expected to call startPay itself, so this call returns without a result.
                int[] payType_arr = new int[payTypes.size()];
                for (int i = 0; i < payTypes.size(); i++) {
                    payType_arr[i] = payTypes.get(i).val();
                    YLog.i("payType_arr[i]==" + payType_arr[i]);
                }

                Intent intent = new Intent(activity, Yodo1PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ProductData", product);
                bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);

                bundle.putString("game_extra", extra);
                bundle.putIntArray("pay_types", payType_arr);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }

            // Exactly one type goes straight to startPay; the chooser screen is skipped.
            final PayType type = payTypes.get(0);
            startPay(activity, type, product, extra);
        } catch (Exception e) {
            // Any exception while building or pricing the product is reported as code 0 with a
            // null product.
            e.printStackTrace();
            getInstance().purchased(0, "", null, PayType.channel);
        }
    }

    /**
     * 调用本方法选择支付方式
     *
     * @param activity    上下文
     * @param payType     支付类型
     * @param productData 商品数据
     * @param extra       额外信息, 返回有效
     */
    public void startPay(final Activity activity, PayType payType, final ProductData productData, String extra) {
        // Checks real-name verification and init, resolves the pay type and channel code to a
        // ChannelAdapterBase, starts Yodo1PaymentService, checks permissions, and then hands off
        // to the private pay. Every early stop reports through purchased, except the branch that
        // opens the real-name screen.
        YLog.i("Yodo1PayHelper, startPay call ..." + payType);

        //【2】 参数校验
        double price = productData.getProductPrice();

        //【3】 实名制校验
        {
            // The real-name rule applies only to non-guest accounts; guests only get a log line
            // here.
            if (!Yodo1AccountHelper.getInstance().isGuest()) {
                boolean nameverified = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_nameverified");

                double maxPrice = YOnlineConfigUtils.maxPriceforNameVerified();
                YLog.d("Yodo1PayHelper, 非游客登录 " + payType);
                YLog.d("Yodo1PayHelper, 非游客登录 nameverified " + nameverified);
                YLog.d("Yodo1PayHelper, 非游客登录 maxPrice " + maxPrice);
                YLog.d("Yodo1PayHelper, 非游客登录 isTrunOnRealNameVerified " + YOnlineConfigUtils.isTrunOnRealNameVerified());
                // A maxPrice of -1 makes every price need verification; otherwise only prices
                // above maxPrice do, and only while the feature is on and the account is not
                // verified.
                if ((price > maxPrice || maxPrice == -1) && !nameverified && YOnlineConfigUtils.isTrunOnRealNameVerified()) {
                    // If the last verification prompt was more than 86,400,000 ms ago, the screen
                    // opens again. Otherwise, for example 36,000,000 ms after the last one, the
                    // purchase ends with 205 and a failure toast.
                    long time = Yodo1SharedPreferences.getLong(activity, "drateno_account_nameverified_time");
                    long time_now = System.currentTimeMillis();
                    //距记录的实名时间超过24小时，才跳转实名制界面
                    if ((time_now - time) > 1000 * 60 * 60 * 24) {
                        // This branch opens the verification screen and shows a toast, but sends
                        // no purchased callback before the return below.
                        Intent intent = new Intent(
                                activity,
                                Yodo1AccountActivity.class);
                        intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
                        intent.putExtra("drateno_account_nameverified", true);
                        intent.putExtra("drateno_account_nameverified_pay", true);
                        activity.startActivity(intent);

                        YLog.e("价格超额 需实名制");
                        Toast.makeText(
                                activity,
                                RR.stringTo(activity,
                                        "drateno_string_account_verified_price"),
                                Toast.LENGTH_LONG).show();
                    } else {
                        purchased(205, "", productData, payType);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        activity,
                                        RR.stringTo(activity,
                                                "drateno_string_account_verified_price_failed"),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return;
                }
            } else {
                YLog.e("Yodo1PayHelper, 游客登录 " + payType);
            }

            // The init check comes after the real-name check, so the real-name screen can appear
            // before init has run.
            if (isInitSuccess == false) {
                YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
                purchased(205, "", productData, payType);
                return;
            }
        }

        //【4】 获取指定支付渠道插件
        YLog.i("Yodo1PayHelper, payType = " + payType + ", extra = " + extra + ", product = " + productData.toString());
        // Carrier payment turns into the channel's own payment when the channel code is CT but the
        // operator type is not 2, or CU but not 4.
        PayType resolvedPayType = payType;
        if (payType == PayType.carriers) {
            String ccode = Yodo1Builder.getInstance().getChannelCode();
            int operator = Yodo1OperatorUtils.getOperatorType(activity);
            //当前渠道为电信渠道
            if ("CT".equals(ccode) && 2 != operator) {
                resolvedPayType = PayType.channel;
            }
            //当前渠道为联通渠道
            if ("CU".equals(ccode) && 4 != operator) {
                resolvedPayType = PayType.channel;
            }
        }

        // With channel the code is the builder's channel code; for carriers it follows the SIM
        // operator type, as mapped in getPayChannelCode.
        String channelCode = getPayChannelCode(activity, resolvedPayType);
        ChannelAdapterBase channelAdapter = null;

        //支持本地过滤单独SDK
        String code = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
        //运营商支付时，若未配置联通或电信SDK，则改用CMCC
        String[] codes = code.split(",");
        // Tested on the original payType, so it also applies when carriers was turned into channel
        // above. For example channel code CT, operator type 1 and sdk_code "CMCC,CU" give
        // resolvedPayType channel and channelCode CMCC.
        if (payType == PayType.carriers) {
            if (channelCode.equals("CU") && !useLoop(codes, "CU")) {
                channelCode = "CMCC";
            } else if (channelCode.equals("CT") && !useLoop(codes, "CT")) {
                channelCode = "CMCC";
            }
        }

        //【4】 调用Yodo1支付界面
        if (payType == PayType.channel && "Drateno".equals(channelCode)) {
            // The Drateno channel has no adapter lookup; it opens the cashier activity without a
            // pay_types array and returns without a result.
            YLog.i("Yodo1PayHelper, 调用Yodo1支付界面 ...");
            Intent intent = new Intent(activity, Yodo1PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
            bundle.putSerializable("ProductData", productData);
            bundle.putString("game_extra", extra);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }

        //【5】 调用渠道支付方法
        if (!TextUtils.isEmpty(channelCode)) {
            // An empty code leaves channelAdapter null, so it takes the 207 path below.
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        }

        // No adapter for the code: a toast on the UI thread and code 207 reported with the
        // resolved pay type.
        if (channelAdapter == null) {
            YLog.e("Yodo1PayHelper, 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + channelCode);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "不支持当前运营商支付", Toast.LENGTH_LONG).show();
                }
            });
            purchased(207, "", productData, resolvedPayType);
            return;
        }

        // API level 26 and up needs startForegroundService to start a service that will run in the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, Yodo1PaymentService.class));
        } else {
            activity.startService(new Intent(activity, Yodo1PaymentService.class));
        }
        //【6】 执行支付
        retryCount = 0;
        // Copied after the sdk_code substitution above, so the order and adapter use the possibly
        // substituted code.
        final String payChannelCode = channelCode;
        final PayAdapterBase payAdapter = channelAdapter.getPayAdapter();

        // If the adapter's declared permissions are not all granted, the purchase ends with 209.
        if(!YPermissionUtils.requestedPermissions(activity, payAdapter.getPayPermissions())){
            purchased(209, "", productData, resolvedPayType);
            return ;
        }

        // The resolved pay type, not the requested one, is passed on, so later polling and
        // callbacks use it.
        pay(activity, payChannelCode, payAdapter, productData, extra, resolvedPayType);
    }

    /**
     * Logs in first if the channel requires it, creates an order id and ChannelPayInfo, places the
     * order on the backend, runs the adapter's payment, and then confirms it by query, local
     * verification or submit polling. On login success it calls itself again, so everything after
     * the login check runs once, with a logged-in user.
     */
    private void pay(final Activity activity, final String payChannelCode, final PayAdapterBase payAdapter, final ProductData productData,
                     final String extra, final PayType payType) {
        YLog.i("Yodo1PayHelper, pay call ...");

        //【1】 渠道要求支付前先登录
        if (payType == PayType.channel && payAdapter.needLogin(activity) == true && Yodo1UserCenter.isLogin() == false) {
            // Login happens only for PayType.channel when the adapter says it is needed and the
            // user center reports no login.
            YLog.i("Yodo1PayHelper, 支付之前必须先登录, 正在自动唤起登录方法");
            // A failed login ends the purchase with 205; a success marks the user as logged in
            // before the retry, so the check above passes the second time.
            callLoginFunction(activity, payChannelCode, new Yodo1ResultCallback() {
                @Override
                public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
                    YLog.i("Yodo1PayHelper, pay callback, resultCode = " + resultCode + ", msg = " + msg);
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
                        Yodo1UserCenter.getUser().setIsLogin(true);
                        pay(activity, payChannelCode, payAdapter, productData, extra, payType);
                    } else {
                        purchased(205, "", productData, payType);
                    }
                }
            });
            return;
        }

        //【2】 创建订单号和支付信息
        String orderId = createOrderId(activity, payAdapter);
        // payInfo is shared by all the nested callbacks below; the fid, response and paytime are
        // set on it later.
        final ChannelPayInfo payInfo = toChannelPayInfo(orderId, productData, extra);
        final User channelUser = Yodo1UserCenter.getUser();

        //【3】 应用配置文件信息
        final Element payElement = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());
        // The channel-specific product id comes from the product XML attribute named "fid" plus
        // the channel code, for example fidALIPAY for the ALIPAY code.
        payInfo.setChannelFid(payElement.getAttribute("fid" + payChannelCode));

        //【4】 创建订单扩展信息
        final String extraParams = payAdapter.createOrderExtra(payInfo, channelUser);
        // The adapter's extra string is passed to placeOrderByOps, which sets it on the request
        // when it is not empty.
        YLog.d("Yodo1PayHelper, pay, createOrderExtra = " + extraParams);

        //【5】 调用OPS后台创建订单
        showLoading(activity);

        // Reset to 0 so that the first callback is always accepted: now minus 0 is far above
        // 60,000 ms.
        pay_time = 0;
        // For carriers placeOrderByOps reports Success at once with an empty message, so no
        // backend order is made.
        placeOrderByOps(activity, payAdapter, payChannelCode, payInfo, extraParams, payType, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                YLog.d("Yodo1PayHelper, pay createOrder callback, resultCode = " + resultCode + ", msg = " + msg);

                //一分钟内重复的回调不再处理
                if (System.currentTimeMillis() - pay_time < 1000 * 60) {
                    // A second callback within 60 s of the first accepted one is dropped, which
                    // keeps purchased from being reported twice for one order.
                    YLog.e("Yodo1PayHelper,  " + payChannelCode + "支付回调两次 ");
                    return;
                }
                // Stamped before any handling, so even a failure callback blocks repeats for the
                // next minute.
                pay_time = System.currentTimeMillis();
                // The adapter sees every create-order result first; its return value matters only
                // when the order failed, where true means it still wants to pay.
                hideLoading(activity);

                //【1】优先将支付回调交给渠道SDK
                boolean isHold_createOrder = payAdapter.createOrderByOpsCallback(resultCode.value(), msg, activity,
                        payInfo, payElement, extra, channelUser);
                // On success the backend response is kept on payInfo and the order is saved
                // locally before payment, so an interrupted payment can be found later by
                // queryMissOrder.
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    payInfo.setResponse(msg);
                    // Re-read from payInfo, which createOrderId filled, for use in the UI-thread
                    // runnable and the payment callbacks.
                    final String orderId = payInfo.getOrderId();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //【2】保存商品订单信息
                            productData.setOrderId(orderId);
                            // The same paytime goes to both objects, so the saved record and the
                            // reported product agree.
                            productData.setPaytime(System.currentTimeMillis());
                            payInfo.setPaytime(productData.getPaytime());
                            // Saved before the channel payment starts; it is removed only after a
                            // confirmed success, a status 2 result, or a status result other than
                            // 1.
                            saveProductDatatoLocal(activity, payInfo);
                            //【3】调用渠道插件支付功能
                            payAdapter.pay(activity, payInfo, payElement, extra, channelUser, new ChannelSDKCallback() {
                                // status 1 means the channel reports payment, which must then be
                                // confirmed; status 2 ends as cancelled unless errorCode is 208;
                                // any other status is an error mapped below.
                                @Override
                                public void onResult(int status, int errorCode, String params) {
                                    YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status
                                            + ", errorCode = " + errorCode + ", params = " + params);
                                    //渠道回调参数转ProductData
                                    if (RegexUtils.isJson(params)) {
                                        // Only JSON params are copied onto the product as extras;
                                        // other strings are ignored.
                                        productData.setExtras(params);
                                    }
                                    // The loading dialog goes up again while the result is
                                    // confirmed; each confirming branch hides it before reporting.
                                    if (status == 1) {
                                        //【5】 回调处理
                                        YLog.i("Yodo1PayHelper, 正在查询订单状态");
                                        //【5-1】 渠道支付成功
                                        showLoading(activity);
                                        //【5-2】判断支付SDK类型，是否需要SDK调用查询订单方法
                                        if (payAdapter.needQueryOrder(activity) == true) {
                                            // Polls the backend for this order; the adapter can
                                            // take over the result, otherwise Success reports 1
                                            // and clears the local record, Payment_Omissive
                                            // reports 203, and anything else reports 0.
                                            queryOrderByOps(activity, orderId, new Yodo1OpsCallback() {
                                                @Override
                                                public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                                                    YLog.d("Yodo1PayHelper, pay queryOrder, resultCode = " + resultCode + ", msg = " + msg);
                                                    hideLoading(activity);
                                                    //【3】渠道SDK优先
                                                    boolean isHold_query = payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity,
                                                            payInfo, payElement, extra, channelUser);
                                                    // A true return means the adapter handles the
                                                    // outcome itself, so no purchased call is made here.
                                                    if (isHold_query == true) {
                                                        return;
                                                    }
                                                    //【3】 查询结果处理
                                                    if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                                                        // Only a confirmed success removes the local record;
                                                        // 203 and 0 leave it for queryMissOrder.
                                                        purchased(1, orderId, productData, payType);
                                                        removeProductDatatoLocal(activity, productData);
                                                    } else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
                                                        purchased(203, orderId, productData, payType);
                                                    } else {
                                                        purchased(0, orderId, productData, payType);
                                                    }
                                                }
                                            });
                                        } else {
                                            // An adapter that verifies orders itself is taken at
                                            // its word: success is reported at once with no
                                            // backend call.
                                            if (payAdapter.needVerifyOrder(activity) == true) {
                                                YLog.i("Yodo1PayHelper, 订单状态校验成功");
                                                hideLoading(activity);
                                                //【5-3】通知游戏支付成功
                                                purchased(1, orderId, productData, payType);
                                                removeProductDatatoLocal(activity, productData);
                                            } else {
                                                // Otherwise the result is submitted to the backend
                                                // by polling; for carriers submitOrderByOps reports
                                                // Success at once.
                                                YLog.i("Yodo1PayHelper, 正在提交订单状态");
                                                //【5-4】向OPS提交订单状态
                                                submitOrderByOps(activity, orderId, payType, new Yodo1OpsCallback() {
                                                    // Handled the same way as the query result,
                                                    // including letting the adapter take over through
                                                    // queryOrderByOpsCallback.
                                                    @Override
                                                    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                                                        YLog.d("Yodo1PayHelper, pay submitOrder, resultCode = " + resultCode + ", msg = " + msg);
                                                        hideLoading(activity);

                                                        //【5-5】渠道SDK可接管提交结果
                                                        boolean isHold_query = payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity,
                                                                payInfo, payElement, extra, channelUser);
                                                        // The adapter's queryOrderByOpsCallback also gets
                                                        // the submit result, so one adapter hook covers both
                                                        // confirmation paths.
                                                        if (isHold_query == true) {
                                                            // 渠道SDK自行接管查询回调, 则这边不做后续处理
                                                            return;
                                                        }


                                                        //【5-6】将提交结果回调给游戏
                                                        if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                                                            // Success reports 1 and clears the local record;
                                                            // Payment_Omissive becomes 203; other results become
                                                            // 0.
                                                            purchased(1, orderId, productData, payType);
                                                            removeProductDatatoLocal(activity, productData);
                                                        } else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
                                                            purchased(203, orderId, productData, payType);
                                                        } else {
                                                            purchased(0, orderId, productData, payType);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else if (status == 2) {
                                        //【支付】 移除商品缓存信息
                                        removeProductDatatoLocal(activity, productData);
                                        //【7】 208 表示商品已购买, 视为成功, 其余为取消
                                        if (errorCode == 208) {
                                            // For status 2 the local record has already been
                                            // removed, so a 208 reported as success leaves nothing
                                            // for queryMissOrder.
                                            YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                            purchased(1, payInfo.getOrderId(), productData, payType);
                                        } else {
                                            // Every other status 2 result is reported as code 2.
                                            purchased(2, payInfo.getOrderId(), productData, payType);
                                        }
                                    } else {
                                        //【7】 移除商品缓存信息
                                        removeProductDatatoLocal(activity, productData);
                                        //【6】 渠道返回errorCode为301时改用运营商支付
                                        if (errorCode == 301) {
                                            // errorCode 301 sends the same product and extra back
                                            // through startPay with PayType.carriers, with its
                                            // checks and adapter lookup, and reports nothing here.
                                            startPay(activity, PayType.carriers, productData, extra);
                                        } else {
                                            // Adapter error codes are adjusted before reporting: 1
                                            // becomes 0, 209 becomes 3, and 205 and others pass
                                            // through. For example status 0 with errorCode 209
                                            // reports code 3.
                                            if (errorCode == 1) {  //成功错误码转换为 0 方便接入
                                                errorCode = 0;
                                            } else if (errorCode == 205) {
                                            } else if (errorCode == 209) {
                                                errorCode = 3;
                                            }

                                            //208 表示商品已购买, 视为成功
                                            if (errorCode == 208) {
                                                // 208 is checked after the mapping; none of the
                                                // mapped values is 208, so only an adapter 208
                                                // reaches this branch.
                                                YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                                purchased(1, payInfo.getOrderId(), productData, payType);
                                            } else {
                                                // Reports the mapped errorCode with the order id.
                                                purchased(errorCode, payInfo.getOrderId(), productData, payType);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });

                } else if (isHold_createOrder == true) { // 渠道SDK接管了下单失败的处理，继续调用渠道支付
                    // The order failed on the backend but the adapter asked to pay anyway; nothing
                    // is saved locally and no confirmation polling follows.
                    YLog.w("Yodo1PayHelper, createOder, error msg = " + msg);
                    payInfo.setResponse(msg);
                    // 调用渠道支付插件
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No query, verification or submit step follows on this path; the
                            // adapter's status alone decides the result.
                            payAdapter.pay(activity, payInfo, payElement, extra, channelUser, new ChannelSDKCallback() {
                                @Override
                                public void onResult(int status, int errorCode, String params) {
                                    YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status
                                            + ", errorCode = " + errorCode + ", params = " + params);

                                    // status 1 or 2 is reported as is; any other status reports
                                    // the raw errorCode with no mapping.
                                    purchased(status == 1 || status == 2 ? status : errorCode, payInfo.getOrderId(), productData, payType);
                                }
                            });

                        }
                    });
                } else {
                    // Order creation failed and the adapter did not take over: the purchase ends
                    // with 206.
                    purchased(206, payInfo.getOrderId(), productData, payType);
                }
            }
        });
    }

    /**
     * 向OPS提交订单，告知SDK支付完成
     *
     * @param payType
     * @param callback
     */
    private void submitOrderByOps(final Activity activity, final String orderid,
                                  final PayType payType, final Yodo1OpsCallback callback) {
        // Reports the payment to the backend every PERIOD until it is accepted, rejected, out of
        // retries or out of time. The callbacks can come from the Timer's background thread, which
        // is why callers hide the loading dialog through runOnUiThread.
        YLog.i("Yodo1PayHelper, submitOrderByOps call ...");
        // Carrier payments have no backend order, so they are reported as submitted at once.
        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }

        // One Timer per submit; every stop path cancels it, so the loop ends when the callback is
        // sent.
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        YLog.d("Yodo1PayHelper, 该支付方法无回调函数， 正在向汇报成功状态... orderId = " + orderid);
        // Ticks at 2.0 s, 4.5 s and so on; a tick after 60 s stops, so at most 24 submits are
        // started, at 2.0 s to 59.5 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // On timeout the order id is added to the builder's local missed-order queue
                // before Payment_Omissive is reported.
                if (System.currentTimeMillis() - timeStart > TIMEOUT) {
                    YLog.w("Yodo1PayHelper, submitOrder loop time out, stop loop ...");
                    // 轮询超时
                    timer.cancel();
                    //加入本地丢单管理
                    Yodo1Builder.getInstance().getLocalMissOrders().offer(orderid);
                    // Each stop path returns right after cancel, so a stopping tick never starts
                    // another network call.
                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                    return;
                }

                //这里调用网络请求
                PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {

                    // Only STOP_LOOP_SUCCESSFUL counts as success here; NET_ERROR retries, and any
                    // other result stops the loop as Failed.
                    @Override
                    public void callBack(QueryResult queryResult, String extra) {
                        if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                            YLog.i("Yodo1PayHelper, submit order success, stop loop");
                            timer.cancel();
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, extra);
                        } else if (queryResult == QueryResult.NET_ERROR) {
                            // Shares retryCount with queryOrderByOps; it was reset in startPay, so
                            // this counts from 0 for the current payment.
                            retryCount++;
                            // On the 51st network error the order also goes into the local
                            // missed-order queue, the same as on timeout.
                            if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                timer.cancel();
                                // 重试结束也没有提交成功，加入本地丢单管理
                                Yodo1Builder.getInstance().getLocalMissOrders().offer(orderid);
                                callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, extra);
                                YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                            } else {
                                YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                            }
                        } else {
                            // Any result other than success or NET_ERROR stops the loop at once;
                            // there is no retry for it.
                            YLog.w("Yodo1PayHelper, submit order error, stop loop");
                            timer.cancel();
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, extra);
                        }
                    }
                });
            }

        }, DELAY, PERIOD);

    }

    /**
     * 轮询OPS查询订单状态
     *
     * @param activity
     */
    private void queryOrderByOps(final Activity activity, final String orderId, final Yodo1OpsCallback callback) {
        // Polls the backend for the payment result of orderId until a final answer, too many
        // unknown results, or the 60 s timeout, which is reported as Payment_Omissive. Unlike the
        // submit loop, a timeout here does not add the order to the local missed-order queue.
        YLog.i("Yodo1PayHelper, queryOrderByOps call ...");
        YLog.d("Yodo1PayHelper, queryOrderByOps, orderId = " + orderId);
        final long timeStart = System.currentTimeMillis();
        // Each query gets its own Timer, cancelled on every final result.
        final Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            // Alternates after REMAINDER: the first tick past 20 s sets it and skips, the next
            // clears it and queries, so ticks at 22.0 s, 27.0 s and so on are skipped.
            private boolean flag = false;

            @Override
            public void run() {
                // Measured from loop start, so with the first tick at 2 s eight queries run before
                // 20 s and eight more before the 60 s timeout.
                long remainderTime = System.currentTimeMillis() - timeStart;
                // On timeout, a callback already in flight can still arrive; cancelling only stops
                // further ticks.
                if (remainderTime > TIMEOUT) {
                    YLog.w("Yodo1PayHelper, opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                } else {

                    // 超过REMAINDER后每两次只查询一次
                    if (remainderTime >= REMAINDER) {
                        if (flag == false) {
                            flag = true;
                            return;
                        }
                        flag = false;
                    }

                    // Runs only on the ticks that were not skipped above.
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {

                        @Override
                        public void callBack(QueryResult queryResult, String extra) {
                            YLog.i("Yodo1PayHelper, query order , queryResult = " + queryResult);
                            // Both successful results, synchronous or not, end the loop as
                            // Success.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO
                                    || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("Yodo1PayHelper, query order success, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Success, extra);
                            } else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
                                YLog.w("Yodo1PayHelper, query order failed, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, extra);
                            } else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN
                                    || queryResult == QueryResult.NET_ERROR) {
                                // STOP_LOOP_UNKNOWN and NET_ERROR both count toward the 50-retry
                                // cap; the 51st stops as Payment_Omissive.
                                retryCount++;
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                    timer.cancel();
                                    // 重试结束也没有查询成功, 按丢单处理
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, extra);
                                    YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                } else {
                                    YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                }
                            } else {
                                // Other results keep polling without counting toward the retry
                                // cap.
                                YLog.d("Yodo1PayHelper, query order unknown, continue loop");
                            }

                        }
                    });
                }
            }
        };

        // The first query runs DELAY ms after this call; nothing is sent at once.
        YLog.i("Yodo1PayHelper, queryOrderByOps, start query order loop, orderId = " + orderId);
        timer.schedule(task, DELAY, PERIOD);
    }

    /**
     * 获取用户id
     *
     * @param activity
     * @return
     */
    protected String getUserId(Activity activity) {
        // Returns the first non-empty of the player id, the ops uid and the device id, so the
        // order always carries some user id when a device id is available.
        YLog.i("Yodo1PayHelper, init call ...");
        //【1】 优先选择登录 ID
        String uid = Yodo1UserCenter.getUser().getPlayerId();
        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1UserCenter.getUser().getOpsUid();
        }

        //【2】 登录ID为空时从设备中获取唯一ID
        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1GameUtils.getDeviceId(activity);
        }

        return uid;
    }

    /**
     * 向OPS下单
     *
     * @param activity
     * @param payAdapter
     * @param payChannelCode
     * @param payInfo
     * @param payType
     * @param callback
     */
    private void placeOrderByOps(final Activity activity, final PayAdapterBase payAdapter, final String payChannelCode,
                                 final ChannelPayInfo payInfo, final String extraParams, final PayType payType, final Yodo1OpsCallback callback) {
        // Builds a RequestCreateOrder from payInfo, the user and the app config, then hands it and
        // the callback to PaymentHelper.netCreateOrder.
        YLog.i("Yodo1PayHelper, placeOrderByOps call ...");
        // Carrier payments skip the backend: the callback gets Success with an empty message,
        // which the private pay then stores as the response.
        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }

        // Falls back to the device id when no user id is known, as described in getUserId.
        String uid = getUserId(activity);
        String nickName = Yodo1UserCenter.getUser().getNickName();
        RequestCreateOrder requestCreateOrder = new RequestCreateOrder(payInfo.getOrderId(),
                payInfo.getProductId(),
                String.valueOf(payInfo.getProductPrice()),
                uid,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                payChannelCode,
                Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(),
                Yodo1GameUtils.getDeviceId(activity),
                nickName,
                payInfo.getExtra(),
                Yodo1ImpubicProtectHelper.getInstance().getPlayerId(),
                Yodo1GameUtils.getVersionName());
        // The ops uid is set on its own even when it was already used as the uid above, such as
        // when no player id exists.
        requestCreateOrder.setUcId(Yodo1UserCenter.getUser().getOpsUid());

        //SDK模式
        if (payAdapter != null) {
            // Optional fields are set only when non-empty: the adapter's SDK mode, the adapter's
            // extra params, and its channel version.
            String sdkMode = payAdapter.getSdkMode(activity);
            if (!TextUtils.isEmpty(sdkMode)) {
                requestCreateOrder.setGame_type(sdkMode);
            }
        }

        // When non-empty, the adapter's extraParams are set through setExtra after construction,
        // so the request carries them.
        if (!TextUtils.isEmpty(extraParams)) {
            requestCreateOrder.setExtra(extraParams);
        }

        //渠道版本号
        if (payAdapter != null) {
            String channelVersion = payAdapter.getChannelVersion(activity);
            if (!TextUtils.isEmpty(channelVersion)) {
                requestCreateOrder.setChannel_version(channelVersion);
            }
        }

        // The backend answer goes straight to the callback from the private pay, where duplicate
        // callbacks are filtered.
        PaymentHelper.getInstance().netCreateOrder(requestCreateOrder, callback);
    }

    /**
     * Prefers the adapter's own order id; when it is empty, takes the MD5 hash of a dash-less
     * random UUID followed by the current millisecond time, so two calls in the same millisecond
     * still differ.
     */
    private String createOrderId(Activity activity, PayAdapterBase adapterBase) {
        YLog.i("Yodo1PayHelper, createOrderId call ...");
        //【1】优先使用渠道生成的订单号，为空时本地生成
        String orderId = adapterBase.createOrderId(activity);
        if (TextUtils.isEmpty(orderId)) {
            Long submitTime = System.currentTimeMillis();
            orderId = MD5EncodeUtil.MD5Encode(UUID.randomUUID().toString().replace("-", "") + submitTime.toString());
        }

        return orderId;
    }

    /**
     * Logs in through the pay channel in "quiet" mode and maps the result to Yodo1ResultCallback:
     * only Success maps to Success, everything else to Failed. saveUserInfoForOps runs for every
     * result, failures included, before the mapping.
     */
    private void callLoginFunction(final Activity activity, String payChannelCode, final Yodo1ResultCallback callback) {
        YLog.i("Yodo1PayHelper, callLoginFunction call ...");
        YLog.i("Yodo1PayHelper, <<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");

        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, false, payChannelCode, "quiet", new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                Yodo1AccountHelper.getInstance().saveUserInfoForOps(activity, LoginType.Channel, msg);
                Yodo1ResultCallback.ResultCode mappedResultCode = Yodo1ResultCallback.ResultCode.Failed;
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    mappedResultCode = Yodo1ResultCallback.ResultCode.Success;
                }

                if (callback != null) {
                    callback.onResult(mappedResultCode, msg);
                }
            }
        });
    }

    /**
     * Maps a pay type to its adapter code: channel gives the builder's channel code, wechat and
     * alipay fixed codes, and carriers a code chosen by the SIM operator type. Any other type
     * returns the empty string.
     */
    public String getPayChannelCode(Context context, PayType payType) {
        YLog.i("Yodo1PayHelper, getPayChannelCode call ...");
        String payChannelCode = "";
        switch (payType) {
            case channel:
                payChannelCode = Yodo1Builder.getInstance().getChannelCode();
                break;

            case wechat:
                payChannelCode = "WECHAT";
                break;

            case alipay:
                payChannelCode = "ALIPAY";
                break;

            // Operator type 1 gives CMCC, 2 gives CT and 4 gives CU; any other value, such as no
            // valid SIM, falls back to CMCC.
            case carriers:
                int carriersType = Yodo1OperatorUtils.getOperatorType(context);
                switch (carriersType) {
                    case 1:
                        payChannelCode = "CMCC";
                        break;

                    case 2:
                        payChannelCode = "CT";
                        break;

                    case 4:
                        payChannelCode = "CU";
                        break;

                    default:
                        YLog.w("Yodo1PayHelper, 获取运营商类型失败, 无效的sim卡, 尝试启用移动代付");
                        payChannelCode = "CMCC";
                }

            // The carriers case has no break, so it continues into default, which only breaks and
            // leaves payChannelCode as set.
            default:
                break;
        }

        return payChannelCode;
    }

    /**
     * Builds the pay types whose adapters are registered, by trying the int values 1 to 4 against
     * each PayType.val(); at most one entry per type is added, since addPayTypeToList checks
     * contains.
     */
    public List<PayType> getPayTypeList(Context context) {
        YLog.i("Yodo1PayHelper, getPayTypeList call ...");
        List<PayType> list = new ArrayList<PayType>();
        for (int i = 1; i <= 4; i++) {

            PayType type = null;
            if (i == PayType.wechat.val()) {
                type = PayType.wechat;
            }
            if (i == PayType.alipay.val()) {
                type = PayType.alipay;
            }
            if (i == PayType.channel.val()) {
                type = PayType.channel;
            }
            if (i == PayType.carriers.val()) {
                type = PayType.carriers;
            }
            // Carriers is offered only when the app's own channel is not one of the carrier codes;
            // it is added if an adapter exists for any of CMCC, CU or CT.
            if (type == PayType.carriers) {
                String code = Yodo1Builder.getInstance().getChannelCode();
                if (!code.equals("CMCC") && !code.equals("CU") && !code.equals("CT")) {
                    addPayTypeToList(context, list, type, "CMCC");
                    addPayTypeToList(context, list, type, "CU");
                    addPayTypeToList(context, list, type, "CT");
                }
            } else {
                // For the other types the code comes from getPayChannelCode; a Drateno channel
                // code is never added by addPayTypeToList.
                String payChannelCode = getPayChannelCode(context, type);
                addPayTypeToList(context, list, type, payChannelCode);
            }
        }

        return list;
    }

    /**
     * 对应的渠道支付插件存在时，将支付类型加入列表
     *
     * @param context
     * @param list
     * @param type
     * @param payChannelCode
     */
    private void addPayTypeToList(Context context, List<PayType> list, PayType type, String payChannelCode) {
        YLog.i("Yodo1PayHelper, init call ...");
        //【1】判断参数信息
        if (context == null || list == null || type == null) {
            return;
        }

        // Drateno has no adapter entry and is handled by the cashier activity in startPay, so it
        // is never offered here.
        if (payChannelCode == null || payChannelCode.equals("Drateno")) {
            return;
        }

        //【2】 获取指定支付渠道插件
        ChannelAdapterBase channelAdapter = null;
        // An empty code skips the lookup, so nothing is added for it.
        if (!TextUtils.isEmpty(payChannelCode)) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
        }

        //【3】 插件存在且列表中尚无该类型时加入
        if (channelAdapter != null && list.contains(type) == false) {
            // Skipped when the type is already present, so repeated calls for the same type, such
            // as the three carrier codes, add it once.
            list.add(type);
        }
    }

    /**
     * 初始化商品信息
     */
    public void requestALLProductInfo(Activity activity) {

        // Loads the product list either from the channel adapter, asynchronously, or from the
        // local product factory when the adapter is missing or returns false. productsLoading is
        // true only between the adapter request and its callback, which requestProductInfo uses to
        // decide whether to wait.
        YLog.i("Yodo1PayHelper, requestALLProductInfo call ...");

        //【1】 获取商品列表
        List<Element> priceList = Yodo1ProductFactory.getInstance().getAllProduct();
        // This local variable shadows the result field; only the adapter's return value for this
        // request decides the fallback.
        boolean result = false;

        //【2】获取支付插件
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());

        // With no adapter for the app's channel code, result stays false and the local products
        // are used at once.
        if (channelAdapter != null){
            //【3】调用支付插件获取商品信息
            productsLoading = true;
            // The adapter returns true when it will answer through the callback; false means it
            // will not and the local list is used.
            result = channelAdapter.getPayAdapter().requestProductInfo(activity, priceList, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // The cache is cleared on every callback, so a status other than 1 leaves it
                    // empty.
                    productsLoading = false;
                    productALLDatas.clear();
                    YLog.i("Yodo1PayHelper, requestProductInfo, status = " + status);
                    // Only status 1 refills the cache; each channel product is copied into a new
                    // ProductData and also pushed into the product factory.
                    if (status == 1) {
                        if (products == null) {
                            return;
                        }

                        for (int i = 0; i < products.size(); i++) {
                            ChannelPayInfo payInfo = products.get(i);

                            ProductData productData = new ProductData(payInfo.getProductId());
                            productData.setProductName(payInfo.getProductName());
                            productData.setProductDesc(payInfo.getProductDesc());
                            productData.setProductPrice(payInfo.getProductPrice());
                            productData.setCoin(payInfo.getCoin());
                            productData.setCurrency(payInfo.getCurrency());
                            productData.setChannelFid(payInfo.getChannelFid());
                            productData.setPriceDisplay(payInfo.getPriceDisplay());
                            productData.setIsRepeated(payInfo.isRepeated());
                            productALLDatas.add(productData);
                            // The factory's stored product is updated too, so later
                            // ProductData.build and getProductData calls see the channel's prices
                            // and names.
                            Yodo1ProductFactory.getInstance().updataProductData(productData);
                        }
                    }
                    //回答等待商品列表的查询
                    if (waitingProductQuery != null) {
                        // Only the last waiting query is kept; its id, or null for all, is
                        // answered once the load ends.
                        String queryProductId = waitingProductQuery[0];
                        waitingProductQuery = null;
                        // With products loaded the query is re-run, and the cache is no longer
                        // empty, so it cannot loop back into another load; otherwise the game gets
                        // code 0 with an empty list.
                        if (productALLDatas.size() > 0) requestProductInfo(activity, queryProductId);
                        else queryProductInfo(0, new ArrayList<ProductData>());
                    }
                }
            });
        }

        //【4】获取本地商品列表
        if( !result ){
            // Without an adapter answer the static cache is pointed at whatever the factory's
            // getProducts returns.
            productsLoading = false;
            productALLDatas.clear();
            productALLDatas = Yodo1ProductFactory.getInstance().getProducts();
        }
    }

    /**
     * 请求商品信息,根据对接情况,有些渠道将查询到所有商品列表信息
     *
     * @param activity
     * @param queryProductId 指定查询的商品id，传入产品id进行查询，当前若参数传null，代表查询全部
     */
    public void requestProductInfo(final Activity activity, final String queryProductId) {
        // Answers the game through queryProductInfo: code 1 with the matching products, or code 0
        // with an empty list. An empty cache triggers requestALLProductInfo first; if that load is
        // asynchronous the query is stored and answered from its callback.
        YLog.i("Yodo1PayHelper, requestProductInfo call : " + queryProductId );
        // Without init the call returns with no callback at all, unlike pay, which reports 205.
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        //初始化商品信息
        if (null == productALLDatas || (productALLDatas != null && productALLDatas.size() == 0)) {
            // With a local fallback or a synchronous adapter callback the cache is filled before
            // this returns, so the query goes on at once.
            requestALLProductInfo(activity);
            if (productsLoading) {
                // A later call made while still loading replaces this stored id, so only the
                // newest query is answered.
                waitingProductQuery = new String[]{queryProductId};
                return;
            }
        }

        // A new list, so the game gets its own list and not the shared cache object.
        final List<ProductData> productDatas = new ArrayList<ProductData>();

        YLog.d("Yodo1PayHelper, requestALLProductInfo call : " + productALLDatas.size() );
        // A null or empty id returns the whole cache; otherwise products are matched by equal
        // product id, so an id "b" in ["a","b"] gives [b] with code 1 and "c" gives an empty list
        // with code 0.
        if( TextUtils.isEmpty(queryProductId)){
            productDatas.addAll(productALLDatas);
        }else {
            for (int i = 0; i < productALLDatas.size(); i++) {
                ProductData productData = productALLDatas.get(i);
                if (queryProductId.equals((productData.getProductId()))) {
                    YLog.d("Yodo1PayHelper,ProductData : " + productData.toString() );
                    productDatas.add(productData);
                }
            }
        }

        if (productDatas.size() > 0) queryProductInfo(1, productDatas);
        else queryProductInfo(0, productDatas);

    }

    /**
     * 恢复购买
     *
     * @param activity
     */
    public boolean restorePurchase(final Activity activity) {
        // Returns the adapter's return value; the restored products arrive later through
        // restorePurchased. Without init or an adapter for the channel it returns false and sends
        // no callback.
        YLog.i("Yodo1PayHelper, restorePurchase call ...");
        // No callback is sent on this path; the false return is the only signal.
        if (isInitSuccess == false) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return false;
        }

        // Filled inside the callback, and only on status 1.
        final List<ProductData> productDatas = new ArrayList<ProductData>();

        //【1】 获取商品列表
        List<Element> priceList = Yodo1ProductFactory.getInstance().getAllProduct();
        //【2】获取支付插件
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            //【3】调用支付插件恢复购买
            return channelAdapter.getPayAdapter().restorePurchases(activity, priceList, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // status 1 reports code 1 with the restored products, an empty list when there
                    // are none; any other status is passed through as the code, also with an empty
                    // list.
                    int errorCode = 1;
                    if (status == 1 ) {
                        errorCode = 1;
                        if (products != null && products.size() > 0) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo payInfo = products.get(i);

                                ProductData productData = new ProductData(payInfo.getProductId());
                                productData.setProductName(payInfo.getProductName());
                                productData.setProductDesc(payInfo.getProductDesc());
                                productData.setProductPrice(payInfo.getProductPrice());
                                productData.setCoin(payInfo.getCoin());
                                productData.setCurrency(payInfo.getCurrency());
                                productData.setChannelFid(payInfo.getChannelFid());
                                productData.setPriceDisplay(payInfo.getPriceDisplay());
                                productDatas.add(productData);
                            }
                        }
                        restorePurchased(errorCode, productDatas);
                    }else {
                        restorePurchased(status, productDatas);
                    }
                }
            });
        }

        // Reached only when no adapter exists for the app's channel code.
        return false;
    }

    /**
     * 查询本地缓存丢单商品信息
     *
     * @param activity
     */
    public void queryMissOrder(final Activity activity) {
        // Finds orders that were started but never confirmed, from two sources: the locally saved
        // records, each re-queried on the backend, and the channel adapter's own missed-order
        // query. The local results are reported after a fixed 10-second delay, and only if the
        // adapter did not take the job, as the result field shows. Because new Handler() binds to
        // the calling thread's Looper, this must be called on a thread that has one, such as the
        // main thread.
        YLog.i("Yodo1PayHelper, queryMissOrder call ...");

        // Filled from network callbacks; only entries added before the 10 s runnable runs are
        // reported.
        final List<ProductData> productDatas = new ArrayList<ProductData>();
        // Null when nothing is saved or the saved text is not a JSON array, in which case no
        // backend queries are sent.
        JSONArray arrayDatas = getProductDatafromLocal(activity);
        YLog.d("Yodo1PayHelper, queryMissOrder JSONArray ： " + arrayDatas);

        if (arrayDatas != null && arrayDatas.length() > 0) {
            try {
                for (int i = 0; i < arrayDatas.length(); i++) {
                    JSONObject object = arrayDatas.getJSONObject(i);
                    final String orderId = object.optString("orderId");
                    String time = object.optString("paytime");
                    // Converts the stored paytime text back to a long for the reported product.
                    final Long paytime = Yodo1CommonUtils.getLongValues(time);
                    final String productId = object.optString("productId");

                    // A single backend query per saved order, with no polling loop; results that
                    // are not successful only get a log line.
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {

                        @Override
                        public void callBack(QueryResult queryResult, String extra) {
                            YLog.i("Yodo1PayHelper, query queryMissOrder , queryResult = " + queryResult + " orderId==" + orderId);
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO
                                    || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                // The product comes from the factory by the saved product id, then
                                // gets the saved order id and paytime.
                                ProductData product = Yodo1ProductFactory.getInstance().getProductData(productId);
                                product.setOrderId(orderId);
                                product.setPaytime(paytime);
                                YLog.i("Yodo1PayHelper, query queryMissOrder success ："+product.toString());
                                productDatas.add(product);
                            } else {
                                YLog.i("Yodo1PayHelper, query queryMissOrder failed ");
                            }
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //【1】获取支付插件
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        // When an adapter exists, its return value goes into the result field; with no adapter the
        // field keeps its previous value.
        if (channelAdapter != null) {
            //【2】调用支付插件查询漏单
            result = channelAdapter.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // Channel results are reported right away through queryMissOrder, apart from
                    // the delayed local report.
                    List<ProductData> productsList = new ArrayList<ProductData>();
                    if (status == 1) {
                        if (products != null && products.size() > 0) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo payInfo = products.get(i);
                                // Each channel product is looked up in the factory by id and
                                // tagged with the channel's order id; its local record is then
                                // removed so it is not reported again.
                                ProductData productData = Yodo1ProductFactory.getInstance().getProductData(payInfo.getProductId());
                                productData.setOrderId(payInfo.getOrderId());
                                productsList.add(productData);
                                removeProductDatatoLocal(activity, productData);
                            }
                            YLog.e("channel productsList.size==" + productsList.size());
                            // A non-empty list reports code 1.
                            queryMissOrder(1, productsList);
                        } else {
                            YLog.e("查询漏单，没有数据");
                            // Status 1 with no products reports code 1 and a null list, not an
                            // empty one.
                            queryMissOrder(status, null);
                        }
                    } else {
                        YLog.e("查询漏单返回失败");
                        // A failed status is passed on as the code with an empty list.
                        queryMissOrder(status, productsList);
                    }
                }
            });
        }

            // 渠道未处理漏单时，延迟返回本地查询到的漏单
            new Handler().postDelayed(new Runnable() {
                // Runs 10 s after the call; by then the local backend queries have usually
                // answered, and later answers are not reported.
                @Override
                public void run() {
                    // Skipped when the adapter returned true, so the game does not get two
                    // missed-order reports for one call.
                    if (!result) {
                        if (productDatas.size() > 0) {
                            YLog.i("Yodo1PayHelper, queryMissOrder 本地有漏单数据将返回给游戏");

                            // Local orders are reported with code 1 and then removed from storage,
                            // so a later call does not report them again.
                            queryMissOrder(1, productDatas);
                            for (int i = 0; i < productDatas.size(); i++) {
                                ProductData productData = productDatas.get(i);
                                removeProductDatatoLocal(activity, productData);
                            }
                        } else {
                            YLog.i("Yodo1PayHelper, queryMissOrder 本地没有漏单数据");
                            queryMissOrder(0, productDatas);
                        }
                    }
                }
            }, 10 * 1000);
    }

    /**
     * Asks the channel adapter for subscriptions and reports them through querySubscriptions, with
     * the device's current time as serverTime. Without init or an adapter there is no callback.
     */
    public void querySubscriptions(final Activity activity) {
        YLog.i("Yodo1PayHelper, querySubscriptions call ...");
        if (isInitSuccess == false) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        //【1】 获取商品信息
        List<Element> priceList = Yodo1ProductFactory.getInstance().getAllProduct();
        List<ProductData> subscriptions = new ArrayList<ProductData>();
        //【2】支付插件
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            //【3】支付插件结果回调
            channelAdapter.getPayAdapter().querySubscriptions(activity, priceList, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // Taken when the callback runs, from the device clock, not from a server.
                    long serverTime = System.currentTimeMillis();
                    if (status == 1) {
                        List<ProductData> productsList = new ArrayList<ProductData>();
                        // A null product list with status 1 is reported as an empty list; any
                        // other status is reported with a null list.
                        if (products != null) {
                            for (int i = 0; i < products.size(); i++) {
								ChannelPayInfo payInfo = products.get(i);
								ProductData productData = new ProductData(payInfo.getProductId());

								productData.setChannelFid(payInfo.getChannelFid());
								productData.setPaytime(payInfo.getPaytime());
								productData.setexpiresTime(payInfo.getexpiresTime());
								productData.setAutoRenewing(payInfo.isAutoRenewing());
								productsList.add(productData);
                            }
                        }

                        // Only the id, fid, paytime, expiry and auto-renew flag are copied; name
                        // and price stay at their defaults.
                        querySubscriptions(1, serverTime, productsList);
                    } else {
                        querySubscriptions(status, serverTime, null);
                    }
                }
            });
        }
    }

    /**
     * 查询非消耗商品校验
     *
     * @param activity
     */
    public void inAppVerify(final Activity activity) {
        // Asks the channel adapter to verify non-consumable purchases and reports them through
        // inAppVerifyPurchased with code 1.
        YLog.i("Yodo1PayHelper, inAppVerify call ...");
        // Without init or an adapter for the channel code there is no callback.
        if (isInitSuccess == false) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        final List<ProductData> productDatas = new ArrayList<ProductData>();

        //【1】 获取商品列表
        List<Element> priceList = Yodo1ProductFactory.getInstance().getAllProduct();
        //【2】获取支付插件
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            //【3】调用支付插件校验非消耗商品
            channelAdapter.getPayAdapter().inAppPurchasesVerify(activity, priceList, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // Only status 1 reaches inAppVerifyPurchased; a null product list is then
                    // reported as an empty list.
                    int errorCode = 1;
                    if (status == 1) {
                        errorCode = 1;
                        if (products != null) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo payInfo = products.get(i);

                                ProductData productData = new ProductData(payInfo.getProductId());
                                productData.setProductName(payInfo.getProductName());
                                productData.setProductDesc(payInfo.getProductDesc());
                                productData.setProductPrice(payInfo.getProductPrice());
                                productData.setCoin(payInfo.getCoin());
                                productData.setCurrency(payInfo.getCurrency());
                                productData.setChannelFid(payInfo.getChannelFid());
                                productData.setPriceDisplay(payInfo.getPriceDisplay());
                                productDatas.add(productData);
                                YLog.i("Yodo1PayHelper inAppVerify  success " + productData.getChannelFid());
                            }
                        }
                        inAppVerifyPurchased(errorCode, productDatas);
                    }
                }
            });
        }
    }

    /**
     * 保存商品订单信息
     * @param activity
     * @param payInfo
     */
    private void saveProductDatatoLocal(Activity activity, ChannelPayInfo payInfo) {
        // Appends the order to a JSON array stored in SharedPreferences under
        // MissOrderProductData; an order id that is already stored is not added twice. The record
        // holds ids, paytime, product fields and some keys copied from the backend response.
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);

        // Stored entries with an empty orderId are not collected here, so only non-empty ids count
        // when checking for duplicates.
        List<String> list_OrderId = new ArrayList<String>();
        try {
            JSONArray array;
            // With no stored text a new array is started; stored text that is not valid JSON
            // throws and nothing is written.
            if (TextUtils.isEmpty(data)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String orderId = object.optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        list_OrderId.add(orderId);
                    }
                }
            }

            // Duplicate check by order id, so saving the same order again leaves the stored array
            // as it was.
            if (!list_OrderId.contains(payInfo.getOrderId())) {
                JSONObject object = new JSONObject();
                object.put("orderId", payInfo.getOrderId());
                object.put("paytime", payInfo.getPaytime());
                object.put("productId", payInfo.getProductId());
                // A response that is not JSON, such as the empty message from a carrier payment,
                // gives an empty object, so none of the optional keys are copied.
                JSONObject payInfoJson = RegexUtils.isJson(payInfo.getResponse()) ? new JSONObject(payInfo.getResponse()) : new JSONObject();
                // The backend's orderNumber is stored as channelOrderId.
                if (payInfoJson.has("orderNumber")) {
                    String channelOrderid = payInfoJson.optString("orderNumber");
                    YLog.i("channelOrderid==" + channelOrderid);
                    object.put("channelOrderId", channelOrderid);
                }
                // privateKey and publicKey are copied only when the response has them.
                if (payInfoJson.has("privateKey")) {
                    String privatekey = payInfoJson.optString("privateKey");
                    YLog.i("privatekey received");
                    object.put("privateKey", privatekey);
                }
                if (payInfoJson.has("publicKey")) {
                    String publicKey = payInfoJson.optString("publicKey");
                    YLog.i("publicKey==" + publicKey);
                    object.put("publicKey", publicKey);
                }
                object.put("productName", payInfo.getProductName());
                object.put("productDesc", payInfo.getProductDesc());
                object.put("productPrice", payInfo.getProductPrice());
                array.put(object);
                // Writes the whole array again; the preferences value is always the full list,
                // never a fragment.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", array.toString());
            }
            YLog.d("Yodo1PayHelper 已经将订单信息存储至本地 " + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除缓存商品订单信息
     * 订单完成后从本地丢单缓存中剔除该订单
     * @param activity
     * @param productData
     */
    private void removeProductDatatoLocal(Activity activity, ProductData productData) {

        // Does nothing when the builder has no current Activity, so a result that arrives after
        // the app has closed leaves the record for queryMissOrder.
        if(Yodo1Builder.getInstance().getActivity() == null){
            YLog.e("应用已退出");
            return;
        }
        // Rebuilds the stored array without the given order, e.g. saved ids [A, B] and productData
        // order B leave [A]; a null order id on productData removes nothing.
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);

        if (TextUtils.isEmpty(data)) {
            YLog.d("本地没有缓存的漏单信息");
            return;
        }

        JSONArray array = new JSONArray();
        try {
            JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String orderId = object.optString("orderId");
                // Entries with an empty orderId are also dropped while rebuilding, so the array
                // only keeps records that can be looked up.
                if (!TextUtils.isEmpty(orderId)) {
                    //剔除已经购买的商品
                    if (!orderId.equals(productData.getOrderId())) {
                        array.put(object);
                    }
                }
            }

            // An empty result is stored as the empty string, which getProductDatafromLocal and
            // saveProductDatatoLocal both treat as no data.
            if (array.length() > 0) {
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", array.toString());
                YLog.d("Yodo1PayHelper 移除订单后新的本地缓存信息为 " + array.toString());
            } else {
                YLog.d("Yodo1PayHelper 移除订单后本地没有需要缓存至本地的订单信息");
                // Any parse error skips the write entirely, so the stored text is left as it was.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取本地缓存订单信息
     * @param activity
     * @return
     */
    private JSONArray getProductDatafromLocal(Activity activity) {
        // Returns the stored missed-order array, or null when nothing is stored or the text does
        // not parse.
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);
        if (TextUtils.isEmpty(data)) {
            YLog.d("本地没有缓存的漏单信息");
            return null;
        }
        // Stays null when parsing fails; queryMissOrder checks for null before use.
        JSONArray array = null;
        try {
            array = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    //将ProductData 封装成为ChannelPayInfo
    private ChannelPayInfo toChannelPayInfo(String orderId, ProductData productData, String extra) {
        // Copies the product fields into a new ChannelPayInfo; fid, response and paytime are set
        // later in the private pay.
        ChannelPayInfo channelPayInfo = new ChannelPayInfo();
        channelPayInfo.setOrderId(orderId);
        channelPayInfo.setExtra(extra);
        channelPayInfo.setIsRepeated(productData.isRepeated());
        channelPayInfo.setProductId(productData.getProductId());
        channelPayInfo.setProductName(productData.getProductName());
        channelPayInfo.setProductDesc(productData.getProductDesc());
        channelPayInfo.setProductPrice(productData.getProductPrice());
        channelPayInfo.setCurrency(productData.getCurrency());
        channelPayInfo.setCoin(productData.getCoin());
        // The discount is copied as held on the product; the discounted price itself was already
        // written into productPrice by the public pay.
        channelPayInfo.setDiscount(productData.getDiscount());

        return channelPayInfo;
    }

    //============================== Yodo1PurchaseListener Interface =================================//
    /**
     * 支付结果回调
     *
     * @param code        返回码
     * @param orderId     订单id
     * @param productData 商品数据
     * @param payType     支付类型
     */
    @Override
    public final void purchased(final int code, final String orderId, final ProductData productData, PayType payType) {
        // The callback methods below forward to the game's listener and do nothing while it is
        // null; they run on whatever thread the caller is on, which may be a Timer or network
        // thread.
        if (listener != null) listener.purchased(code, orderId, productData, payType);
    }

    /**
     * 商品查询回调
     *
     * @param code     返回码
     * @param products 商品列表
     */
    @Override
    public final void queryProductInfo(final int code, final List<ProductData> products) {
        // Called from requestProductInfo, both directly and from the async product load.
        if (listener != null) listener.queryProductInfo(code, products);
    }

    /**
     * 查询丢单回调
     *
     * @param code     返回码
     * @param products 商品列表
     */
    @Override
    public final void queryMissOrder(final int code, final List<ProductData> products) {
        // Shared by the channel path and the delayed local path in queryMissOrder.
        if (listener != null) listener.queryMissOrder(code, products);
    }

    /**
     * 恢复订单回调
     *
     * @param code     返回码
     * @param products 商品列表
     */
    @Override
    public final void restorePurchased(final int code, final List<ProductData> products) {
        // Called from the adapter's restore callback in restorePurchase.
        if (listener != null) listener.restorePurchased(code, products);
    }

    /**
     * 查询所有非消耗商品是否已购买
     *
     * @param code     返回码
     * @param products 商品列表
     */
    @Override
    public void inAppVerifyPurchased(int code, List<ProductData> products) {
        // Called only on status 1 from inAppVerify.
        if (listener != null) listener.inAppVerifyPurchased(code, products);
    }

    /**
     * 查询所有订阅商品回调
     *
     * @param serverTime    服务器时间
     * @param subscriptions 查询结果
     */
    @Override
    public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
        // Called from querySubscriptions with the device time as serverTime.
        if (listener != null) listener.querySubscriptions(code, serverTime, subscriptions);
    }

    /**
     * Posts to the UI thread, so it can be called from Timer or network callbacks; the dialog is
     * shown when the runnable runs, not at once.
     */
    private void showLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showLoadingDialog(activity);
            }
        });

    }

    /**
     * Also posted, so a hide issued right after a show runs after it on the UI thread's queue.
     */
    private void hideLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.hideLoadingDialog(activity);
            }
        });
    }
}
