package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for Kuaishou's full-screen video ad (see KsVideoAd): it can be skipped. */
public class KsFullScreenVideoAd extends KsVideoAd {
	public interface FullScreenVideoAdInteractionListener extends VideoListener {
		void onSkippedVideo();
	}

	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
		open(activity, config, "Full-screen video ad");
	}
}
