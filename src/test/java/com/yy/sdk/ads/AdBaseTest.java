/*
 * Exercises the shared ad logic behind ADOP calls through the Kuaishou adapter. It checks that
 * preload and show wait for a code and respect the load state, and that setADRect turns a rect and
 * its align flags into RelativeLayout parameters. It also checks that ADOP answers true even for
 * types, ops or args it rejects.
 */
package com.yy.sdk.ads;

import static com.yy.Launch.adop;
import static com.yy.Launch.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.GameActivity;
import com.yy.Launch;
import com.yy.sdk.YYSDKCenter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdBaseTest {
	private static List<String> errors(String tag) {
		// Only error-level lines under the tag, in the order they were logged.
		return Launch.logs(tag, log -> log.type == Log.ERROR);
	}

	@Test
	public void preloadAndShowFollowTheCodeAndLoadState() throws Exception {
		Launch.start(false);
		// Both calls come before any code is set, so each only logs an error and no request is
		// made.
		adop("RewardsVideoAD", "show", null);
		adop("RewardsVideoAD", "preload", null);
		assertEquals(List.of("setJSShow,but code empty!", "preload: Code is empty!"), errors("ADBase"));
		assertEquals(0, count("RewardsVideoAD:ADRequest"));

		// The show asked for before the code is kept: the ad shows once it has loaded.
		adop("RewardsVideoAD", "setcode", "4000000101");
		adop("RewardsVideoAD", "setcode", "4000000101");
		assertEquals(1, count("RewardsVideoAD:ADRequest"));
		assertEquals(1, count("RewardsVideoAD:ADShow"));
		// Dismissing the rewarded page ends that show.
		ShadowDialog.getLatestDialog().dismiss();

		// A shown ad is never reused: preload loads a new one, and leaves a loaded one alone.
		adop("RewardsVideoAD", "preload", null);
		adop("RewardsVideoAD", "preload", null);
		assertEquals(2, count("RewardsVideoAD:ADRequest"));
		assertEquals(1, count("RewardsVideoAD:ADShow"));
	}

	@Test
	public void setADRectPlacesTheSlotByItsAlignFlags() throws Exception {
		GameActivity activity = Launch.start(false);
		adop("InfoStreamAD", "setcode", "4000000103");
		adop("InfoStreamAD", "show", null);
		// Child 1 of the layout is the ad slot; child 0 is the game view.
		View slot = activity.getFrameLayout().getChildAt(1);

		// 1: the slot's own height; 2: kept at the rect's distance from the screen's bottom.
		adop("InfoStreamAD", "setADRect", "{\"left\":20,\"top\":300,\"width\":280,\"height\":100,\"alignFlags\":3}");
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) slot.getLayoutParams();
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, place.height);
		assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		// The margin is the screen height minus the rect's bottom edge, 300 + 100. For example, a
		// 1920 px screen gives 1920 - 400 = 1520.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels - 400, place.bottomMargin);
		assertEquals(20, place.leftMargin);
		assertEquals(280, place.width);

		// 2 alone with the rect's own height: the slot stands on the rect.
		adop("InfoStreamAD", "setADRect", "{\"left\":20,\"top\":300,\"width\":280,\"height\":100,\"alignFlags\":2}");
		place = (RelativeLayout.LayoutParams) slot.getLayoutParams();
		assertEquals(300, place.topMargin);
		assertEquals(100, place.height);

		// 16: a slot taller than the rect is shrunk to the rect's height once it is laid out.
		adop("InfoStreamAD", "setADRect", "{\"left\":20,\"top\":300,\"width\":280,\"height\":100,\"alignFlags\":17}");
		// 17 is 16 plus 1. The 100 ms lets the layout pass and the shrink run. KsFeedAd's block is
		// at least 200 px tall, so the scale is at most 100 / 200 = 0.5.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(slot.getHeight() > 100);
		assertEquals(100f / slot.getHeight(), slot.getScaleY(), 0.001f);
	}

	@Test
	public void adopAnswersEveryCallButTakesOnlyKnownTypesAndOps() throws Exception {
		Launch.start(false);
		// BannerAD is an unknown type and fly an unknown op, and each logs an error. The cut-off
		// rect JSON and the bare create log nothing under this tag and send no RewardsVideoAD
		// event.
		assertTrue(adop("BannerAD", "show", null));
		assertTrue(adop("RewardsVideoAD", "fly", null));
		assertTrue(adop("RewardsVideoAD", "setADRect", "{\"left\":"));
		assertTrue(adop("RewardsVideoAD", "create", null));
		assertEquals(List.of("ad type not support:BannerAD", "callFunction: opName not support:fly"), errors("ADCenterBase"));
		assertEquals(List.of(), Launch.events.stream().filter(e -> e.startsWith("RewardsVideoAD")).collect(Collectors.toList()));
		// Even args that are not JSON get true, because ADOP is always answered as handled.
		assertTrue(YYSDKCenter.callFunction("KS", "ADOP", "not json"));
		// An unknown function name gets false.
		assertEquals(false, YYSDKCenter.callFunction("KS", "Pay", "{}"));
	}
}
