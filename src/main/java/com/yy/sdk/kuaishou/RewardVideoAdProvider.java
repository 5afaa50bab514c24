/*
 * Loads and plays a Kuaishou rewarded video and turns its callbacks into AdBase events, including
 * a rewardVerify event for the game. load marks the ad as waiting and posts loadRewardAd to the UI
 * thread, which clears the held ad and keeps the first ad returned. The showAd hook marks the ad
 * shown and, on the UI thread, plays it with a landscape or default config chosen from the
 * activity's requested orientation. The private overload attaches the listener, starts playback
 * and reports onShow at once rather than on the SDK's play-start callback.
 */
package com.yy.sdk.kuaishou;

import android.content.pm.ActivityInfo;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdBase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdProvider extends AdBase {
  private KsRewardVideoAd rewardAd;

  RewardVideoAdProvider(final ICommonSDK sdk) {
    super(sdk);
  }

  @Override
  protected boolean needsPaymentReport() {
    return true;
  }

  /**
   * The event payload carries only the reward flag, e.g. {"rewardVerify": true} when called from
   * onRewardVerify.
   */
  protected void reportReward(boolean reward, int amount, String itemName) {
    try {
      JSONObject reportData = new JSONObject();
      reportData.put("rewardVerify", reward);

      this.dispatchEvent("rewardVerify", reportData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void load() {
    markWaitAsync();

    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadRewardAd(adCode);
      }
    });
  }

  @Override
  protected void showAd() {
    if (rewardAd == null)
      return;

    markShown();

    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A landscape activity shows with showLandscape(true) through showLandscape; otherwise
        // showWithDefaultConfig shows with a null config.
        if (GameActivity.sGameActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
          showLandscape();
        else
          showWithDefaultConfig();
      }
    });
  }

  @Override
  public String getAdType() {
    return "RewardsVideoAD";
  }

  public void init() {
    activate();
  }

  public void showWithDefaultConfig() {
    showAd(null);
  }

  public void showLandscape() {
    showAd(new KsVideoPlayConfig.Builder()
        .showLandscape(true)
        .build());
  }

  private void showAd(final KsVideoPlayConfig ksVideoPlayConfig) {
    // A missing or disabled ad returns without a report, so this attempt raises no onShow or
    // onClosed.
    if (rewardAd == null || !rewardAd.isAdEnable())
      return;

    rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

      @Override
      public void onAdClicked() {
        onClick();
      }

      // Dismissal and play errors both end in onClosed, and the end of play ends in
      // onVideoComplete; markShown is called again before each of them.
      @Override
      public void onPageDismiss() {
        markShown();
        onClosed();
      }

      @Override
      public void onVideoPlayError(int i, int i1) {
        markShown();
        onClosed();
      }

      @Override
      public void onVideoPlayEnd() {
        markShown();
        onVideoComplete();
      }

      @Override
      public void onVideoPlayStart() {

      }

      @Override
      public void onRewardVerify() {
        reportReward(true, 1, "coin");
      }
    });

    rewardAd.showRewardVideoAd(GameActivity.sGameActivity, ksVideoPlayConfig);

    // onShow fires right after showRewardVideoAd returns, because the listener's onVideoPlayStart
    // does nothing.
    markShown();
    onShow();
  }

  public void loadRewardAd(String code) {
    YYSDKCenter.adLogD("KSRewardsVideoAD", "loadRewardsAd：" + code);
    startLoading();
    super.onRequest();
    // The ad is cleared before the request, so a show during loading returns early rather than
    // replaying the old ad.
    rewardAd = null;
    // code must parse as a long.
    KsScene scene = new KsScene.Builder(Long.parseLong(code)).build();

    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
      @Override
      public void onError(int errorCode, String msg) {
        YYSDKCenter.onStsEvent("KSRewardsVideoLoadErr", msg);
        YYSDKCenter.adLogE("KSRewardsVideoAD", "LoadError:" + msg + ",code=" + errorCode);
        onLoadError();
      }

      @Override
      public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        if (list == null || list.size() <= 0) {
          // An empty result shows a toast as well as failing the load, whereas onError only logs
          // and records a stats event.
          GameActivity.sGameActivity.myToast("暂无广告");
          onLoadError();
          return;
        }

        rewardAd = list.get(0);
        onLoaded();
      }
    });
  }
}
