/*
 * Runs as a foreground service that retries submitting payment order ids saved on the device.
 * onCreate promotes the service to the foreground, then init loads ids persisted under
 * "pay_order_miss" into the queue shared through Yodo1Builder and clears the stored string. Every
 * 10 seconds a Timer submits one id through PaymentHelper and queues it again when the result is a
 * network error. onDestroy drains the queue back into the preference as a comma-separated string,
 * so the ids survive until the next start.
 */
package com.drateno.android.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1KitUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class Yodo1PaymentService extends Service {

    private Queue<String> orders;
    /**
     * Created in startSubmitTask and cancelled in onDestroy, which stops further submissions.
     */
    private Timer timer;

    public Yodo1PaymentService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.d("Yodo1PaymentService, onCreate ...");

        // From Android 8.0 a foreground notification needs a notification channel, so
        // startMyOwnForeground creates one; older versions get a bare Notification with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            Notification notification = new Notification();
            startForeground(1, notification);
        }
        // init runs before the timer starts, so orders already points at the shared queue when the
        // task first polls it.
        init();
        startSubmitTask();
    }

    private void startMyOwnForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = SysUtils.getPackageName(this);
            String channelName = SysUtils.getAppName(this);
            // The channel id is the package name and its label is the app name; IMPORTANCE_NONE
            // keeps the notification from alerting.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification notification = Yodo1KitUtils.getNotification(this, NOTIFICATION_CHANNEL_ID);
            startForeground(2, notification);
        }
    }

    private void startSubmitTask() {
        timer = new Timer();
        // The first run is 10000 ms after scheduling and then every 10000 ms. Each run takes at
        // most one id, so three queued ids need at least 30 seconds.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (orders != null && orders.size() > 0) {
                    final String orderid = orders.poll();
                    PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {

                        @Override
                        public void callBack(QueryResult queryResult, String data) {
                            // On NET_ERROR the id goes back to the tail of the queue for a later
                            // run. Any other result only logs, and the id is dropped.
                            if (queryResult == QueryResult.NET_ERROR) {
                                orders.offer(orderid);
                            } else if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.d("Yodo1PaymentService, submit LocalOrder success , orderid = " + orderid);
                            } else {
                                YLog.d("Yodo1PaymentService, submit LocalOrder failed , orderid = " + orderid);
                            }
                        }
                    });
                }
            }
        }, 10000, 10000);
    }

    private void init() {
        orders = Yodo1Builder.getInstance().getLocalMissOrders();
        // The stored string is comma-separated, for example "a,b" yields two queued ids, "a" and
        // "b".
        String orders_str = Yodo1SharedPreferences.getString(this, "pay_order_miss");

        if (!TextUtils.isEmpty(orders_str)) {
            String[] orders_array = orders_str.split(",");

            if (orders_array != null) {
                for (int i = 0; i < orders_array.length; i++) {
                    orders.offer(orders_array[i]);
                }
            }
        }
        // Cleared even when nothing was stored. The ids now live only in the memory queue until
        // onDestroy writes them back.
        Yodo1SharedPreferences.put(this, "pay_order_miss", "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (null != orders) {
            String saveString = "";
            // Drains the shared queue and joins the ids, adding a comma only while more remain.
            // For example, [a, b, c] becomes "a,b,c" and an empty queue becomes "".
            while (orders.size() > 0) {
                String orderId = orders.poll();
                if (orders.size() == 0) {
                    saveString = saveString + orderId;
                } else {
                    saveString = saveString + orderId + ",";
                }
            }
            YLog.d("Yodo1PaymentService, save missOrder, saveString = " + saveString);
            Yodo1SharedPreferences.put(this, "pay_order_miss", saveString);
        }

        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
