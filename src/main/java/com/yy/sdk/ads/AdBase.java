/*
 * Abstract base for one ad slot: it tracks load state, holds the ad code and on-screen rect,
 * positions and scales the ad's FrameLayout, and reports lifecycle events as JSON through
 * YYSDKCenter.onGPEvent. Script commands arrive through setAdCode, setRect, preload and setJsShow.
 * Subclasses implement load(), call startLoading, onLoaded or onLoadError as loading progresses,
 * and call onShow, onClick and onClosed as the ad is seen or used. Loading starts only after
 * activate() sets ready and a code is present. showAd and setRect pass layout work to the UI
 * thread, where relayout computes the position and applyLayout sets layout params and scale.
 */
package com.yy.sdk.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.ads.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdBase {
	protected String adCode;
	/**
	 * Moves UnLoad, Loading, Loaded, Shown; markWaitAsync sets WaitAsyncLoad, and a load error
	 * returns it to UnLoad.
	 */
	private AdLoadState loadState = AdLoadState.UnLoad;
	/**
	 * Set only by activate(); until then setAdCode and setJsShow do not call load().
	 */
	private boolean ready = false;
	private ICommonSDK commonSdk;
	/**
	 * True while the script wants the ad visible; onLoaded shows the ad at once when it is set,
	 * and onLoadError and onClosed clear it.
	 */
	protected boolean jsShow = false;
	/**
	 * Bit flags read by relayout and applyLayout: 1 takes the height from fixedHeight, 2 aligns to
	 * the bottom, 4 centers vertically, 8 keeps the top, 16 scales the view down to fit the rect
	 * height.
	 */
	protected int alignFlags = 0;
	protected int pivotWidth = 0;
	protected int fixedHeight = 0;
	protected Rect adRect;
	protected int adWidth = 640;
	protected int adHeight = 0;
	protected FrameLayout adLayout;

	/**
	 * Both counters reset in startLoading and markWaitAsync, so ADShow and ADClicked are reported
	 * once per loaded ad.
	 */
	protected int clickCount = 0;
	protected int showCount = 0;

	public AdBase(ICommonSDK sdk) {
		this.commonSdk = sdk;
	}

	protected void onVideoComplete(){
		dispatchEvent("videoComplete", null);
		// Subclasses opt in to the payment-style statistics by overriding needsPaymentReport; the
		// base returns false.
		if (this.needsPaymentReport()) {
			submitPayment();
		}
	}

	private void submitPayment() {
		JSONObject params = new JSONObject();
		try {
			params.put("userid", String.valueOf(YYSDKCenter.getUserID()));
			params.put("orderid", "0");
			params.put("item", "看视频");
			params.put("amount", "1");
			YYSDKCenter.onStsEventMap("__submit_payment", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected boolean needsPaymentReport(){
		return false;
	}

	private void finishPayment(){
		JSONObject params = new JSONObject();
		try {
			params.put("userid", String.valueOf(YYSDKCenter.getUserID()));
			params.put("orderid", "0");
			params.put("item", "点视频");
			params.put("amount", "1");
			YYSDKCenter.onStsEventMap("__finish_payment", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void activate() {
		ready = true;
		// If the code arrived before activation, setAdCode did not load, so loading starts here.
		if (adCode != null) {
			load();
		}
	}

	public void preload() {
		if (adCode == null || adCode.length() == 0) {
			YYSDKCenter.adLogE("ADBase", "preload: Code is empty!");
			return;
		}
		// Reloads when nothing is loaded, when the current ad was shown, or when it has recorded a
		// show; a Loading, Loaded or WaitAsyncLoad ad that has not been shown is left alone.
		if (loadState == AdLoadState.UnLoad || loadState == AdLoadState.Shown || showCount > 0) {
			load();
		}
	}

	public boolean matchesType(String type) {
		return type.compareTo(getAdType()) == 0;
	}

	public void onPauseOrResume(boolean pause) {

	}

	protected boolean isReady() {
		return this.ready;
	}

	public void setAdCode(String code) {
		// Only a changed code reloads; setting the same code again does nothing.
		if (adCode == null || adCode.compareTo(code) != 0) {
			adCode = code;
			if (ready) {
				load();
			}
		}
	}

	protected void startLoading() {
		clickCount = 0;
		showCount = 0;
		loadState = AdLoadState.Loading;
		notifyLoadState();
	}

	protected void onLoaded() {
		loadState = AdLoadState.Loaded;
		notifyLoadState();
		if (jsShow) {
			showAd();
		}
	}

	protected void onLoadError() {
		jsShow = false;
		// Reported only for a failure during an active load; the state then becomes UnLoad, so a
		// second error callback sends no second ADLoadError.
		if (loadState == AdLoadState.Loading) {
			dispatchEvent("ADLoadError", buildCodeJson(), true);
		}
		loadState = AdLoadState.UnLoad;
		notifyLoadState();
	}

	protected void markWaitAsync() {
		clickCount = 0;
		showCount = 0;
		// Unlike startLoading, no loadStateChanged event is sent for this state.
		loadState = AdLoadState.WaitAsyncLoad;
	}

	protected void markShown() {
		YYSDKCenter.logD("ADBase", getAdType() + ":setShown");
		loadState = AdLoadState.Shown;
	}

	protected boolean isReadyToShow() {
		// Shown counts as ready, so an ad already shown can be shown again.
		return loadState == AdLoadState.Loaded || loadState == AdLoadState.Shown;
	}

	private void notifyLoadState() {
		try {
			JSONObject args = new JSONObject();
			args.put("loadState", loadState);
			dispatchEvent("loadStateChanged", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onShow() {
		showCount++;
		// Only the first show after a load is reported; a non-zero count also makes preload and
		// setJsShow reload.
		if (showCount == 1) {
			dispatchEvent("ADShow", buildCodeJson(), true);
		}
	}

	public void onClick() {
		clickCount++;
		// Only the first click after a load is reported and, when enabled, triggers the
		// finish-payment statistic.
		if (clickCount == 1) {
			dispatchEvent("ADClicked", buildCodeJson(), true);
			if (this.needsPaymentReport()) finishPayment();
		}
	}

	public void onRequest() {
		dispatchEvent("ADRequest", buildCodeJson(), true);
	}

	public void onIdle() {

	}

	private JSONObject buildCodeJson() {
		try {
			JSONObject args = new JSONObject();
			args.put("code", adCode);
			return args;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onNoRect() {

	}

	protected void relayout() {
		if (adLayout == null) return;
		if (adRect == null){
			onNoRect();
		} else{
			// The width comes from adRect, which holds the unconverted values passed to setRect.
			int adWidth = adRect.width();
			int x = adRect.left;
			int y = adRect.top;
			int h = 0;
			// With flag 1 the height is fixedHeight scaled by DensityUtil; otherwise it is the
			// rect height, which may be 0.
			if ((this.alignFlags & 1) != 0) {
				h = DensityUtil.dpToPxScaled(GameActivity.sGameActivity, this.fixedHeight);
			} else {
				h = adRect.height();
			}

			// Flag 2 aligns to the bottom. Without a height, y becomes the gap between the rect
			// bottom and the screen bottom, and applyLayout uses it as bottomMargin.
			if ((this.alignFlags & 2) != 0) {
				if (h != 0)
					y = adRect.bottom - h;
				else
					y = DensityUtil.screenHeight(GameActivity.sGameActivity) - adRect.bottom;
			} else if ((this.alignFlags & 8) != 0) {
			} else if ((this.alignFlags & 4) != 0 && h != 0) {
				// Example: rect top 100, bottom 300 (centerY 200) and h 80 give y = 160.
				y = adRect.centerY() - h / 2;
			}
			// y is a top margin, except when h is 0 with flag 2, where it is the bottom margin.
			applyLayout(x, y, adWidth, h);
		}
	}


	public void setRect(int x, int y, int w, int h, int alignFlags) {
		this.alignFlags = alignFlags;
		// Width and height are converted from dp to pixels here; adRect keeps the raw values.
		this.adWidth = DensityUtil.dpToPx(GameActivity.sGameActivity, w);
		// Flag 1 takes the height from fixedHeight, so adHeight is 0.
		this.adHeight = ((this.alignFlags & 1) != 0 ? 0 : DensityUtil.dpToPx(GameActivity.sGameActivity, h));
		if (adRect == null) adRect = new Rect();
		adRect.left = x;
		adRect.top = y;
		adRect.right = x + w;
		adRect.bottom = y + h;

		YYSDKCenter.adLogD("ADBase", "setADRect:" +
				"left=" + x +
				",top=" + y +
				",width=" + w +
				",height=" + h
		);
		// Before the ad is loaded the rect is only stored; showAd applies it through relayout
		// later.
		if (isReadyToShow()) {
			GameActivity.sGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					relayout();
				}
			});
		}
	}

	protected abstract void load();

	protected void showAd() {
		YYSDKCenter.adLogD("ADBase", "ShowAD:" + getAdType() + ",state=" + loadState);
		if (!isReadyToShow()) {
			YYSDKCenter.adLogD("ADBase", "ShowAD,not complete," + getAdType());
			return;
		}
		// markShown runs at once on the calling thread, while layout and visibility run on the UI
		// thread; the inner adLayout check covers the layout being cleared before the Runnable
		// runs.
		if (adLayout != null) {
			markShown();
			GameActivity.sGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adLayout != null) {
						relayout();
						adLayout.setVisibility(View.VISIBLE);
						dispatchEvent("ADVisible", null);
						onShown();
					}
				}
			});
		}
	}

	protected void onShown() {

	}

	protected void hideAd() {
		if (adLayout != null) {
			GameActivity.sGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adLayout != null) {
						adLayout.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	protected void onClosed() {
		// Clearing jsShow stops onLoaded from showing the next loaded ad on its own.
		jsShow = false;
		dispatchEvent("adClosed", null, false);

	}

	protected void applyLayout(int x, int y, int w, final int h) {
		if (adLayout == null) return;
		// Both MATCH_PARENT values are overwritten below: width becomes w and height either h or
		// WRAP_CONTENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = x;
		params.width = w;
		// Height 0 lets the view size itself; with flag 2 it is pinned to the parent bottom and y
		// is the gap below it.
		if (h == 0) {
			if ((this.alignFlags & 2) != 0) {
				params.bottomMargin = y;
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else
				params.topMargin = y;
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else {
			params.topMargin = y;
			params.height = h;
		}
		adLayout.setLayoutParams(params);
		// Resets any scale from an earlier layout before flag 16 may scale again.
		adLayout.setScaleX(1);
		adLayout.setScaleY(1);
		// Flag 16: shrink the ad view to fit the requested rect height
		if ((this.alignFlags & 16) != 0 && adRect != null) {
			if (this.fixedHeight == 0) {
				// The view's real size is known only after layout, so scaling waits for the next
				// global layout, and the listener removes itself so it runs once.
				adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						adLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int hb = adLayout.getHeight();
						int wb = adLayout.getWidth();
						if (hb > 0 && hb > adRect.height()) {
							adLayout.setPivotX(wb / 2);
							if ((alignFlags & 2) != 0)
								adLayout.setPivotY(hb);
							else if ((alignFlags & 8) != 0 || (alignFlags & 4) != 0)
								adLayout.setPivotY(0);
                            
                            
                            // Example: rect height 100 and measured height 200 give scale 0.5 on
                            // both axes, keeping the aspect ratio.
                            float scale = (float) (adRect.height())/hb;
							adLayout.setScaleX(scale);
							adLayout.setScaleY(scale);
						}
					}
				});
			} else if (this.fixedHeight > 0) {
				// With a fixed height the scale is computed at once, and pivotWidth gives the
				// width for the horizontal pivot.
				int hb = DensityUtil.dpToPxScaled(GameActivity.sGameActivity, fixedHeight);
				if (hb > adRect.height()) {
					int wb = DensityUtil.dpToPxScaled(GameActivity.sGameActivity, pivotWidth);
					adLayout.setPivotX(wb / 2);
					if ((alignFlags & 2) != 0)
						adLayout.setPivotY(hb);
					else if ((alignFlags & 8) != 0)
						adLayout.setPivotY(0);
					else if ((alignFlags & 4) != 0)
						adLayout.setPivotY(hb / 2);
					float scale = (float) adRect.height()/hb;
					adLayout.setScaleX(scale);
					adLayout.setScaleY(scale);
				}
			}
		}
	}

	public void dispatchEvent(String handler, JSONObject args) {
		dispatchEvent(handler, args, false);
	}

	public void dispatchEvent(String handler, JSONObject args, boolean isAdEvent) {
		try {
			JSONObject params = new JSONObject();
			params.put("sdkName", commonSdk.getSDKName());
			params.put("adType", getAdType());
			params.put("eventName", handler);
			if (args != null)
				params.put("args", args.toString());
			// ADRequest, ADShow, ADClicked and ADLoadError pass isAdEvent true; the other events
			// pass false.
			YYSDKCenter.onGPEvent("onADEvents", params.toString(), isAdEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public abstract String getAdType();

	public void setAddData(String js) {

	}

	public void setJsShow(boolean show) {
		jsShow = show;
		if (show) {
			if (adCode == null || adCode.length() == 0) {
				YYSDKCenter.adLogE("ADBase", "setJSShow,but code empty!");
				return;
			} else if (!ready) return;
			// Uses the same reload rule as preload; an unshown Loaded ad is shown instead, and a
			// Loading ad is shown by onLoaded because jsShow is now true.
			if (loadState == AdLoadState.UnLoad || loadState == AdLoadState.Shown || showCount > 0) {
				load();
			} else if (loadState == AdLoadState.Loaded) {
				showAd();
			}
		} else {
			// Hiding also fetches the next ad when the current one was shown.
			hideAd();
			if (loadState == AdLoadState.UnLoad || loadState == AdLoadState.Shown || showCount > 0) {
				load();
			}
		}

	}
}
