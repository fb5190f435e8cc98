/* Stands in for the Google Mobile Ads SDK, which is not served here: no ad is ever fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never holds a loaded ad, so isLoaded() answers false and show() has nothing to show. */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Requests nothing; the SDK fetches an ad here.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
