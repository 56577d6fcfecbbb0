/*
 * Keeps one lazily built map of analytics adapters, loaded by class-name prefix and base type.
 */
package com.drateno.android.dmp;

import com.drateno.sdk.kit.Yodo1KitUtils;

import java.util.Map;

/**
 * The analytics adapters present: com.drateno.android.dmp.AnalyticsAdapter + code, for each code of
 * sdk_code that has one.
 */
public class Yodo1AnalyticsAdapterFactory {
    private static Yodo1AnalyticsAdapterFactory instance;
    private Map<String, AdapterAnalyzeBase> adapters;

    private Yodo1AnalyticsAdapterFactory() {
    }

    public static Yodo1AnalyticsAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsAdapterFactory();
        }
        return instance;
    }

    public Map<String, AdapterAnalyzeBase> getAdapters() {
        // Loads only on the first call, and later calls return that same map; a null result would
        // make the next call load again.
        if (adapters == null) {
            adapters = Yodo1KitUtils.loadAdapters("com.drateno.android.dmp.AnalyticsAdapter", AdapterAnalyzeBase.class);
        }
        return adapters;
    }
}
