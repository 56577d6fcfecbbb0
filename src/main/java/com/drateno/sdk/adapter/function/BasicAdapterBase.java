/*
 * A channel subclass overrides only the events it handles. Unlike ILifecycle, it adds low-memory,
 * trim-memory, configuration and back-key events, and it has no start, stop, restart or
 * permission-result events.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The host's lifecycle calls as a channel sees them. Each does nothing unless a channel overrides it.
 */
public class BasicAdapterBase {

    public void attachBaseContextApplication(Application application, Context context) {
    }

    public void onCreateApplication(Application application) {
    }

    public void onLowMemoryApplication(Application application) {
    }

    /**
     * level is the platform's trim-memory level from ComponentCallbacks2, passed along with the
     * application.
     */
    public void onTrimMemoryApplication(Application application, int level) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onBackPressed(Activity activity) {
    }
}
