// Part of the stand-in for the Toutiao ad network SDK: the placeholder video that TTFullScreenVideoAd and
// TTRewardVideoAd show over the activity's content, reporting shown, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class PlaceholderVideoAd {
    private final TextView view;

    PlaceholderVideoAd(Context context, String text, int color) {
        view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(color);
    }

    abstract void shown();

    abstract void closed();

    void play(final Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                shown();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
                closed();
            }
        });
    }
}
