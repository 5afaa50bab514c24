package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad page of Kuaishou's video ads (see KsAdSDK): a full-screen dialog over the
 * activity with one placeholder. The video "plays" for PLAY_TIME_MS; a click on the placeholder is
 * a click on the ad; closing the page ends it.
 */
abstract class KsVideoAd {
	interface VideoListener {
		void onAdClicked();

		void onPageDismiss();

		void onVideoPlayEnd();

		void onVideoPlayError(int code, int extra);

		void onVideoPlayStart();
	}

	static final long PLAY_TIME_MS = 5000;
	VideoListener listener;
	private boolean shown = false;

	public boolean isAdEnable() {
		return !shown;
	}

	void open(Activity activity, KsVideoPlayConfig config, String word) {
		shown = true;
		Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView placeholder = new TextView(activity);
		placeholder.setText(word);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(170, 40, 40));
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setOnClickListener(v -> listener.onAdClicked());
		page.setContentView(placeholder);
		if (config != null && config.showLandscape)
			page.getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		Handler handler = new Handler(Looper.getMainLooper());
		Runnable end = this::onPlayEnd;
		page.setOnShowListener(d -> {
			listener.onVideoPlayStart();
			// Play end comes from a fixed PLAY_TIME_MS timer after the page shows, not from real
			// video playback, and this stub never calls onVideoPlayError.
			handler.postDelayed(end, PLAY_TIME_MS);
		});
		page.setOnDismissListener(d -> {
			handler.removeCallbacks(end);
			listener.onPageDismiss();
		});
		page.show();
	}

	void onPlayEnd() {
		listener.onVideoPlayEnd();
	}
}
