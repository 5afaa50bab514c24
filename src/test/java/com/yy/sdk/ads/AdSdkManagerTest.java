/*
 * Tests how the splash ad's code is chosen and how its load gives up. Codes come from a config
 * stored in preferences before launch. Loads with no network fail, retry with shrinking delays,
 * and finally hand the game view back.
 */
package com.yy.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.yy.GameActivity;
import com.yy.Launch;
import com.yy.sdk.YYSDKCenter;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
	private static String launchWithConfig(JSONObject config) throws Exception {
		YYSDKCenter.sCommonSDKs.clear();
		// The context is stored first, so setKey can reach preferences before any activity exists.
		YYSDKCenter.onApplicationCreated(RuntimeEnvironment.getApplication(), true);
		YYSDKCenter.setKey("OpenScreenConfigs", config.toString());
		Launch.start(false);
		// The request's args are themselves a JSON string holding the code.
		JSONObject request = Launch.eventParams.get(Launch.events.indexOf("OpenScreenAD:ADRequest"));
		return new JSONObject(request.getString("args")).getString("code");
	}

	@Test
	public void splashCodeComesFromStoredConfigWithTodaysOverrideElseChannelSettings() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, and the parts carry no zero padding, so March is 3, not
		// 03.
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		// A key equal to today's date overrides code, a key for another day is ignored, and a
		// config for an sdk other than KS is passed over, so the code comes from elsewhere.
		assertEquals("4000000222", launchWithConfig(new JSONObject().put("sdk", "KS").put("code", "4000000111").put(today, "4000000222")));
		assertEquals("4000000111", launchWithConfig(new JSONObject().put("sdk", "KS").put("code", "4000000111").put("2000-1-1", "4000000222")));
		assertEquals("4000000042", launchWithConfig(new JSONObject().put("sdk", "XX").put("code", "4000000111")));
	}

	private static void assertGaveUpAfter(int failures, GameActivity activity) throws Exception {
		// The load error event marks the point where the loader gives up.
		Launch.runUntil(() -> Launch.count("OpenScreenAD:ADLoadError") > 0);
		assertEquals(1, Launch.count("OpenScreenAD:ADLoadError"));
		String[] sts = new String[failures];
		// For 3 failures the statistics names end in 1, 2 and 3, each carrying the "no network"
		// message from KsLoadManager.
		for (int n = 1; n <= failures; n++)
			sts[n - 1] = "onStsEvent OpenScreenADLoadFailed" + n + ": no network";
		assertEquals(Arrays.asList(sts), Launch.stsEvents());
		// There is one retry line per failure except the last: 2 failures give only the 2000 ms
		// line, and 3 give both, 2000 then 1000.
		assertEquals(Arrays.asList("2000ms后重试", "1000ms后重试").subList(0, failures - 1),
				Launch.logs("KSOpenScreen", log -> log.msg.endsWith("后重试")));
		// Once the loader has given up, the game view is visible again.
		assertEquals(View.VISIBLE, activity.getFrameLayout().getChildAt(0).getVisibility());
	}

	@Test
	public void splashRetriesThenGivesUpAfterThreeFailuresWithoutNetwork() throws Exception {
		// The network is gone before launch, so all three attempts fail.
		Launch.noNetwork();
		assertGaveUpAfter(3, Launch.start(false));
	}

	@Test
	public void splashGivesUpAfterTwoFailuresWhenNetworkIsLostBeforeTheLoad() throws Exception {
		// On a first run the first load waits, so cutting the network after launch still comes
		// before it. Here only two failures are expected.
		GameActivity activity = Launch.start(true);
		Launch.noNetwork();
		assertGaveUpAfter(2, activity);
	}
}
