/*
 * Stand-in for the AdMob SDK's AdRequest (the SDK is not served here). No ad server is asked:
 * answer() is the one place where a banner or interstitial load is answered.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** How long a load takes before it is answered, as a round trip to an ad server would. */
	static final long LOAD_MILLIS = 500;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	/**
	 * Answers a load LOAD_MILLIS later on the main thread: with a connected network the ad is
	 * loaded (loaded runs, then onAdLoaded), else onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR).
	 */
	static void answer(final Context context, final AdListener listener, final Runnable loaded) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager conMgr = (ConnectivityManager) context.getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conMgr.getActiveNetworkInfo();
				// Only connectivity decides here; the SDK can also fail for no fill or an invalid
				// request.
				if (info != null && info.isConnected()) {
					loaded.run();
					if (listener != null) {
						listener.onAdLoaded();
					}
				} else if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		}, LOAD_MILLIS);
	}
}
