/*
 * Splash ad that AdSdkManager prepares with prepareSplash, then shows by setting its code and
 * requesting display.
 */
package com.yy.sdk.ads;

import com.yy.sdk.ICommonSDK;

public abstract class SplashAd extends AdBase {
    public void showWithCode(String code){
        setAdCode(code);
        setJsShow(true);
    }

    public abstract void prepareSplash();
    public SplashAd(ICommonSDK sdk){
        super(sdk);
    }
}
