/*
 * Connectivity is checked only when the posted task runs, using KsAdSDK.context, which must be set
 * by then; failure gives ERROR_NO_NETWORK, and a splash load yields one ad whatever adNum says.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in for Kuaishou's ad loader (see KsAdSDK). Every load answers later on the main thread:
 * with no connected network an error, else the scene's number of placeholder ads.
 */
public class KsLoadManager {
	public static final int ERROR_NO_NETWORK = 40001;

	interface ErrorListener {
		void onError(int code, String msg);
	}

	public interface RewardVideoAdListener extends ErrorListener {
		void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
	}

	public interface FullScreenVideoAdListener extends ErrorListener {
		void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
	}

	public interface FeedAdListener extends ErrorListener {
		void onFeedAdLoad(List<KsFeedAd> ads);
	}

	public interface SplashScreenAdListener extends ErrorListener {
		void onSplashScreenAdLoad(KsSplashScreenAd ad);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	private void answer(ErrorListener listener, Runnable onLoad) {
		handler.post(() -> {
			ConnectivityManager cm = (ConnectivityManager) KsAdSDK.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected())
				listener.onError(ERROR_NO_NETWORK, "no network");
			else
				onLoad.run();
		});
	}

	private static <T> List<T> ads(KsScene scene, Supplier<T> newAd) {
		List<T> ads = new ArrayList<T>();
		for (int n = 0; n < scene.adNum; n++)
			ads.add(newAd.get());
		return ads;
	}

	public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
		answer(listener, () -> listener.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new)));
	}

	public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
		answer(listener, () -> listener.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new)));
	}

	public void loadFeedAd(KsScene scene, FeedAdListener listener) {
		answer(listener, () -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
	}

	public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
		answer(listener, () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
	}
}
