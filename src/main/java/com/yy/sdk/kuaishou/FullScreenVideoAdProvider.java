/*
 * Loads and plays a Kuaishou full-screen video ad for the game activity and reports its life cycle
 * through the AdBase hooks. load marks the ad as waiting and posts loadFullScreenAd to the UI
 * thread. loadFullScreenAd clears the held ad and keeps the first ad of a successful result. The
 * showAd hook marks the ad shown and, on the UI thread, picks a landscape or default play config
 * from the activity's requested orientation. The private overload then attaches a listener that
 * maps video start to onShow and page dismissal to onClosed, and starts playback.
 */
package com.yy.sdk.kuaishou;

import android.content.pm.ActivityInfo;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdBase;

import java.util.List;

public class FullScreenVideoAdProvider extends AdBase {
  private KsFullScreenVideoAd fullScreenAd;

  FullScreenVideoAdProvider(final ICommonSDK sdk) {
    super(sdk);
  }

  public void showLandscape() {
    showAd(new KsVideoPlayConfig.Builder()
        .showLandscape(true)
        .build());
  }

  public void showWithDefaultConfig() {
    showAd(null);
  }

  @Override
  protected void load() {
    // Called before posting the request; the result arrives later through onLoaded or onLoadError
    // in loadFullScreenAd's listener.
    markWaitAsync();
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadFullScreenAd();
      }
    });
  }

  private void showByOrientation() {
    if (GameActivity.sGameActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
      showLandscape();
    else
      showWithDefaultConfig();
  }

  @Override
  protected void showAd() {
    // With nothing loaded, or with the ad cleared by a reload in progress, this returns before
    // markShown is called.
    if (fullScreenAd == null)
      return;

    markShown();

    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showByOrientation();
      }
    });
  }

  private void showAd(final KsVideoPlayConfig ksVideoPlayConfig) {

    // Besides the null check, the SDK's isAdEnable is checked here on the UI thread. A disabled ad
    // is only logged: nothing plays and no listener is attached, so no onShow or onClosed follows.
    if (fullScreenAd == null || !fullScreenAd.isAdEnable()) {
      YYSDKCenter.logE("KSFullScreen", "暂⽆可⽤全屏视频⼴告，请等待缓存加载或者重新刷新");
      return;
    }

    fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
      @Override
      public void onAdClicked() {
      }

      @Override
      public void onPageDismiss() {
        onClosed();
      }

      @Override
      public void onVideoPlayEnd() {
      }

      @Override
      public void onVideoPlayError(int i, int i1) {
      }

      @Override
      public void onVideoPlayStart() {
        onShow();
      }

      @Override
      public void onSkippedVideo() {

      }
    });

    // A null config, from showWithDefaultConfig, is passed straight to the SDK.
    fullScreenAd.showFullScreenVideoAd(GameActivity.sGameActivity, ksVideoPlayConfig);
  }

  @Override
  public String getAdType() {
    return "FullScreenVideoAD";
  }

  public void init() {
    activate();
  }

  public void loadFullScreenAd() {
    startLoading();
    // The ad is cleared before the request, so a show during loading finds null and returns early
    // instead of replaying the previous ad.
    fullScreenAd = null;
    // adCode must parse as a long; otherwise Long.parseLong throws NumberFormatException before
    // any request is made.
    KsScene scene = new KsScene.Builder(Long.parseLong(adCode)).build();

    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String msg) {
        YYSDKCenter.logE("KSFullScreen", "Load error: code=" + code + ",msg=" + msg);
        onLoadError();
      }

      @Override
      public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        if (list != null && list.size() > 0) {
          // Only the first ad of the list is kept; any others are dropped.
          fullScreenAd = list.get(0);
          onLoaded();
        } else {
          onLoadError();
          YYSDKCenter.logE("KSFullScreen", "Ad list is null");
        }
      }
    });
  }

}
