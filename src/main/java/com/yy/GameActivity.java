/*
 * Hosts the game and drives the SDK hub through the activity's life. onCreate builds a
 * RelativeLayout whose first child is the game view, sets up the two adapters, and then forwards
 * application and activity creation to YYSDKCenter. Pause and resume go on to every registered
 * adapter. The static sGameActivity gives other code the layout, and hideGLView and onSplashEnd
 * hide and show the game view, which the tests expect to be hidden while the splash runs.
 */
package com.yy;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdSdkManager;
import com.yy.sdk.kuaishou.KuaishouSdk;

/**
 * The game's activity. The game's engine draws into a GL view that is not part of this module; a
 * plain view of one colour stands for it. The game's layout is a RelativeLayout, since the ad
 * slots over it are placed with RelativeLayout's parameters (AdBase.applyLayout).
 */
public class GameActivity extends Activity {
	/**
	 * Set on every onCreate and never cleared, so it names the latest activity, even once that
	 * activity has finished.
	 */
	public static GameActivity sGameActivity;
	private RelativeLayout mFrameLayout;
	private View mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any SDK call below, so it already points here while those calls run.
		sGameActivity = this;
		mFrameLayout = new RelativeLayout(this);
		mGLView = new View(this);
		mGLView.setBackgroundColor(Color.rgb(40, 90, 160));
		// The game view is child 0 of the layout, and the tests rely on that index. The ad slot
		// added later is child 1, drawn above it.
		mFrameLayout.addView(mGLView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(mFrameLayout);

		// YYSDKCenter forwards only to adapters already in its list, so these inits must come
		// before the two calls after them. onApplicationCreated also stores the context that the
		// preference helpers need, and it must precede onGameActivityCreate.
		KuaishouSdk.init();
		AdSdkManager.init();
		YYSDKCenter.onApplicationCreated(getApplicationContext(), true);
		YYSDKCenter.onGameActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YYSDKCenter.onGameActivityPauseOrResume(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YYSDKCenter.onGameActivityPauseOrResume(false);
	}

	public RelativeLayout getFrameLayout() {
		return mFrameLayout;
	}

	public void hideGLView() {
		mGLView.setVisibility(View.INVISIBLE);
	}

	public void onSplashEnd() {
		YYSDKCenter.logD("GameActivity", "splash ended, game view shown");
		mGLView.setVisibility(View.VISIBLE);
	}

	/** 0: no connected network, 1: Wi-Fi, 2: another network. */
	public int GetNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		// getActiveNetworkInfo gives null when there is no default network. Every non-Wi-Fi type,
		// mobile or Ethernet alike, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public void myToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
