/*
 * Adapter hooks that YYSDKCenter forwards the game's calls and lifecycle events to. Each adapter
 * is matched by getSDKName, exactly and first match winning, so names should be unique.
 */
package com.yy.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Base of every SDK adapter registered with YYSDKCenter. Only getSDKName is required; the other
 * calls do nothing unless an adapter takes them.
 */
public abstract class ICommonSDK {
	public abstract String getSDKName();

	/**
	 * false means not handled, and YYSDKCenter.callFunction passes it back to the game unchanged.
	 */
	public boolean callFunction(String funName, String args) {
		return false;
	}

	public void getSDKInfo(JSONObject outInfo) {
	}

	public void onApplicationCreated(Context context, boolean primaryProcess) {
	}

	public void onGameActivityCreate() {
	}

	public void onGameActivityPauseOrResume(boolean isPause) {
	}
}
