package com.drateno.sdk.channel;

/**
 * STAND-IN for the billing SDK adapter of the pay channel "Sandbox" (see ChannelAdapterStandIn).
 */
public class ChannelAdapterSandbox extends ChannelAdapterStandIn {

    @Override
    public String getChannelCode() {
        return "Sandbox";
    }
}
