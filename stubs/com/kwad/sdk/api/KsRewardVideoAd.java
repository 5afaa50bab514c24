package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for Kuaishou's rewarded video ad (see KsVideoAd): the reward is verified at play end. */
public class KsRewardVideoAd extends KsVideoAd {
	public interface RewardAdInteractionListener extends VideoListener {
		void onRewardVerify();
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
		open(activity, config, "Rewarded video ad");
	}

	@Override
	void onPlayEnd() {
		super.onPlayEnd();
		((RewardAdInteractionListener) listener).onRewardVerify();
	}
}
