// A stand-in for the ad service's full-screen ad: loading marks it loaded, and the shown ad closes
// at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * Closes even when nothing is loaded; the public class then shows nothing.
	 */
	public void show() {
		mLoaded = false;
		mAdListener.onAdClosed();
	}
}
