// Stand-in for the gdt ad network SDK's class UnifiedInterstitialAD: a load makes a placeholder view on the main
// thread; a show puts it over the activity's content, reports opened and exposure, then closes it. Without a
// loaded ad a show does nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView loaded;
    private TextView showing;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The video option is ignored here, as the placeholder plays no video, while the SDK applies
     * it to how the ad's video plays.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * No request goes out here; only an empty placement id leads to onNoAD, and any other id
     * always gets a placeholder ad.
     */
    public void loadFullScreenAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(1, "no ad for an empty placement id"));
                    return;
                }
                loaded = new TextView(activity);
                loaded.setText("gdt interstitial " + posId);
                loaded.setBackgroundColor(Color.DKGRAY);
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(final Activity activity) {
        if (loaded == null) {
            return;
        }
        final TextView ad = loaded;
        loaded = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showing = ad;
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(showing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        // Unlike the SDK, whose interstitial stays up until the user or close() dismisses it, this
        // placeholder closes itself right after it is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    public void close() {
        if (showing != null) {
            ((ViewGroup) showing.getParent()).removeView(showing);
            showing = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        loaded = null;
    }
}
