/*
 * Checks the cocos2d-x banner bridge on a Robolectric activity. startADG must attach a banner of
 * the requested size under the activity's decor view. Margins and the TOP/BOTTOM and
 * LEFT/RIGHT/CENTER anchors must place it inside the content frame, and hide, show, pause, resume
 * and finish must change it as expected. NativeSide records the messages that would otherwise go
 * to the native game.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADGNICocos2dxTest {
	/** Plays the native side, which receives the ad events. */
	static class NativeSide extends ADGNICocos2dx {
		/**
		 * Each message as the event name followed by the ad id it was sent for.
		 */
		final List<String> messages = new ArrayList<String>();

		/**
		 * Sets the ad id and size directly instead of through initADG, so the overriding
		 * receiveAdMessage below is the one called.
		 */
		NativeSide(String adId) {
			this.adId = adId;
			this.adWidth = 300;
			this.adHeight = 50;
		}

		@Override
		public void receiveAdMessage(String msg, String sourceName) {
			messages.add(msg + " " + sourceName);
		}
	}

	private Activity activity;
	private View content;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
	}

	/**
	 * Runs pending layout and posted work on the main looper first, so the position read reflects
	 * the last change.
	 */
	private int[] place(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at;
	}

	@Test
	public void bannerIsShownForTheAdIdAtItsSize() {
		ADGNICocos2dx ad = ADGNICocos2dx.initADG("ad-id", "spot", "media", "banner", 300, 50);
		ad.startADG();
		place(content);
		assertSame(activity.getWindow().getDecorView(), ad.adgInstance.getRootView());
		assertTrue(ad.adgInstance.isShown());
		assertEquals(300, ad.adgInstance.getWidth());
		assertEquals(50, ad.adgInstance.getHeight());
		// Without the native library the event's delivery is logged.
		assertTrue(ShadowLog.getLogsForTag("ADG").get(0).msg.contains("receiveAdMessage"));
	}

	@Test
	public void bannerMovesAndKeepsItsMargins() {
		ADGNICocos2dx ad = ADGNICocos2dx.initADG("ad-id", "spot", "media", "banner", 300, 50);
		// Margins are left, top, right and bottom. Set before start, they already apply to the
		// first layout, which anchors at the top left.
		ad.changeMarginADG(5, 20, 15, 30);
		ad.startADG();
		int[] frame = place(content);
		int[] banner = place(ad.adgInstance);
		assertEquals(frame[0] + 5, banner[0]);
		assertEquals(frame[1] + 20, banner[1]);

		// Bottom right subtracts the right and bottom margins and the 300 by 50 banner size from
		// the content's far edges.
		ad.changeLocationADG("BOTTOM", "RIGHT");
		banner = place(ad.adgInstance);
		assertEquals(frame[0] + content.getWidth() - 15 - 300, banner[0]);
		assertEquals(frame[1] + content.getHeight() - 30 - 50, banner[1]);

		ad.changeMarginADG(0, 0, 0, 0);
		ad.changeLocationADG("TOP", "CENTER");
		banner = place(ad.adgInstance);
		// Centred horizontally: the banner starts at half of the width left over beside its 300
		// pixels.
		assertEquals(frame[0] + (content.getWidth() - 300) / 2, banner[0]);
		assertEquals(frame[1], banner[1]);
	}

	@Test
	public void bannerIsHiddenShownPausedResumedAndFinished() {
		NativeSide ad = new NativeSide("ad-id");
		ad.startADG();
		View banner = ad.adgInstance;
		ad.hideADG();
		place(content);
		assertFalse(banner.isShown());
		ad.showADG();
		place(content);
		assertTrue(banner.isShown());
		// Resuming a banner that was never paused sends nothing; only after a pause does resume
		// report the ad again.
		ad.resumeADG();
		assertEquals(Arrays.asList("ReceiveAd ad-id"), ad.messages);
		ad.pauseADG();
		ad.resumeADG();
		assertEquals(Arrays.asList("ReceiveAd ad-id", "ReceiveAd ad-id"), ad.messages);
		ad.finishADG();
		place(content);
		// Finishing removes the banner's container from the content view while the banner stays
		// inside it. Later show, pause and position calls do not bring it back.
		assertNull(banner.getParent().getParent());
		ad.showADG();
		ad.pauseADG();
		ad.changeLocationADG("TOP", "LEFT");
		assertFalse(banner.isShown());
	}

	@Test
	public void emptyAdIdReceivesNoAd() {
		// An empty ad id ends in a failure message whose source name is empty, leaving only the
		// trailing space.
		NativeSide ad = new NativeSide("");
		ad.startADG();
		assertEquals(Arrays.asList("FailedToReceiveAd "), ad.messages);
	}
}
