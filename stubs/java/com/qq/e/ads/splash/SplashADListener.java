// Stand-in for the splash-ad SDK (com.qq.e.ads.splash): what a splash ad tells its activity.
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(int errorCode);
}
