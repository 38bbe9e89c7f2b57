/*
 * Stand-in for the AdMob SDK's interstitial (the SDK is not served here): a loaded ad shows once,
 * as a full-screen dialog of a solid colour with a "Close" button; its dismissal calls
 * onAdClosed().
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public final class InterstitialAd {

	private static final int AD_COLOR = Color.rgb(46, 125, 50);

	private final Context context;
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/** No ad server is asked, so the unit id picks nothing here. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer(context, adListener, new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		// Shown as a Dialog over the game; the SDK instead starts its own AdActivity, pausing the
		// game's.
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(AD_COLOR);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		frame.addView(close, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(frame);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		dialog.show();
	}
}
