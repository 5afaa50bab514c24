/*
 * Converts dp to whole pixels by the display density, rounding to nearest by adding 0.5 before
 * truncation. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.yy.sdk.ads.util;

import android.content.Context;

public class DensityUtil {
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPxScaled(Context context, int dp) {
		// scaledDensity also follows the user's font size setting, so this suits text.
		return (int) (dp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
