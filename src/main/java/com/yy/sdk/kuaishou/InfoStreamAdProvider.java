/*
 * Shows a Kuaishou feed ad inside a white, initially invisible frame added over the game
 * activity's layout. init builds that frame on the UI thread and only then activates the provider.
 * load posts loadFeedAd to the UI thread, which resets the sizes and the frame's children,
 * requests one ad, and on success puts the first ad's view into the frame. The pendingShow flag
 * holds an SDK show event that arrived before the game asked for the ad (jsShow false), until
 * onShown reports it.
 */
package com.yy.sdk.kuaishou;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdBase;
import com.yy.sdk.ads.util.DensityUtil;

import java.util.List;

public class InfoStreamAdProvider extends AdBase {
  private boolean pendingShow = false;
  private List<KsFeedAd> feedAds;

  InfoStreamAdProvider(final ICommonSDK sdk) {
    super(sdk);
  }

  public void init() {
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createContainer();
      }
    });
  }

  private void createContainer() {
    FrameLayout frameLayout = new FrameLayout(GameActivity.sGameActivity);
    frameLayout.setBackgroundColor(Color.WHITE);
    frameLayout.setVisibility(View.INVISIBLE);
    frameLayout.setMinimumHeight(10);
    adLayout = frameLayout;
    int padding = DensityUtil.dpToPx(GameActivity.sGameActivity, 16.0F);
    // Sides get the full 16dp value and top and bottom half of it; if dpToPx returns 32, the
    // padding is 32 px left and right and 16 px top and bottom.
    adLayout.setPadding(padding, padding / 2, padding, padding / 2);
    GameActivity.sGameActivity.getFrameLayout().addView(frameLayout);

    // activate runs only after adLayout is set, because loadFeedAd clears and fills adLayout.
    activate();
  }

  private void loadFeedAd() {
    feedAds = null;
    YYSDKCenter.adLogD("KSInfoStream", "StartLoad:" + adCode);
    // A show event deferred for the previous ad must not be reported for the new one.
    pendingShow = false;
    adLayout.removeAllViews();

    // Both inherited sizing fields start again at 0 for each load.
    pivotWidth = 0;
    fixedHeight = 0;

    startLoading();
    super.onRequest();
    // adNum(1) asks for a single ad, matching the use of only list.get(0) below.
    KsScene scene = new KsScene.Builder(Long.parseLong(adCode)).adNum(1).build();

    KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
      @Override
      public void onError(int code, String msg) {
        YYSDKCenter.adLogE("KSInfoStream", "广告数据请求失败:" + msg + ",code=" + code);
        onLoadError();
      }

      @Override
      public void onFeedAdLoad(List<KsFeedAd> list) {
        YYSDKCenter.adLogD("KSInfoStream", "LoadFinish:" + adCode);
        // A null or empty list counts as a load failure and leaves feedAds null.
        if (list == null || list.isEmpty()) {
          onLoadError();
          YYSDKCenter.adLogE("KSInfoStream", "广告数据请求失败,列表为空");
          return;
        }
        feedAds = list;
        KsFeedAd ksFeedAd = list.get(0);
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
          @Override
          public void onAdClicked() {
            onClick();
          }

          @Override
          public void onAdShow() {
            // Report the show only once the game has asked for it
            if (jsShow)
              onShow();
            else
              pendingShow = true;
          }

          @Override
          public void onDislikeClicked() {
            // Dislike hides the ad through the inherited hideAd.
            hideAd();
          }
        });
        // Clearing again ensures the frame holds only this ad's view.
        adLayout.removeAllViews();
        View view = ksFeedAd.getFeedView(GameActivity.sGameActivity);
        adLayout.addView(view);
        fixedHeight = 0;
        onLoaded();
      }
    });
  }

  @Override
  protected void onShown() {
    // Reports the deferred show event at most once per load, since the flag is reset here and in
    // loadFeedAd.
    if (pendingShow) {
      pendingShow = false;
      onShow();
    }
  }

  @Override
  protected void load() {
    markWaitAsync();
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadFeedAd();
      }
    });
  }

  @Override
  public String getAdType() {
    return "InfoStreamAD";
  }
}
