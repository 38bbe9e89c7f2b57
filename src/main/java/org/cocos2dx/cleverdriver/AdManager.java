/*
 * Manages a banner ad and an interstitial ad for an activity. Its static request methods turn
 * calls into Handler messages, so the view work runs on the thread that called init. init must run
 * first: it stores the activity, registers this object with native code, starts loading the
 * interstitial and creates adHandler, which every static sender uses. initAd then builds the
 * banner inside the ad_layout view. The interstitial flags and canShowAd record load results and
 * show requests, so an ad that finishes loading later is shown or kept hidden as last requested.
 */
package org.cocos2dx.cleverdriver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

	/**
	 * Native method that supplies the banner's ad unit id in createAdmobView.
	 */
	public native String stringFromJNI();
	
	/**
	 * Ad unit id for the interstitial, applied to it in init.
	 */
	private static String s_admobInters_id = "ca-app-pub-0000000000000000/0000000000";
	

	private static AdManager adManager = null;
	/**
	 * Message codes sent by the static request methods and matched in adHandler's switch; each
	 * must stay distinct or two requests would run the same case.
	 */
	protected static final int showAdHandler = 513;
	protected static final int hideAdHandler = 514;
	protected static final int setAdPositionHandler = 515;
	protected static final int setAdRelativePositionHandler = 516;
	protected static final int openURLHandler = 517;
	protected static final int showAdmobInterAdHandler = 520;
	protected static final int hideAdmobInterAdHandler = 521;
	protected static final int rateUsHandler = 528;
	/**
	 * Created in init; every static sender dereferences it, so it must be set before any of them
	 * is called.
	 */
	private static Handler adHandler;

	private Activity superActivity;
	private AdView adView = null;
	private InterstitialAd mob_interstitialAd = null;
	/**
	 * Interstitial state: isReady is set once a load succeeds, canShow records a show request not
	 * yet closed or withdrawn, and Failed marks a load error so the next showIntersAd call retries
	 * the load.
	 */
	private boolean mob_interAd_isReady = false;
	private boolean mob_interAd_canShow = false;
	private boolean mob_interAd_Failed = false;

	/**
	 * Cleared by hideBannerAd so that a banner finishing its load afterwards stays hidden.
	 */
	private boolean canShowAd = true;

	private int adTopMargin = 0;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static AdManager getAdInstance() {
		if (adManager == null)
			adManager = new AdManager();
		return adManager;
	}

	/**
	 * Lifecycle forwarding to the banner; pause, resume and destroy do nothing until initAd has
	 * created it.
	 */
	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * Each static sender only posts a message and adHandler does the work on its own thread;
	 * calling one before init throws a NullPointerException because adHandler is still null.
	 */
	private static void showFullScreenAd() {
		Message message = new Message();
		message.what = showAdmobInterAdHandler;
		adHandler.sendMessage(message);
	}

	private static void hideFullScreenAd() {
		Message message = new Message();
		message.what = hideAdmobInterAdHandler;
		adHandler.sendMessage(message);
	}

	@SuppressWarnings("unused")
	private static void showAd() {
		Message message = new Message();
		message.what = showAdHandler;
		adHandler.sendMessage(message);
	}

	@SuppressWarnings("unused")
	private static void hideAd() {
		Message message = new Message();
		message.what = hideAdHandler;
		adHandler.sendMessage(message);
	}

	private static void setAdPos(int top) {
		Message message = new Message();
		message.what = setAdPositionHandler;
		message.arg1 = top;
		adHandler.sendMessage(message);
	}

	/**
	 * The float is autoboxed into message.obj and unboxed again by the (Float) cast in the
	 * handler.
	 */
	private static void setAdRelativePos(float toTop) {
		Message message = new Message();
		message.what = setAdRelativePositionHandler;
		message.obj = toTop;
		adHandler.sendMessage(message);
	}

	@SuppressWarnings("unused")
	private static void openURL(String url) {
		Message message = new Message();
		message.what = openURLHandler;
		message.obj = url;
		adHandler.sendMessage(message);
	}

	private static void rateUs() {
		Message message = new Message();
		message.what = rateUsHandler;
		adHandler.sendMessage(message);
	}

	/**
	 * Sets an absolute top margin in pixels and pins the layout to the top centre; the cast
	 * requires ad_layout's layout params to be FrameLayout.LayoutParams.
	 */
	public void setPosition(int topMargin) {
		adTopMargin = topMargin;
		View adLayout = superActivity.findViewById(R.id.ad_layout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout
				.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = adTopMargin;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		adLayout.setLayoutParams(params);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void setRelativePosition(float reltoTop) {
		Display display = superActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize is used from API 13 (Honeycomb MR2) on; older releases read the deprecated width
		// and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {

			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		// Screen is relatively taller than the 320x640 design ratio. Example: 1080x1920 gives 0.296
		// > 0.333 false, so no letterbox; 1600x1920 gives 0.2 > 0.333 false too.
		if (320.0 / size.x > 640.0 / size.y) { // letter boxing
			// Content height is 640 / 320 = 2 times the width. Example: width 1000, height 2400
			// gives gap 2000, bars of 200, and reltoTop 0.1 gives margin 200 + 200 = 400.
			double h = 2.0;
			int gap = (int) ( size.x * h );
			// margin is measured inside the letterboxed area
			adTopMargin = (int) ((size.y - gap) / 2 + gap * reltoTop);
		} else {
			// Screens no taller than twice their width measure over the full height, e.g.
			// 1080x1920 with reltoTop 0.25 gives a margin of 480.
			adTopMargin = (int) (size.y * reltoTop);
		}

		View adLayout = superActivity.findViewById(R.id.ad_layout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout
				.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = adTopMargin;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		adLayout.setLayoutParams(params);
	}

	private void createAdmobView() {
		// Builds the banner only once; later calls keep the existing view and its pending load.
		if (adView == null) {
			String adUid = stringFromJNI();
			// Create the adView.
			adView = new AdView(superActivity);
			// The AdSize can be any predefined AdSize, such as
			// AdSize.BANNER.
			// You can also create a custom ad size using a size in terms
			// of density-independent pixels (dp) with the AdSize
			// constructor.
			adView.setAdUnitId(adUid);
			// SMART_BANNER sizes the banner to the screen width, while WRAP_CONTENT below lets the
			// view take that size.
			adView.setAdSize(AdSize.SMART_BANNER);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP;
			adView.setLayoutParams(params);

			FrameLayout l = (FrameLayout) superActivity
					.findViewById(R.id.ad_layout);
			l.addView(adView);
			// A loaded banner is made visible only while canShowAd is set, so a hide requested
			// before the load finished still holds.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					try {
						if (canShowAd) {
							adView.setVisibility(View.VISIBLE);
						}
					} catch (RuntimeException e) {

					}
				}

				@Override
				public void onAdFailedToLoad(int errorcode) {
				}
			});
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Must be called before any other method: it stores the activity used by every view lookup and
	 * intent, and starts the first interstitial load right away.
	 */
	public void init(Activity act) {
		superActivity = act;

		// init JNI
		initjni(this);

		mob_interstitialAd = new InterstitialAd(superActivity);
		mob_interstitialAd.setAdUnitId(s_admobInters_id);
		// Set an AdListener that will wait for ad loading callbacks.
		mob_interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d("MY_TEST_LOG", "onDismissScreen");
				// Closing clears both flags, so the next display needs a fresh showIntersAd call,
				// then preloads the next interstitial.
				mob_interAd_isReady = false;
				mob_interAd_canShow = false;
				
				AdRequest adRequest = new AdRequest.Builder().build();
				mob_interstitialAd.loadAd(adRequest);

			}

			@Override
			public void onAdLoaded() {
				Log.d("MY_TEST_LOG", "Did Receive Ad");
				mob_interAd_isReady = true;
				mob_interAd_Failed = false;
				// A show requested while the ad was still loading is honoured here as soon as it
				// arrives.
				if (mob_interAd_canShow) {
					mob_interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("MY_TEST_LOG", "failed to receive ad (" + errorCode
						+ ")");
				// Only recorded here; the reload happens on the next showIntersAd call.
				mob_interAd_Failed = true;
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mob_interstitialAd.loadAd(adRequest);

		// The no-argument Handler binds to the looper of the thread running init, so every case
		// below runs there; codes not listed reach only the superclass.
		adHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showAdHandler:
					showBannerAd();
					break;
				case hideAdHandler:
					hideBannerAd();
					break;
				case setAdPositionHandler:
					setPosition(msg.arg1);
					break;
				case setAdRelativePositionHandler:
					setRelativePosition((Float) msg.obj);
					break;
				case openURLHandler:
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse((String) msg.obj));
					try {
						superActivity.startActivity(i);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(superActivity,
								"Could not connect the Play",
								Toast.LENGTH_LONG).show();
					}
					break;

				case showAdmobInterAdHandler:
					showIntersAd();
					break;

				case hideAdmobInterAdHandler:
					hideIntersAd();
					break;
				case rateUsHandler:
					Uri uri = Uri.parse("market://details?id="
							+ superActivity.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						superActivity.startActivity(goToMarket);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(superActivity,
								"Could not connect the Market",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public void initAd() {
		createAdmobView();
	}

	public void showBannerAd() {
		View adLayout = superActivity.findViewById(R.id.ad_layout);
		adLayout.setVisibility(View.VISIBLE);
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}

		canShowAd = true;
	}

	public void hideBannerAd() {
		if (adView != null) {
			adView.setVisibility(View.INVISIBLE);
		}
		View adLayout = superActivity.findViewById(R.id.ad_layout);
		adLayout.setVisibility(View.INVISIBLE);

		canShowAd = false;
	}

	/**
	 * Marks the interstitial as wanted, shows it at once if already loaded, and restarts loading
	 * after a failure so onAdLoaded can show it later.
	 */
	public void showIntersAd() {
		mob_interAd_canShow = true;
		if (mob_interAd_isReady) {
			mob_interstitialAd.show();
		}
		if (mob_interAd_Failed) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mob_interstitialAd.loadAd(adRequest);
		}
	}

	public void hideIntersAd() {
		// Withdraws a pending request so a later load does not show; an interstitial already on
		// screen is not closed.
		mob_interAd_canShow = false;
	}

	/**
	 * Hands this manager to native code; called from init.
	 */
	private native void initjni(Object activity);

}
