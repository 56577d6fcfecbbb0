package com.drateno.sdk.adapter;

import android.app.Application;

import com.drateno.sdk.kit.Yodo1KitUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel adapters of this build, by channel code: for each code of the basic config's
 * sdk_code, the class com.drateno.sdk.channel.ChannelAdapter + code when it exists.
 */
public class ChannelAdapterFactory {
    private static ChannelAdapterFactory instance;

    private final Map<String, ChannelAdapterBase> adapters = new LinkedHashMap<String, ChannelAdapterBase>();
    private boolean loaded = false;

    public static ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Creates the adapters on the first call; later calls keep them.
     */
    public void initChannelAdapters(Application application) {
        if (loaded) {
            return;
        }
        loaded = true;
        adapters.putAll(Yodo1KitUtils.loadAdapters("com.drateno.sdk.channel.ChannelAdapter", ChannelAdapterBase.class));
    }

    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return adapters;
    }

    /**
     * The adapter of the code, null when this build has none.
     */
    public ChannelAdapterBase getChannelAdapter(String code) {
        return adapters.get(code);
    }
}
