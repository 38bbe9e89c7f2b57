/*
 * Robolectric tests that drive AdManager through Game.send, calling its static senders the way the
 * native code does. They check the banner in ad_layout, its placement, the interstitial dialog,
 * and the intents or toasts for links. Each test starts a fresh activity and calls Game.loadAds
 * wherever a requested ad must be answered first.
 */
package org.cocos2dx.cleverdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private static View banner(CleverDriver game) {
		return ((ViewGroup) game.findViewById(R.id.ad_layout)).getChildAt(0);
	}

	/**
	 * The cast requires ad_layout's parent to be a FrameLayout, since the assertions read its
	 * topMargin and gravity.
	 */
	private static FrameLayout.LayoutParams placement(CleverDriver game) {
		return (FrameLayout.LayoutParams) game.findViewById(R.id.ad_layout).getLayoutParams();
	}

	@Test
	public void hideAdAndShowAdToggleTheBannerAndItsLayout() throws Exception {
		CleverDriver game = Game.start().get();
		Game.loadAds();
		View adLayout = game.findViewById(R.id.ad_layout);

		// Both the banner and its ad_layout container are expected to go INVISIBLE, not GONE, and
		// then back to VISIBLE.
		Game.send("hideAd");
		assertEquals(View.INVISIBLE, banner(game).getVisibility());
		assertEquals(View.INVISIBLE, adLayout.getVisibility());

		Game.send("showAd");
		assertEquals(View.VISIBLE, banner(game).getVisibility());
		assertEquals(View.VISIBLE, adLayout.getVisibility());
	}

	@Test
	public void hideAdBeforeTheBannerLoadsKeepsItHidden() throws Exception {
		CleverDriver game = Game.start().get();
		Game.send("hideAd");
		Game.loadAds();

		// A positive height shows the load was answered, since the banner measures 0 high until
		// then; a hide sent before the load must still hold afterwards.
		assertTrue(banner(game).getHeight() > 0);
		assertEquals(View.INVISIBLE, banner(game).getVisibility());
	}

	@Test
	public void setAdPosPlacesTheBannerCentredAtThatTop() throws Exception {
		CleverDriver game = Game.start().get();
		Game.send("setAdPos", 120);

		assertEquals(120, placement(game).topMargin);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, placement(game).gravity);
	}

	@Test
	public void setAdRelativePosTakesAFractionOfTheScreenHeight() throws Exception {
		CleverDriver game = Game.start().get(); // 320x470
		Game.send("setAdRelativePos", 0.25f);

		// 0.25 of the 470-pixel height is 117.5, and the expected margin of 117 drops the
		// fraction.
		assertEquals(117, placement(game).topMargin);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, placement(game).gravity);
	}

	@Test
	public void setAdRelativePosMeasuresInsideTheLetterboxOfATallScreen() throws Exception {
		RuntimeEnvironment.setQualifiers("w320dp-h800dp-mdpi");
		CleverDriver game = Game.start().get();
		// At mdpi a dp is a pixel, so the fraction applies to the 640-high content, giving 160,
		// placed below the 80-pixel top bar.
		Game.send("setAdRelativePos", 0.25f);

		// content 320 * 2 = 640 high, bars of (800 - 640) / 2 = 80
		assertEquals(80 + 160, placement(game).topMargin);
	}

	@Test
	public void showFullScreenAdShowsTheLoadedAdAndClosingItLoadsTheNext() throws Exception {
		Game.start();
		Game.loadAds();

		Game.send("showFullScreenAd");
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());

		// The Close button is found by its text; its click dismisses the dialog, and that
		// dismissal calls the listener's onAdClosed.
		ArrayList<View> close = new ArrayList<View>();
		ad.getWindow().getDecorView().findViewsWithText(close, "Close",
				View.FIND_VIEWS_WITH_TEXT);
		close.get(0).performClick();
		assertFalse(ad.isShowing());
		Game.loadAds();

		Game.send("showFullScreenAd");
		// A shown interstitial is spent, so a new dialog that is showing means closing the first
		// one asked for a fresh load.
		assertNotSame(ad, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showFullScreenAdWhileLoadingShowsItOnArrivalUnlessHidden() throws Exception {
		Game.start();
		// Both senders go in before the load is answered, so the test expects the hide to cancel
		// the pending show.
		Game.send("showFullScreenAd");
		Game.send("hideFullScreenAd");
		Game.loadAds();
		assertNull(ShadowDialog.getLatestDialog());

		Game.start();
		Game.send("showFullScreenAd");
		assertNull(ShadowDialog.getLatestDialog());
		Game.loadAds();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showFullScreenAdAfterAFailedLoadRetriesIt() throws Exception {
		ConnectivityManager conMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = conMgr.getActiveNetworkInfo();
		// With no active network every load is answered by onAdFailedToLoad, so the first
		// interstitial never loads.
		shadowOf(conMgr).setActiveNetworkInfo(null);
		Game.start();
		Game.loadAds();

		Game.send("showFullScreenAd");
		Game.loadAds();
		assertNull(ShadowDialog.getLatestDialog());

		// Once the network is back, a show sent after the failure is expected to ask for a new
		// load and display the ad when it is answered.
		shadowOf(conMgr).setActiveNetworkInfo(connected);
		Game.send("showFullScreenAd");
		Game.loadAds();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void openURLViewsTheUrlOrToastsWhenNothingCanOpenIt() throws Exception {
		CleverDriver game = Game.start().get();
		Game.send("openURL", "http://example.com/game");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/game", view.getDataString());

		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, which openURL is expected to turn into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Game.send("openURL", "http://example.com/game");
		assertEquals("Could not connect the Play", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOpensTheGameInTheMarketOrToastsWhenNoMarket() throws Exception {
		CleverDriver game = Game.start().get();
		Game.send("rateUs");
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=org.cocos2dx.cleverdriver", market.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Game.send("rateUs");
		assertEquals("Could not connect the Market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseResumeAndDestroyReachTheBanner() throws Exception {
		ActivityController<CleverDriver> game = Game.start();
		Game.loadAds();

		// There are no assertions: the test passes as long as passing each lifecycle step on to
		// the loaded banner throws nothing.
		game.pause().resume().pause().stop().destroy();
	}
}
