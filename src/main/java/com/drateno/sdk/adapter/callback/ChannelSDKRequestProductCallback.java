package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/**
 * A channel's answer to a product, restore, missed-order, subscription or in-app query: status 1
 * and the products it found.
 */
public interface ChannelSDKRequestProductCallback {
    void onResult(int status, List<ChannelPayInfo> products);
}
