package com.drateno.android.dmp;

/**
 * An analytics network's adapter, found by its code in the basic config's sdk_code.
 */
public abstract class AdapterAnalyzeBase {

    public abstract String getSDKVesion();
}
