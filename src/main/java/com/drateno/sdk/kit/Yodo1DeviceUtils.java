/*
 * Fetches the advertising id by binding to the Play services id service and making one raw Binder
 * call, without the client library. The binder passes from the connection callback to the calling
 * thread through a one-slot queue, and the service is unbound on every path once the bind has
 * succeeded.
 */
package com.drateno.sdk.kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Yodo1DeviceUtils {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";
    private static final String ID_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * The device's advertising id, asked of the Play services' id service. Throws where the
     * device has no such service, and on the main thread, where the answer can't be waited for.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread. Blocking there in poll would keep
        // onServiceConnected from ever running, and the call would only end at the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getGoogleAdId can't be called on the main thread");
        }
        // Throws NameNotFoundException when the services package is absent, before any bind is
        // tried.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        // Capacity 1 holds exactly one binder. offer never blocks the callback, and a second
        // connection is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ID_SERVICE).setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("no advertising id service");
        }
        try {
            // Waits up to 10 seconds; null means no connection arrived in time.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising id service timed out");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ID_INTERFACE);
                // The interface token must be written first, or the service rejects the call.
                // readException rethrows any error the service reported, and only then is the
                // reply's string the id.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Parcels come from a pool and are returned here even when transact or readString
                // throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Unbinding in finally releases the connection after a timeout or a failed call too.
            context.unbindService(connection);
        }
    }
}
