package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's SDK settings (see KsAdSDK). The stand-in reaches no ad service, so the
 * settings are taken and not used.
 */
public class SdkConfig {
	public static class Builder {
		/**
		 * The app id is dropped in this stub, unlike the real SDK, which keeps it in its config.
		 */
		public Builder appId(String appId) {
			return this;
		}

		public Builder appName(String appName) {
			return this;
		}

		public Builder showNotification(boolean showNotification) {
			return this;
		}

		public Builder debug(boolean debug) {
			return this;
		}

		public SdkConfig build() {
			return new SdkConfig();
		}
	}
}
