// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that loads at once and
// closes at once when shown. A test may set noFill so that loads fail.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static final int ERROR_CODE_NO_FILL = 3;
	public static boolean noFill;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls back at once on the calling thread, while the SDK loads over the network and calls
	 * back later.
	 */
	public void loadAd(AdRequest request) {
		loaded = !noFill;
		if (loaded) listener.onAdLoaded();
		else listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Nothing is displayed and onAdClosed fires immediately; the SDK shows a full-screen ad and
	 * calls onAdClosed only when the user dismisses it.
	 */
	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
