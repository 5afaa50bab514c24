package com.kwad.sdk.api;

/** Stand-in for Kuaishou's video play settings (see KsAdSDK). */
public class KsVideoPlayConfig {
	boolean showLandscape;

	public static class Builder {
		private final KsVideoPlayConfig config = new KsVideoPlayConfig();

		public Builder showLandscape(boolean showLandscape) {
			config.showLandscape = showLandscape;
			return this;
		}

		public KsVideoPlayConfig build() {
			return config;
		}
	}
}
