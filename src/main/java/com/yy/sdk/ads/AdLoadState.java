/*
 * Load states an ad passes through, from UnLoad to Shown.
 */
package com.yy.sdk.ads;

public enum AdLoadState {
	UnLoad,
	Loading,
	Loaded,
	WaitAsyncLoad,
	Shown
}
