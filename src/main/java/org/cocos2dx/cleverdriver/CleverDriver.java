package org.cocos2dx.cleverdriver;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.talmera.lib.HxUtility;

/**
 * The game's launcher activity: puts ad_layout over the engine's view and starts the ad and
 * utility bridges that the native code calls.
 */
public class CleverDriver extends Cocos2dxActivity {

	static {
		// Loaded with the class, before onCreate starts the engine.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addContentView stacks on top of the content super.onCreate set, so it must follow that
		// call.
		addContentView(getLayoutInflater().inflate(R.layout.ad_layout, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		AdManager.getAdInstance().init(this);
		AdManager.getAdInstance().initAd();
		HxUtility.getInstance().init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getAdInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getAdInstance().resume();
	}

	@Override
	protected void onDestroy() {
		// The banner goes before super.onDestroy tears the activity down.
		AdManager.getAdInstance().destroy();
		super.onDestroy();
	}
}
