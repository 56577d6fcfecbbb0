// Stand-in for the gdt ad network SDK's interface SplashADListener: what a splash ad reports.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onADPresent();

    void onADClicked();

    void onADTick(long leftTime);

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError adError);
}
