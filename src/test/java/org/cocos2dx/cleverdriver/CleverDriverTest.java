/*
 * Checks that starting the activity and answering the pending load leaves exactly one banner in
 * ad_layout, shown and with height, inside a visible container.
 */
package org.cocos2dx.cleverdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleverDriverTest {

	@Test
	public void startsWithTheLoadedBannerShownInAdLayout() throws Exception {
		CleverDriver game = Game.start().get();
		Game.loadAds();

		FrameLayout adLayout = (FrameLayout) game.findViewById(R.id.ad_layout);
		assertEquals(1, adLayout.getChildCount());
		// The single child must be the AdView, so any other view added first to ad_layout would
		// break this cast.
		AdView banner = (AdView) adLayout.getChildAt(0);
		assertTrue(banner.isShown());
		assertTrue(banner.getHeight() > 0);
		assertEquals(View.VISIBLE, adLayout.getVisibility());
	}
}
