/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. No ad
 * network exists here: loadAd fetches nothing, isLoaded is always false and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * In the SDK, loadAd throws IllegalStateException when no ad unit ID was set. This stub never
	 * does.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
