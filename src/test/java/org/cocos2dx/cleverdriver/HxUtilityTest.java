/*
 * Robolectric tests that call HxUtility's static methods directly, after Game.start has built the
 * activity and cleared the spinner it keeps. The main looper is idled wherever a call's effect
 * must land before the checks. The tests cover links, the spinner, the option dialog, package
 * lookups and network state.
 */
package org.cocos2dx.cleverdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.talmera.lib.HxUtility;

@RunWith(RobolectricTestRunner.class)
public class HxUtilityTest {

	@Test
	public void openURLViewsTheUrlOrToastsWhenNothingCanOpenIt() throws Exception {
		CleverDriver game = Game.start().get();
		HxUtility.openURL("http://example.com/more");
		Game.idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/more", view.getDataString());

		// With activity checking on, an intent that nothing resolves makes startActivity throw,
		// and openURL is expected to show a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		HxUtility.openURL("http://example.com/more");
		Game.idle();
		assertEquals("Could not connect the Play", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showProgressBarShowsTheSpinnerAtAFractionOfTheScreenThenHidesIt() throws Exception {
		CleverDriver game = Game.start().get(); // 320x470
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		HxUtility.showProgressBar(true, 0.5f);
		Game.idle();
		int views = content.getChildCount();
		// A second show must reuse the spinner, so the content's child count stays the same.
		HxUtility.showProgressBar(true, 0.5f);
		Game.idle();
		assertEquals(views, content.getChildCount());

		View spinner = game.findViewById(2000);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) spinner.getLayoutParams();
		assertTrue(spinner.isShown());
		// 0.5 of the 470-pixel height gives a top margin of 235, with the spinner centred across
		// the width.
		assertEquals(235, params.topMargin);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);

		HxUtility.showProgressBar(false, 0);
		Game.idle();
		assertFalse(spinner.isShown());
	}

	@Test
	public void showOptionDialogAnswersOkToTheNativeCodeAndCancelOnlyCloses() throws Exception {
		Game.start();
		HxUtility.showOptionDialog("Quit the race?", "Clever Driver", "Quit");
		Game.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clever Driver", shadowOf(dialog).getTitle());
		assertEquals("Quit the race?", shadowOf(dialog).getMessage());
		// The positive button is labelled by the third argument, while the negative one is
		// expected to read Cancel.
		assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(dialog.isShowing());
		// An empty cocos2dcpp log shows that Cancel sent nothing to the native side.
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());

		HxUtility.showOptionDialog("Quit the race?", "Clever Driver", "Quit");
		Game.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		Game.idle();
		// The answer to the native side is expected as a log line under the cocos2dcpp tag, with 1
		// for the positive button.
		assertEquals("onOptionDialogJNI(1)", ShadowLog.getLogsForTag("cocos2dcpp").get(0).msg);
	}

	@Test
	public void isPackageInstalledTellsInstalledFromMissing() throws Exception {
		Game.start();
		// The app's own package is installed in the test environment, so it serves as the
		// installed case.
		assertTrue(HxUtility.isPackageInstalled("org.cocos2dx.cleverdriver"));
		assertFalse(HxUtility.isPackageInstalled("com.example.missing"));
	}

	@Test
	public void runPackageStartsOnlyAPackagesLauncherActivity() throws Exception {
		CleverDriver game = Game.start().get();
		PackageInfo noLauncher = new PackageInfo();
		noLauncher.packageName = "com.example.service";
		// A package installed with no activities has no launch intent, so running it must start
		// nothing, just like a package that is missing.
		shadowOf(game.getPackageManager()).installPackage(noLauncher);

		HxUtility.runPackage("com.example.missing");
		HxUtility.runPackage("com.example.service");
		assertNull(shadowOf(game).getNextStartedActivity());

		HxUtility.runPackage("org.cocos2dx.cleverdriver");
		// For the app's own package, the launch intent is expected to name CleverDriver as its
		// component.
		assertEquals(new ComponentName("org.cocos2dx.cleverdriver", CleverDriver.class.getName()),
				shadowOf(game).getNextStartedActivity().getComponent());
	}

	@Test
	public void isExistenceNetworkNeedsAConnectedActiveNetwork() throws Exception {
		Game.start();
		ConnectivityManager conMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The test environment's default active network is connected, so the first check is true.
		assertTrue(HxUtility.isExistenceNetwork());

		// A network that is present but DISCONNECTED must count as no network, and so must having
		// no active network at all.
		shadowOf(conMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertFalse(HxUtility.isExistenceNetwork());

		shadowOf(conMgr).setActiveNetworkInfo(null);
		assertFalse(HxUtility.isExistenceNetwork());
	}
}
