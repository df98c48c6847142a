/*
 * Drives ADGInterstitial on a Robolectric activity and checks what each call leaves behind: the
 * settings map, the interval state saved in shared preferences, the popup window and its focus,
 * the retry count of a delayed show, and the listener events recorded in heard. Each test starts
 * from a fresh activity and an interstitial whose location id is already set. Events posted to the
 * main looper arrive only once the test idles it.
 */
package com.socdm.adgeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.socdm.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADGInterstitialTest {
	/**
	 * Setting key that holds the location id; without it no request is made and nothing can be
	 * shown.
	 */
	private static final String LOCATION_ID = "adginterstitiallocationid";

	private Activity activity;
	private ADGInterstitial ad;
	/**
	 * Listener events in order, each as the event name and then the network, for example "received
	 * adg".
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ad = newInterstitial();
	}

	private ADGInterstitial newInterstitial() {
		ADGInterstitial interstitial = new ADGInterstitial(activity);
		interstitial.addSetting(LOCATION_ID, "location");
		interstitial.setListener(new ADGInterstitialListener() {
			@Override
			public void onReceiveInterstitialAd(ADGInterstitial i, ADGInterstitialADNWID adnw) {
				heard.add("received " + adnw);
			}

			@Override
			public void onFailedToReceiveInterstitialAd(ADGInterstitial i, ADGErrorCode error, ADGInterstitialADNWID adnw) {
				heard.add("failed " + adnw);
			}

			@Override
			public void onInterstitialClosed(ADGInterstitial i, ADGInterstitialADNWID adnw) {
				heard.add("closed " + adnw);
			}
		});
		return interstitial;
	}

	/**
	 * Advances the paused main looper's clock by the given time and runs whatever falls due, which
	 * is how posted callbacks and retry timers fire here.
	 */
	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Persisted interval state for a location, or null when nothing was saved for it.
	 */
	private String saved(String location) {
		SharedPreferences prefs = activity.getSharedPreferences("adginterstitialprefkey", Context.MODE_PRIVATE);
		return prefs.getString(location, null);
	}

	@Test
	public void settingsKeepExistingKeysUntilDeleted() {
		// addSetting leaves an existing key unchanged, so the value stays "location" until the key
		// is deleted.
		ad.addSetting(LOCATION_ID, "other");
		assertEquals("location", ad.getSettings().get(LOCATION_ID));
		ad.deleteSetting(LOCATION_ID);
		ad.addSetting(LOCATION_ID, "other");
		assertEquals("other", ad.getSettings().get(LOCATION_ID));

		// An empty settings map has no location id, so even interval 0 makes no request and saves
		// nothing.
		ad.setSettings(new HashMap());
		ad.loadInterstitialRequest("empty", 0);
		assertNull(ad.popUpWindow);
		assertNull(saved("empty"));
	}

	@Test
	public void loadRequestsOnlyOnTheCallsTheIntervalAllows() {
		// Interval 3 lets one call in four through: calls 1 to 3 only count, call 4 opens the
		// popup, and the saved value then reads "0,3", the count back at zero followed by the
		// interval.
		for (int call = 1; call <= 4; call++) {
			ad.loadInterstitialRequest("every4th", 3);
			assertEquals(call == 4, ad.popUpWindow != null);
		}
		assertEquals("0,3", saved("every4th"));

		// Two counted calls save "2,3". A new interstitial picks that count up from preferences,
		// so its first call is the third and only its second call requests.
		ad.loadInterstitialRequest("kept", 3);
		ad.loadInterstitialRequest("kept", 3);
		assertEquals("2,3", saved("kept"));
		ADGInterstitial restored = newInterstitial();
		restored.loadInterstitialRequest("kept", 3);
		assertNull(restored.popUpWindow);
		restored.loadInterstitialRequest("kept", 3);
		assertTrue(restored.popUpWindow != null);

		// Passing false keeps the count in memory only, so nothing reaches preferences.
		ad.loadInterstitialRequest("memoryOnly", 3, false);
		assertNull(saved("memoryOnly"));
	}

	@Test
	public void noRequestWhileOneIsPendingOrWithoutALocationId() {
		// No millennialapid: the request stays pending until its 15 s timeout.
		ad.loadMillennialRequest("pending", 0);
		// The pending Millennial request blocks this one, so no popup opens and no count is saved.
		ad.loadInterstitialRequest("blocked", 0);
		assertNull(ad.popUpWindow);
		assertNull(saved("blocked"));
		// Cancelled so the pending timeout does not fire after the test.
		ad.timeoutTimer.cancel();

		// A Millennial id does not replace the location id: without the location id neither
		// loading nor showing works.
		ADGInterstitial noId = newInterstitial();
		noId.deleteSetting(LOCATION_ID);
		noId.addSetting("millennialapid", "apid");
		noId.loadInterstitialRequest("noId", 0);
		assertNull(noId.popUpWindow);
		assertFalse(noId.showADGInterstitial(true));
	}

	@Test
	public void receivedAdIsShownFittedAndClosed() {
		assertFalse(ad.showADGInterstitial(true));
		// The receive event is posted to the main looper, so showing still fails until the looper
		// runs it.
		ad.loadInterstitialRequest();
		assertFalse(ad.showADGInterstitial(true));
		idleFor(0);
		assertEquals(Arrays.asList("received adg"), heard);
		// Once the ad is received, an immediate show makes the popup focusable and fits it to the
		// decor view at the screen origin.
		assertTrue(ad.showADGInterstitial(true));
		PopupWindow window = ad.popUpWindow;
		idleFor(0);
		View decor = activity.getWindow().getDecorView();
		int[] at = new int[2];
		window.getContentView().getLocationOnScreen(at);
		assertTrue(window.isFocusable());
		assertEquals(Arrays.asList(0, 0, decor.getWidth(), decor.getHeight()),
				Arrays.asList(at[0], at[1], window.getWidth(), window.getHeight()));

		((ViewGroup) window.getContentView()).getChildAt(0).performClick();
		// Clicking the Close button reports the close and dismisses the window; the ad is then
		// used up, so a second show fails.
		assertEquals(Arrays.asList("received adg", "closed adg"), heard);
		assertFalse(window.isShowing());
		assertFalse(ad.showADGInterstitial(true));
	}

	@Test
	public void showWithoutLocationIdFails() {
		ad.loadInterstitialRequest();
		idleFor(0);
		// Deleting the location id after the ad arrived makes both immediate and delayed show
		// fail.
		ad.deleteSetting(LOCATION_ID);
		assertFalse(ad.showADGInterstitial(true));
		assertFalse(ad.showADGInterstitial(false));
	}

	@Test
	public void delayedShowRetriesFiveTimesThenStartsAfresh() {
		ad.loadInterstitialRequest();
		idleFor(0);
		// In the not-ready state a delayed show retries: attempts run at 5 ms and then every
		// second, so four are counted by 3005 ms. The fifth, at 4005 ms, gives up, resets the
		// count to 0 and leaves the window unfocusable.
		ad.readyToShow = false;
		assertTrue(ad.showADGInterstitial(false));
		idleFor(5 + 3 * 1000);
		assertEquals(4, ad.showAttempts);
		idleFor(1000);
		assertEquals(0, ad.showAttempts);
		assertFalse(ad.popUpWindow.isFocusable());

		// Once ready, a fresh delayed show succeeds on its first attempt, after 5 ms.
		ad.readyToShow = true;
		assertTrue(ad.showADGInterstitial(false));
		idleFor(5);
		assertTrue(ad.popUpWindow.isFocusable());
	}

	@Test
	public void millennialRequestReachesTheWrapperAndTheListener() {
		ad.addSetting("millennialapid", "apid");
		// The wrapper reports the receipt synchronously, so heard is checked without idling the
		// looper.
		ad.loadMillennialRequest();
		assertEquals(Arrays.asList("received millennial"), heard);
		assertTrue(ShadowLog.getLogsForTag("ADGMillennialWrapper").get(0).msg.startsWith("loadRequest apid"));
	}

	@Test
	public void locationTrackingStartsPausesAndResumesUntilFinished() {
		// Start, pause and resume each log a tracking change; after finishGettingLocation, pause
		// and resume log nothing, so exactly three lines are expected.
		ad.startGettingLocation();
		ad.pauseLocation();
		ad.resumeLocation();
		ad.finishGettingLocation();
		ad.pauseLocation();
		ad.resumeLocation();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADGMillennialWrapper")) {
			logged.add(item.msg);
		}
		assertEquals(Arrays.asList("tracking location: true", "tracking location: false", "tracking location: true"), logged);
	}
}
