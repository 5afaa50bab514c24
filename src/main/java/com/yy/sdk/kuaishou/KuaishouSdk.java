/*
 * Registers the Kuaishou ad network with YYSDKCenter, starts the Kuaishou SDK in the primary
 * process, and hands out one provider per ad type. getAd first reuses a provider from ads whose
 * matchesType accepts the type. Otherwise it creates, initializes and caches the matching
 * provider, and it returns null for unknown types. The splash ad comes from the same cache under
 * the open-screen type.
 */
package com.yy.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdBase;
import com.yy.sdk.ads.AdCenterBase;
import com.yy.sdk.ads.SplashAd;

import org.json.JSONArray;

/**
 * The constructor registers the object with YYSDKCenter; init creates the single instance on
 * its first call.
 */
public class KuaishouSdk extends AdCenterBase {
  private static KuaishouSdk instance;
  private static String APP_ID = "YOUR_KS_APP_ID";
  private static String APP_NAME = "全民方块消";

  public static void init() {
    if (instance == null)
      instance = new KuaishouSdk();
  }

  KuaishouSdk() {
    YYSDKCenter.onAddCommonSDK(this);
  }

  @Override
  public AdBase getAd(String adType) {
    // Searching the cache first stops later requests from creating a second provider for a type
    // already served.
    for (int i = 0; i < ads.size(); ++i) {
      if (ads.get(i).matchesType(adType))
        return ads.get(i);
    }

    if (adType.compareTo("RewardsVideoAD") == 0) {
      RewardVideoAdProvider ad = new RewardVideoAdProvider(this);
      ad.init();
      ads.add(ad);
      return ad;
    }
    if (adType.compareTo("InfoStreamAD") == 0) {
      InfoStreamAdProvider ad = new InfoStreamAdProvider(this);
      ad.init();
      ads.add(ad);
      return ad;
    }
    // init is empty in OpenScreenAdProvider; its container only comes from
    // prepareSplash.
    if (adType.compareTo("OpenScreenAD") == 0) {
      OpenScreenAdProvider ad = new OpenScreenAdProvider(this);
      ad.init();
      ads.add(ad);
      return ad;
    }
    if (adType.compareTo("FullScreenVideoAD") == 0) {
      FullScreenVideoAdProvider ad = new FullScreenVideoAdProvider(this);
      ad.init();
      ads.add(ad);
      return ad;
    }
    // Types other than the four listed get null; a null adType that reaches the comparisons throws
    // NullPointerException.
    return null;
  }

  @Override
  public String getSplashCode() {
    // No splash code is supplied here, and OpenScreenAdProvider.prepareSplash also sets adCode to
    // null, so the code has to be set elsewhere before the splash loads.
    return null;
  }

  @Override
  public SplashAd getSplashAd() {
    // The cast holds for a newly created provider, because the open-screen type creates an
    // OpenScreenAdProvider, which extends SplashAd.
    return (SplashAd) getAd("OpenScreenAD");
  }

  @Override
  public String getSDKName() {
    return "KS";
  }

  @Override
  public void onApplicationCreated(final Context context, boolean primaryProcess) {
    // Secondary processes return early, so KsAdSDK.init runs only in the primary process.
    if (!primaryProcess)
      return;

    KsAdSDK.init(context, new SdkConfig.Builder()
        .appId(APP_ID)
        .appName(APP_NAME)
        .showNotification(true) // 是否展示下载通知栏
        .debug(false) // SDK 测试日志debug参数
        .build());
  }

  @Override
  public void onGameActivityCreate() {
  }

  @Override
  public void fillSupportTypes(JSONArray typeSet) {
    // These names must match the strings in getAd and each provider's getAdType.
    typeSet.put("RewardsVideoAD");
    typeSet.put("InfoStreamAD");
    typeSet.put("OpenScreenAD");
    typeSet.put("FullScreenVideoAD");
  }
}
