package com.drateno.android.ops.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

/**
 * The gate in front of every order request: the app must hold the network permission.
 */
public class Yodo1ZCSXUtils {
    private static Yodo1ZCSXUtils instance;

    private Yodo1ZCSXUtils() {
    }

    public static Yodo1ZCSXUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1ZCSXUtils();
        }
        return instance;
    }

    /**
     * Answers at once: Success when the app holds android.permission.INTERNET, Failed otherwise.
     */
    public void getNetPermissionForZCSX(Context context, Yodo1ZCSXCallback callback) {
        if (context.getPackageManager().checkPermission(Manifest.permission.INTERNET, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
        } else {
            callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Failed);
        }
    }
}
