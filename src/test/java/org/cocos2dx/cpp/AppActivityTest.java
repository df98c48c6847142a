/*
 * Starts AppActivity under Robolectric and checks the app's package and launch activity, the
 * Metaps install report made at creation, the toast shown when that report fails, and the two
 * offer walls opened as dialogs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import net.metaps.sdk.Factory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void startRunsTheAppAndSendsTheInstallReport() {
		// The launch intent for the package must resolve to AppActivity.
		assertEquals("jp.ixratra.escape.ayakashi", activity.getPackageName());
		assertEquals(AppActivity.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage("jp.ixratra.escape.ayakashi").getComponent().getClassName());
		boolean reported = false;
		// The report is looked for among the Metaps log lines; the absence of any toast shows it
		// did not fail.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MetapsSDK")) {
			reported |= item.msg.equals("install report sent for application YOUR_APPLICATION_ID");
		}
		assertTrue(reported);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failedInstallReportIsShownAsAToast() {
		// Re-initialising with a null application id makes the report throw, and Metaps shows the
		// exception's message as a toast.
		Factory.initialize(activity, "client", null, "key", 0);
		Metaps.runInstallReport();
		assertEquals("Metaps SDK is not initialized", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void metapsOfferWallOpens() {
		new Metaps().goMetapsOfferWall();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Metaps offer wall", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("YOUR_APPLICATION_ID"));
	}

	@Test
	public void gameFeatOfferWallOpensOnTheUiThreadWhenTheGameThreadAsks() throws Exception {
		// showWall runs on a background thread, as the game's would. The dialog appears only after
		// the main looper runs, so the call reaches the UI thread by posting.
		Thread game = new Thread(GameFeat::showWall);
		game.start();
		game.join();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("GameFeat offer wall", shadowOf(dialog).getTitle());
	}
}
