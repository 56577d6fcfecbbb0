/*
 * Declares one method for each application-level or activity-level event. Each method takes the
 * host Application or Activity plus the event's own arguments.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The host's application and activity callbacks that Yodo1CoreHelper receives.
 */
public interface ILifecycle {
    void attachBaseContextApplication(Application app, Context base);

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * permissions and grantResults are the parallel arrays the platform delivers for the given
     * requestCode.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
