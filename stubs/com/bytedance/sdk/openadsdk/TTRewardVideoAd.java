// Stand-in for the Toutiao ad network SDK's class TTRewardVideoAd: a show puts a placeholder view over the
// activity's content, reports show and video complete (the reward), then closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class TTRewardVideoAd extends PlaceholderVideoAd {

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, String codeId) {
        super(context, "Toutiao rewarded video " + codeId, Color.MAGENTA);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
