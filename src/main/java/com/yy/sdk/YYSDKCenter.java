/*
 * Keeps a static list of adapters. Lifecycle calls fan out to all of them in registration order,
 * while callFunction and getSDKInfo go only to the first adapter whose name matches.
 * onApplicationCreated stores the context the SharedPreferences helpers use, so getKey, setKey,
 * isFirstRun and getUserID need it to have run first. Adapter events return to the game through
 * the single listener, and statistics and ad logs only reach logcat.
 */
package com.yy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The hub between the game and the SDK adapters: the game's calls are routed to the registered
 * adapters, and their events are handed back to the game through its listener.
 */
public class YYSDKCenter {
	/** Set by the game; receives every event that an adapter sends. */
	public interface GameEventListener {
		void onGPEvent(String eventName, String params, boolean isAdEvent);
	}

	private static final String TAG = "YYSDKCenter";
	/**
	 * Public and mutable, and tests clear it to start over. A second adapter with the same name is
	 * still added and gets every lifecycle call, but findSDK never reaches it.
	 */
	public static ArrayList<ICommonSDK> sCommonSDKs = new ArrayList<ICommonSDK>();
	public static GameEventListener sGameEventListener;
	private static Context sContext;
	/**
	 * Boxed so that null can mean not yet worked out in this process.
	 */
	private static Boolean sFirstRun;

	public static void onAddCommonSDK(ICommonSDK sdk) {
		sCommonSDKs.add(sdk);
	}

	public static ICommonSDK findSDK(String sdkName) {
		for (ICommonSDK sdk : sCommonSDKs) {
			// The match is exact and case-sensitive. A null sdkName gives null, because
			// equals(null) is false.
			if (sdk.getSDKName().equals(sdkName))
				return sdk;
		}
		return null;
	}

	public static boolean callFunction(String sdkName, String funName, String args) {
		ICommonSDK sdk = findSDK(sdkName);
		// An unknown sdkName gives false, the same answer as an adapter that declines the
		// function.
		return sdk != null && sdk.callFunction(funName, args);
	}

	public static String getSDKInfo(String sdkName) {
		// An unknown name, or an adapter that adds nothing, gives "{}".
		JSONObject info = new JSONObject();
		ICommonSDK sdk = findSDK(sdkName);
		if (sdk != null)
			sdk.getSDKInfo(info);
		return info.toString();
	}

	public static void onApplicationCreated(Context context, boolean primaryProcess) {
		// Stored before the adapters' hooks run, so prefs() already works inside them.
		sContext = context;
		for (ICommonSDK sdk : sCommonSDKs)
			sdk.onApplicationCreated(context, primaryProcess);
	}

	public static void onGameActivityCreate() {
		for (ICommonSDK sdk : sCommonSDKs)
			sdk.onGameActivityCreate();
	}

	public static void onGameActivityPauseOrResume(boolean isPause) {
		for (ICommonSDK sdk : sCommonSDKs)
			sdk.onGameActivityPauseOrResume(isPause);
	}

	public static void onGPEvent(String eventName, String params, boolean isAdEvent) {
		logD(TAG, "onGPEvent " + eventName + ": " + params);
		// With no listener set, the event is only logged and then dropped.
		if (sGameEventListener != null)
			sGameEventListener.onGPEvent(eventName, params, isAdEvent);
	}

	private static SharedPreferences prefs() {
		// sContext stays null until onApplicationCreated, so any preference call before then
		// throws NullPointerException.
		return sContext.getSharedPreferences("YYSDKCenter", Context.MODE_PRIVATE);
	}

	public static String getKey(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static void setKey(String key, String value) {
		// apply writes to disk in the background, but getKey sees the new value at once.
		prefs().edit().putString(key, value).apply();
	}

	/** True on the first launch after install; the answer stays the same for the whole process. */
	public static boolean isFirstRun() {
		// The first call reads the marker and then writes it. Caching the answer keeps every later
		// call in this process true on a first launch, even though the marker now exists; a fresh
		// lookup would say false.
		if (sFirstRun == null) {
			sFirstRun = getKey("Launched", null) == null;
			setKey("Launched", "1");
		}
		return sFirstRun;
	}

	public static long getUserID() {
		// An unset key gives 0. A stored value that is not a decimal long throws
		// NumberFormatException.
		return Long.parseLong(getKey("UserID", "0"));
	}

	/** No analytics SDK is part of this module: statistics events are logged. */
	public static void onStsEvent(String eventId, String value) {
		Log.i(TAG, "onStsEvent " + eventId + ": " + value);
	}

	public static void onStsEventMap(String eventId, JSONObject params) {
		// String.valueOf turns a null params object into "null", so the event is still logged.
		onStsEvent(eventId, String.valueOf(params));
	}

	public static void logD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void adLogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void adLogE(String tag, String msg) {
		Log.e(tag, msg);
	}
}
