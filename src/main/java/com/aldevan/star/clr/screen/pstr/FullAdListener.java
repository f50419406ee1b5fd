/*
 * Gives AdListener empty bodies for five callbacks and keeps a context, so subclasses such as the
 * one in Contact_Fragment override only the events they need.
 */
package com.aldevan.star.clr.screen.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class FullAdListener extends AdListener {
	private Context mContext;

	public FullAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// With only a default branch, every error code is ignored.
		switch (errorCode) {

		default:
			break;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {

	}

}
