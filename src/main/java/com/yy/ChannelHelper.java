/*
 * Looks up per-SDK settings in the channel.json asset. Each call reopens and parses the whole
 * file, takes the object stored under the SDK name, and reads one key from it. When anything is
 * missing or unreadable, the answer is null or 0.
 */
package com.yy;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the channel settings that ship in assets/channel.json: one object per SDK name.
 */
public class ChannelHelper {
	private static JSONObject sdkSettings(Context context, String sdkName) {
		try (InputStream in = context.getAssets().open("channel.json")) {
			// optJSONObject gives null when sdkName is absent or its value is not an object. A
			// missing asset or malformed JSON also ends in null, through the catch.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject(sdkName);
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	public static String getString(Context context, String sdkName, String key) {
		JSONObject settings = sdkSettings(context, sdkName);
		return settings == null ? null : settings.optString(key, null);
	}

	public static int getInt(Context context, String sdkName, String key) {
		JSONObject settings = sdkSettings(context, sdkName);
		// A missing key, or a value that can't be read as a number, gives 0, the same as a missing
		// SDK entry, so a caller can't tell these cases apart.
		return settings == null ? 0 : settings.optInt(key, 0);
	}
}
