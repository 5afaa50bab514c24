/*
 * start clears every piece of static state an earlier test may have left: the hub's adapter list,
 * both adapter singletons and the cached first-run answer. It then installs a listener that parses
 * each event's JSON params into events and eventParams, and builds the activity. The other helpers
 * drive what follows: adop sends one ADOP call and drains the main looper, runUntil waits out
 * timers, and logs and stsEvents read Robolectric's captured log.
 */
package com.yy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.AdSdkManager;
import com.yy.sdk.kuaishou.KuaishouSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches GameActivity as Android's launcher does, in a process where no adapter has registered
 * yet, and records what the game is sent as "adType:eventName".
 */
public class Launch {
	/**
	 * Kept in arrival order and parallel to eventParams, so an index found in one list finds the
	 * matching params in the other.
	 */
	public static final List<String> events = new ArrayList<String>();
	public static final List<JSONObject> eventParams = new ArrayList<JSONObject>();

	public static GameActivity start(boolean firstRun) throws Exception {
		YYSDKCenter.sCommonSDKs.clear();
		// Nulling the singletons lets the next init build fresh adapters that register again.
		// getDeclaredField throws if either class has no field named instance.
		setStatic(KuaishouSdk.class, "instance", null);
		setStatic(AdSdkManager.class, "instance", null);
		// null makes isFirstRun work its answer out again from preferences, while FALSE fixes it
		// at not-first-run.
		setStatic(YYSDKCenter.class, "sFirstRun", firstRun ? null : Boolean.FALSE);
		events.clear();
		eventParams.clear();
		// Every event's params must be JSON with adType and eventName. Otherwise an AssertionError
		// is thrown from inside the adapter's call.
		YYSDKCenter.sGameEventListener = (eventName, params, isAdEvent) -> {
			try {
				JSONObject json = new JSONObject(params);
				events.add(json.getString("adType") + ":" + json.getString("eventName"));
				eventParams.add(json);
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		};
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs create, start, postCreate, resume and visible, so all of onCreate's SDK calls
		// are done on return.
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	/** Runs the main looper, for timers on other threads too, until done holds or 10 s pass. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms real sleep plus 100 ms of looper time: about 10 s real and
		// 20 s simulated. It returns quietly on timeout, so callers assert afterwards.
		for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/** The game's ADOP call to the Kuaishou adapter, and what the main thread does with it. */
	public static boolean adop(String adType, String opName, String args) throws JSONException {
		JSONObject call = new JSONObject().put("adType", adType).put("opName", opName);
		// A null args is left out of the call, not sent as a JSON null.
		if (args != null)
			call.put("args", args);
		boolean answer = YYSDKCenter.callFunction("KS", "ADOP", call.toString());
		// Runs what the call posted to the main thread, such as KsLoadManager's answer, so events
		// are up to date on return.
		ShadowLooper.idleMainLooper();
		return answer;
	}

	public static int count(String event) {
		// Counts exact matches of "adType:eventName".
		return Collections.frequency(events, event);
	}

	/** The messages logged under tag that match which. */
	public static List<String> logs(String tag, Predicate<ShadowLog.LogItem> which) {
		return ShadowLog.getLogsForTag(tag).stream().filter(which).map(log -> log.msg).collect(Collectors.toList());
	}

	/** The statistics events, as YYSDKCenter logs them. */
	public static List<String> stsEvents() {
		return logs("YYSDKCenter", log -> log.msg.startsWith("onStsEvent "));
	}

	public static void noNetwork() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network makes both GetNetworkState and KsLoadManager see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		// setAccessible lets it write private fields such as sFirstRun.
		field.setAccessible(true);
		field.set(null, value);
	}
}
