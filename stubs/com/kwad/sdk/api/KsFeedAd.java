/*
 * Placeholder taps report clicks, Close reports a dislike, and each window attach, not only the
 * first, reports a show.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Kuaishou's feed ad (see KsAdSDK): a placeholder block with a close button. It
 * reports its show when attached to a window.
 */
public class KsFeedAd {
	public interface AdInteractionListener {
		void onAdClicked();

		void onAdShow();

		void onDislikeClicked();
	}

	private AdInteractionListener listener;

	public void setAdInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public View getFeedView(Context context) {
		LinearLayout view = new LinearLayout(context);
		TextView placeholder = new TextView(context);
		placeholder.setText("Feed ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(200, 120, 20));
		placeholder.setMinHeight(200);
		placeholder.setOnClickListener(v -> listener.onAdClicked());
		view.addView(placeholder, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> listener.onDislikeClicked());
		view.addView(close);
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				listener.onAdShow();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		return view;
	}
}
