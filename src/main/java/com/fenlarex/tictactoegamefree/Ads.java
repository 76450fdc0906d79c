/*
 * Requests a banner ad for the given view with a default, unconfigured request.
 */
package com.fenlarex.tictactoegamefree;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Ads {
	public static void banner(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}
}
