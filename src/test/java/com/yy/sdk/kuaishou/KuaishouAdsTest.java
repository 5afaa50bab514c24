/*
 * Drives each Kuaishou ad type through ADOP calls and checks the events the game receives:
 * request, show, click, reward, close and load errors. It also checks the feed slot's visibility
 * and placement over the game view.
 */
package com.yy.sdk.kuaishou;

import static com.yy.Launch.adop;
import static com.yy.Launch.count;
import static com.yy.Launch.stsEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.GameActivity;
import com.yy.Launch;
import com.yy.sdk.YYSDKCenter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KuaishouAdsTest {
	private static View placeholder(Dialog page) {
		// The first child under the page's content view. Clicking it counts as an ad click.
		return ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void sdkInfoListsAdTypes() throws Exception {
		Launch.start(false);
		// The types come in this exact order. BannerAD is absent, which fits its rejection in
		// AdBaseTest.
		assertEquals("{\"supportADTypes\":[\"RewardsVideoAD\",\"InfoStreamAD\",\"OpenScreenAD\",\"FullScreenVideoAD\"]}",
				YYSDKCenter.getSDKInfo("KS"));
	}

	@Test
	public void rewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
		Launch.start(false);
		// The request is counted only once setcode has run.
		adop("RewardsVideoAD", "create", null);
		adop("RewardsVideoAD", "setcode", "4000000101");
		assertEquals(1, count("RewardsVideoAD:ADRequest"));
		adop("RewardsVideoAD", "show", null);
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		assertEquals(1, count("RewardsVideoAD:ADShow"));

		// Two clicks give a single ADClicked event. The first statistics event follows that click.
		placeholder(page).performClick();
		placeholder(page).performClick();
		assertEquals(1, count("RewardsVideoAD:ADClicked"));
		assertTrue(stsEvents().get(0).startsWith("onStsEvent __finish_payment"));

		// Advancing 5 s of looper time reaches the end of play.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		int complete = Launch.events.indexOf("RewardsVideoAD:videoComplete");
		assertTrue(complete >= 0);
		// The event right after videoComplete carries the reward verification.
		assertEquals("{\"rewardVerify\":true}", Launch.eventParams.get(complete + 1).getString("args"));
		assertTrue(stsEvents().get(1).startsWith("onStsEvent __submit_payment"));

		// Closing the page gives exactly one adClosed, once the main looper has run.
		page.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("RewardsVideoAD:adClosed"));
	}

	@Test
	public void rewardedVideoShowsLandscapeInLandscapeActivity() throws Exception {
		GameActivity activity = Launch.start(false);
		// The page is expected to take the activity's requested orientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		adop("RewardsVideoAD", "setcode", "4000000101");
		adop("RewardsVideoAD", "show", null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				ShadowDialog.getLatestDialog().getWindow().getAttributes().screenOrientation);
	}

	@Test
	public void rewardedVideoLoadFailsWithoutNetwork() throws Exception {
		Launch.start(false);
		Launch.noNetwork();
		// With no network, KsLoadManager answers with an error on the main looper, which adop
		// drains, so the error is already counted.
		adop("RewardsVideoAD", "setcode", "4000000101");
		assertEquals(1, count("RewardsVideoAD:ADLoadError"));
		assertTrue(stsEvents().contains("onStsEvent KSRewardsVideoLoadErr: no network"));
	}

	@Test
	public void fullScreenVideoShownWhileLoadingPlaysOnceLoaded() throws Exception {
		Launch.start(false);
		// Sent directly instead of through adop, so the looper is not drained. The show therefore
		// arrives while the load is still pending, and the ad plays once the load lands.
		YYSDKCenter.callFunction("KS", "ADOP", "{\"adType\":\"FullScreenVideoAD\",\"opName\":\"setcode\",\"args\":\"4000000102\"}");
		adop("FullScreenVideoAD", "show", null);
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		assertEquals(1, count("FullScreenVideoAD:ADShow"));
		page.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("FullScreenVideoAD:adClosed"));
	}

	@Test
	public void feedLoadsOverGameShowsPlacesClicksClosesAndReloads() throws Exception {
		GameActivity activity = Launch.start(false);
		adop("InfoStreamAD", "create", null);
		// Child 1 is the feed slot added by create, and it starts invisible.
		ViewGroup container = (ViewGroup) activity.getFrameLayout().getChildAt(1);
		assertEquals(View.INVISIBLE, container.getVisibility());
		adop("InfoStreamAD", "setcode", "4000000103");
		// After setcode the ad is loaded but not yet shown.
		assertEquals(1, count("InfoStreamAD:ADRequest"));
		assertEquals(0, count("InfoStreamAD:ADShow"));

		adop("InfoStreamAD", "show", null);
		assertEquals(View.VISIBLE, container.getVisibility());
		// show makes the slot visible and reports ADVisible and ADShow once each.
		assertEquals(1, count("InfoStreamAD:ADVisible"));
		assertEquals(1, count("InfoStreamAD:ADShow"));
		// alignFlags 4 takes the rect as given: margins 10 and 100, size 300 by 200.
		adop("InfoStreamAD", "setADRect", "{\"left\":10,\"top\":100,\"width\":300,\"height\":200,\"alignFlags\":4}");
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) container.getLayoutParams();
		assertEquals(10, place.leftMargin);
		assertEquals(100, place.topMargin);
		assertEquals(300, place.width);
		assertEquals(200, place.height);
		// Inside the slot, KsFeedAd's placeholder is child 0 and its close button is child 1.
		ViewGroup feed = (ViewGroup) container.getChildAt(0);
		feed.getChildAt(0).performClick();
		assertEquals(1, count("InfoStreamAD:ADClicked"));
		feed.getChildAt(1).performClick();
		// The close button's dislike hides the slot once the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, container.getVisibility());

		// Hiding starts a new load, so requests reach 2.
		adop("InfoStreamAD", "hide", null);
		assertEquals(2, count("InfoStreamAD:ADRequest"));
	}
}
