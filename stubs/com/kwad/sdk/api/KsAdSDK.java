package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for Kuaishou's ad SDK, which can't be had here: no ad service is reached. init keeps
 * the context, whose network state the loads answer by, and makes the one KsLoadManager.
 */
public class KsAdSDK {
	static Context context;
	private static KsLoadManager loadManager;

	/**
	 * This stub ignores config; Kuaishou's SDK reads its app id from it.
	 */
	public static void init(Context appContext, SdkConfig config) {
		context = appContext;
		if (loadManager == null)
			loadManager = new KsLoadManager();
	}

	public static KsLoadManager getLoadManager() {
		return loadManager;
	}
}
