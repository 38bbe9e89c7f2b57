/*
 * Stand-in for the AdMob SDK's banner view (the SDK is not served here): once loaded it draws a
 * plain solid-colour banner, 50dp high, across the width it is given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private static final int BANNER_COLOR = Color.rgb(30, 136, 229);

	private AdListener adListener;
	private int bannerHeight = 0;

	public AdView(Context context) {
		super(context);
	}

	/** No ad server is asked, so the unit id picks nothing here. */
	public void setAdUnitId(String adUnitId) {
	}

	/** The only size asked for is SMART_BANNER, drawn as a 50dp banner. */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer(getContext(), adListener, new Runnable() {
			@Override
			public void run() {
				// Always 50dp here; the SDK's smart banner is 32, 50 or 90dp by screen height.
				bannerHeight = (int) (50 * getResources().getDisplayMetrics().density);
				setBackgroundColor(BANNER_COLOR);
				requestLayout();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), bannerHeight);
	}

	/** Nothing refreshes or holds resources here, so these have nothing to stop or free. */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
