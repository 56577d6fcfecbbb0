// Stand-in for the Toutiao ad network SDK's class TTBannerAd: a placeholder banner view that reports show each time
// it is put on screen. No player here dislikes it, so the dislike callback is never called.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTBannerAd {

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final TextView view;
    private AdInteractionListener listener;

    TTBannerAd(Context context, String codeId) {
        view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow(view, 0);
                    }
                });
            }
        };
        view.setText("Toutiao banner " + codeId);
        view.setBackgroundColor(Color.YELLOW);
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
    }
}
