/*
 * Runs the Kuaishou splash ad in a full-screen white container laid over the game activity and
 * tells the activity when the splash is over. prepareSplash hides the GL view and creates the
 * container, which also activates the provider. loadSplashAd requests the ad and, on success,
 * places the SDK's fragment in the container. Failed loads are retried through a one-shot Timer
 * until failCount reaches maxFailCount; then hideAd removes the container and calls onSplashEnd.
 * The splashClosed flag limits onSplashEnd to one call per container.
 */
package com.yy.sdk.kuaishou;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fangkuai.co.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.SplashAd;

import java.util.Timer;
import java.util.TimerTask;

public class OpenScreenAdProvider extends SplashAd {
  private FrameLayout container;
  private boolean splashClosed = false;

  private int failCount = 0; // 如果加载失败累计次数 达到次数，开屏广告超时逻辑将直接进入返回。
  private int maxFailCount = 3; //最大等待尝试次数

  OpenScreenAdProvider(final ICommonSDK sdk) {
    super(sdk);
  }

  @Override
  protected void load() {
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadSplashAd();
      }
    });
  }

  @Override
  protected void showAd() {
    // The container only exists between createContainer and removeContainer.
    if (container == null)
      return;
    markShown();
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (container != null)
          container.setVisibility(View.VISIBLE);
      }
    });
  }

  private void removeContainer() {
    if(container != null){
      ((ViewGroup)container.getParent()).removeView(container);
      container = null;
    }
  }

  @Override
  protected void hideAd() {
    // With no container there is nothing to remove, so the splash has either already ended or not
    // begun.
    if (container == null)
      return;
    GameActivity.sGameActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        removeContainer();
        // Show errors, skips, the end of the ad and a final load failure all come here, so this
        // flag keeps onSplashEnd to one call even when two hides are queued.
        if (!splashClosed) {
          GameActivity.sGameActivity.onSplashEnd();
        }
        splashClosed = true;
      }
    });
  }

  @Override
  public String getAdType() {
    return "OpenScreenAD";
  }

  @Override
  public void prepareSplash() {
    GameActivity.sGameActivity.hideGLView();
    // While a container exists, repeated calls add nothing. A new container, as in a game activity
    // opened again in the same process, starts a fresh splash that waits for its code.
    if (container == null) {
      splashClosed = false;
      adCode = null;
      createContainer();

      // With a network (state above 0) the limit drops to 2 failures; without one it keeps its
      // current value, 3 unless an earlier call lowered it.
      if (GameActivity.sGameActivity.GetNetworkState() > 0) {
        YYSDKCenter.isFirstRun();
        // 有网络时最多失败2次
        maxFailCount = 2;
      } else {
        YYSDKCenter.adLogE("KSOpenScreen", "当前无网");
      }
    }
  }

  private void scheduleRetry() {
    // The first retry (failCount 1) waits 2000 ms and later ones wait 1000 ms. With maxFailCount 2
    // only one retry happens, after 2 s; with 3, the retries come after 2 s and then 1 s.
    int time = 1000;
    if(failCount > 1)
      time = 1000;
    else
      time = 2000;
    YYSDKCenter.adLogD("KSOpenScreen", time + "ms后重试");
    // A new Timer is made for each retry. Cancelling it inside its task ends the timer thread
    // after its single run, and load is posted back to the UI thread.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        GameActivity.sGameActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            load();
          }
        });
      }
    }, time);
  }

  private void createContainer() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    FrameLayout frameLayout = new FrameLayout(GameActivity.sGameActivity);
    frameLayout.setBackgroundColor(Color.WHITE);
    frameLayout.setVisibility(View.INVISIBLE);
    container = frameLayout;
    // The fixed id lets loadSplashAd's fragment transaction target this container.
    frameLayout.setId(R.id.ks_open_screen);
    // addContentView places the container above the existing content, and MATCH_PARENT makes it
    // fill the window.
    GameActivity.sGameActivity.addContentView(frameLayout, params);

    activate();
  }

  public void init() {
  }

  protected void loadSplashAd() {
    startLoading();
    onRequest();


    // adCode is set to null in prepareSplash, so it must be set again before this runs; a null or
    // non-numeric code makes Long.parseLong throw.
    KsScene scene = new KsScene.Builder(Long.parseLong(adCode)).build();
    // If getLoadManager returns null, no request is made: the load fails and hideAd ends the splash.
    if (KsAdSDK.getLoadManager() != null) {
      KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
          YYSDKCenter.adLogE("KSOpenScreen", "Load failed：code=" + code + ",msg=" + msg);
          // failCount is only ever increased, so it counts failures across all loads of this
          // provider.
          failCount += 1;
          // The event name carries the running count, e.g. OpenScreenADLoadFailed2 for the second
          // failure.
          YYSDKCenter.onStsEvent("OpenScreenADLoadFailed" + failCount, msg);
          if (failCount >= maxFailCount) {
            onLoadError();
            hideAd();
          }
          else{
            scheduleRetry();
          }
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
          Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShowError(int i, String s) {
              hideAd();
            }

            @Override
            public void onAdShowStart() {
              onShow();
            }

            @Override
            public void onAdShowEnd() {
              hideAd();
            }

            @Override
            public void onSkippedAd() {
              hideAd();
            }
          });

          // replace swaps the SDK fragment into the container; commit is asynchronous, so onLoaded
          // is reported before the fragment is attached.
          GameActivity.sGameActivity.getFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
          onLoaded();
        }
      });
    } else {
      onLoadError();
      hideAd();
    }
  }
}
