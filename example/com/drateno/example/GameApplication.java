/*
 * Forwards the application's context attach, creation, memory and configuration calls to
 * Yodo1CoreHelper, each one after the matching super call.
 */
package com.drateno.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.drateno.android.sdk.helper.Yodo1CoreHelper;

/**
 * The example game's Application: it hands each of its calls to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Hands the SDK both this application and the base context, after super has attached the
        // base context.
        Yodo1CoreHelper.getInstance().attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Yodo1CoreHelper.getInstance().onCreateApplication(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Yodo1CoreHelper.getInstance().onLowMemoryApplication(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed through unchanged.
        Yodo1CoreHelper.getInstance().onTrimMemoryApplication(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Yodo1CoreHelper.getInstance().onConfigurationChanged(this, newConfig);
    }
}
