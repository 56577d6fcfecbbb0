package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * For the tests: the "Sandbox" channel's share adapter, which shows its own share while
 * showsOwnShare is set and reports code 1, "Sandbox".
 */
public class ShareAdapterSandbox extends ShareAdapterBase {
    public static boolean showsOwnShare;

    @Override
    public String getShareCode() {
        return "Sandbox";
    }

    @Override
    public boolean hasShowShare() {
        return showsOwnShare;
    }

    @Override
    public void showShare(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callback) {
        callback.onResult(1, getShareCode(), Yodo1SNSType.Yodo1SNSTypeNone);
    }
}
