/*
 * Checks a launcher start of GameActivity: the adapters register and the Kuaishou SDK is
 * initialised. On a first run, the splash keeps the game view hidden until it ends, and the same
 * holds for a second activity opened in the same process.
 */
package com.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.yy.sdk.YYSDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void launchRegistersAdaptersAndInitialisesSdk() throws Exception {
		// false fixes isFirstRun at false for this process.
		Launch.start(false);
		assertNotNull(YYSDKCenter.findSDK("KS"));
		assertNotNull(YYSDKCenter.findSDK("ADSDKManager"));
		// getLoadManager is non-null only after KsAdSDK.init has run during the launch.
		assertNotNull(KsAdSDK.getLoadManager());
	}

	@Test
	public void launchRunsSplashToGameView() throws Exception {
		GameActivity activity = Launch.start(true);
		View gameView = activity.getFrameLayout().getChildAt(0);
		assertEquals(View.INVISIBLE, gameView.getVisibility());
		// On the first run the splash waits 3 s before it loads.
		assertEquals(0, Launch.count("OpenScreenAD:ADRequest"));
		// runUntil advances the main looper in 100 ms steps, so the delayed load and the show both
		// get to run.
		Launch.runUntil(() -> Launch.events.contains("OpenScreenAD:ADShow"));
		assertEquals(View.INVISIBLE, gameView.getVisibility());
		// The splash ends by itself after its show time, which hands the game view back.
		Launch.runUntil(() -> gameView.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, gameView.getVisibility());
		// By now the splash container has been taken out of the view tree.
		assertTrue(activity.findViewById(com.fangkuai.co.R.id.ks_open_screen) == null);

		// Backed out and opened again in the same process: the new splash waits as well, and the
		// new game view comes back too.
		activity.finish();
		// A second activity is built with no launcher intent and no reset of static state, so the
		// cached first-run answer stays true.
		View nextGameView = Robolectric.buildActivity(GameActivity.class).setup().get().getFrameLayout().getChildAt(0);
		// Still one request, because the new splash is waiting again before its own load.
		assertEquals(1, Launch.count("OpenScreenAD:ADRequest"));
		Launch.runUntil(() -> nextGameView.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, nextGameView.getVisibility());
	}
}
