// Stand-in for the Toutiao ad network SDK's class TTFullScreenVideoAd: a show puts a placeholder view over the
// activity's content, reports show and video complete, then closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class TTFullScreenVideoAd extends PlaceholderVideoAd {

    public interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, String codeId) {
        super(context, "Toutiao full-screen video " + codeId, Color.DKGRAY);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        play(activity);
    }

    @Override
    void shown() {
        listener.onAdShow();
        listener.onVideoComplete();
    }

    @Override
    void closed() {
        listener.onAdClose();
    }
}
