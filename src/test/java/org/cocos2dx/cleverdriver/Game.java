package org.cocos2dx.cleverdriver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.talmera.lib.HxUtility;

/**
 * Starts the game as the app does and calls AdManager's private static senders as its native
 * code does (JNI ignores access).
 */
final class Game {

	/**
	 * AdManager and HxUtility are process-wide singletons: the last test's banner and spinner
	 * belong to its activity, so they are forgotten before a new one starts.
	 */
	static ActivityController<CleverDriver> start() throws Exception {
		forget(AdManager.class, "adManager");
		forget(HxUtility.class, "progressBar");
		return Robolectric.buildActivity(CleverDriver.class).setup();
	}

	static void send(String sender, Object... args) throws Exception {
		// Every declared method of that name is invoked with the same args.
		for (Method method : AdManager.class.getDeclaredMethods()) {
			if (method.getName().equals(sender)) {
				method.setAccessible(true);
				// Null receiver, as the senders are static.
				method.invoke(null, args);
			}
		}
		// Work the sender posted to the main thread runs before the caller asserts.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the ad loads that were asked for be answered. */
	static void loadAds() {
		// One second covers the 500ms AdRequest waits before answering.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void forget(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
