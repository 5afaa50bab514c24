package com.kwad.sdk.api;

/** Stand-in for Kuaishou's ad request (see KsAdSDK): the position id and how many ads to load. */
public class KsScene {
	final long posId;
	int adNum = 1;

	private KsScene(long posId) {
		this.posId = posId;
	}

	public static class Builder {
		private final KsScene scene;

		public Builder(long posId) {
			scene = new KsScene(posId);
		}

		public Builder adNum(int adNum) {
			scene.adNum = adNum;
			return this;
		}

		public KsScene build() {
			return scene;
		}
	}
}
