/*
 * Show start is reported as soon as the fragment builds its view, and onAdShowEnd is posted
 * SHOW_TIME_MS later on the main looper; the skip button removes that post before reporting the
 * skip, so a skip before the timer stops the end report.
 */
package com.kwad.sdk.api;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Kuaishou's splash ad (see KsAdSDK): a fragment that fills its container with a
 * placeholder and a skip button, and ends after SHOW_TIME_MS unless skipped first.
 */
public class KsSplashScreenAd {
	public interface SplashScreenAdInteractionListener {
		void onAdClicked();

		void onAdShowError(int code, String msg);

		void onAdShowStart();

		void onAdShowEnd();

		void onSkippedAd();
	}

	static final long SHOW_TIME_MS = 3000;

	public Fragment getFragment(SplashScreenAdInteractionListener listener) {
		SplashFragment fragment = new SplashFragment();
		fragment.listener = listener;
		return fragment;
	}

	public static class SplashFragment extends Fragment {
		SplashScreenAdInteractionListener listener;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable end = () -> listener.onAdShowEnd();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Context context = inflater.getContext();
			FrameLayout view = new FrameLayout(context);
			TextView placeholder = new TextView(context);
			placeholder.setText("Splash ad");
			placeholder.setTextColor(Color.WHITE);
			placeholder.setBackgroundColor(Color.rgb(30, 130, 70));
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setOnClickListener(v -> listener.onAdClicked());
			view.addView(placeholder, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			Button skip = new Button(context);
			skip.setText("Skip");
			skip.setOnClickListener(v -> {
				handler.removeCallbacks(end);
				listener.onSkippedAd();
			});
			view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			listener.onAdShowStart();
			handler.postDelayed(end, SHOW_TIME_MS);
			return view;
		}
	}
}
