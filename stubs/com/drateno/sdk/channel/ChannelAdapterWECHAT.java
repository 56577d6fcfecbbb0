package com.drateno.sdk.channel;

/**
 * STAND-IN for the billing SDK adapter of the pay channel "WECHAT" (see ChannelAdapterStandIn).
 */
public class ChannelAdapterWECHAT extends ChannelAdapterStandIn {

    @Override
    public String getChannelCode() {
        return "WECHAT";
    }
}
