/* Stands in for the Google Mobile Ads SDK, which is not served here: no ad is ever fetched or shown. */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Holds no size, unlike the SDK's 320 by 50 BANNER.
	 */
	public static final AdSize BANNER = new AdSize();
}
