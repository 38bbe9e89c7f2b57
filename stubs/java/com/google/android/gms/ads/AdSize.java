/*
 * Stand-in for the AdMob SDK's AdSize (the SDK is not served here): only the smart banner size.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
