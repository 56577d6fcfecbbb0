// Stand-in for the Toutiao ad network SDK's interface TTAdDislike: the callback of a player's "dislike" choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
