package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * A pay channel plugged into the SDK: its lifecycle part, its pay part, its code and the version
 * of the channel's SDK. ChannelAdapterFactory creates one per code of the basic config's sdk_code.
 */
public abstract class ChannelAdapterBase {

    public abstract BasicAdapterBase getBasicAdapter();

    public abstract PayAdapterBase getPayAdapter();

    public abstract String getChannelCode();

    public abstract String getSDKVersion();
}
