/*
 * Mirrors the interstitial's callbacks into GameMIDlet's shared ad flags: a load sets adLoaded and
 * adReady, a failure clears all three so a later request can start, and a close clears the two
 * ready flags.
 */
package com.alsalio.aot2;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener {
	GameMIDlet midlet;

	public AdEventListener(GameMIDlet midlet){
		this.midlet = midlet;
	}

	@Override
	public void onAdLoaded(){
		midlet.adDownloading = false;
		midlet.adLoaded = true;
		midlet.adReady = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode){
		midlet.adDownloading = false;
		midlet.adLoaded = false;
		midlet.adReady = false;
	}

	// The ad was shown after a level, so the menu comes back and the next ad is fetched.
	@Override
	public void onAdClosed(){
		midlet.adLoaded = false;
		midlet.adReady = false;
		midlet.disposeScreen();
		midlet.loadAd();
	}
}
