/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves. An ad
 * service is not rebuilt: InterstitialAd of this stand-in never has an ad, so nothing calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
