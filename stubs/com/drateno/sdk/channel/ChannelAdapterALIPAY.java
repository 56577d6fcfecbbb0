package com.drateno.sdk.channel;

/**
 * STAND-IN for the billing SDK adapter of the pay channel "ALIPAY" (see ChannelAdapterStandIn).
 */
public class ChannelAdapterALIPAY extends ChannelAdapterStandIn {

    @Override
    public String getChannelCode() {
        return "ALIPAY";
    }
}
