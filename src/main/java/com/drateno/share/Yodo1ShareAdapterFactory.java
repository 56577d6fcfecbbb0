package com.drateno.share;

import android.app.Application;

import com.drateno.sdk.kit.Yodo1KitUtils;
import com.drateno.sdk.share.ShareAdapterDrateno;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The share adapters by code: "Drateno", the SDK's own, and one for each code of the basic
 * config's sdk_code that has a class com.drateno.sdk.share.ShareAdapter + code.
 */
public class Yodo1ShareAdapterFactory {
    private static Yodo1ShareAdapterFactory instance;
    private final Map<String, ShareAdapterBase> adapters = new LinkedHashMap<String, ShareAdapterBase>();

    private Yodo1ShareAdapterFactory() {
    }

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    /**
     * Creates the adapters on the first call; later calls keep them.
     */
    public void initShareAdapters(Application application) {
        if (!adapters.isEmpty()) {
            return;
        }
        adapters.put("Drateno", new ShareAdapterDrateno());
        adapters.putAll(Yodo1KitUtils.loadAdapters("com.drateno.sdk.share.ShareAdapter", ShareAdapterBase.class));
    }

    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        return adapters;
    }

    /**
     * The adapter for code, null when there is none.
     */
    public ShareAdapterBase getShareAdapter(String code) {
        return adapters.get(code);
    }
}
