/*
 * Runs the app end to end as the native game would use it, printing one line per step with what is
 * on screen. A step reports the banner's size, position and visibility, the latest dialog, or the
 * interstitial popup's size, position and focus. Log output also goes to standard output, so SDK
 * log lines and listener prints appear between the steps. Each helper that reads the screen idles
 * the main looper first, so posted work has already run.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.socdm.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;
import com.socdm.adgeneration.ADGInterstitial;
import com.socdm.adgeneration.ADGInterstitialListener;
import com.socdm.d.adgeneration.plugin.cocos2dx.adgni.ADGNICocos2dx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does and makes the calls that the native game makes, printing what a
 * user would see after each step. Run with: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	private Activity activity;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		step("started", "package " + activity.getPackageName() + ", activity "
				+ activity.getComponentName().getClassName() + (activity.isFinishing() ? " finishing" : " running"));
		// String.valueOf prints a missing toast as the text null.
		step("toast at start", String.valueOf(ShadowToast.getTextOfLatestToast()));

		ADGNICocos2dx banner = ADGNICocos2dx.initADG("demo-banner-id", "spot", "media", "banner", 300, 50);
		// Top and bottom margins of 20 are set before start, so the first layout already uses
		// them.
		banner.changeMarginADG(0, 20, 0, 20);
		banner.startADG();
		step("banner started", banner());
		// Bottom centre: the bottom margin keeps the banner 20 pixels above the content's lower
		// edge.
		banner.changeLocationADG("BOTTOM", "CENTER");
		step("banner moved to BOTTOM CENTER", banner());
		banner.hideADG();
		step("banner hidden", banner());
		banner.showADG();
		step("banner shown", banner());
		banner.pauseADG();
		banner.resumeADG();
		step("banner paused and resumed", banner());
		// After finishing, no banner is left under the content view, so the step reads no banner.
		banner.finishADG();
		step("banner finished", banner());

		new Metaps().goMetapsOfferWall();
		step("Metaps offer wall", dialog());
		// The GameFeat wall is requested from a separate thread, as the game thread would do;
		// dialog() idles the looper so the posted call shows it.
		Thread game = new Thread(GameFeat::showWall);
		game.start();
		game.join();
		step("GameFeat offer wall", dialog());

		// Both a location id and a Millennial id are set, so both the ADG and the Millennial
		// request can be made.
		ADGInterstitial interstitial = new ADGInterstitial(activity);
		interstitial.addSetting("adginterstitiallocationid", "demo-interstitial-id");
		interstitial.addSetting("millennialapid", "demo-millennial-apid");
		interstitial.setListener(new ADGInterstitialListener() {
			@Override
			public void onReceiveInterstitialAd(ADGInterstitial ad, ADGInterstitialADNWID adnw) {
				System.out.println("   listener: received from " + adnw);
			}

			@Override
			public void onFailedToReceiveInterstitialAd(ADGInterstitial ad, ADGErrorCode error, ADGInterstitialADNWID adnw) {
				System.out.println("   listener: failed from " + adnw + ": " + error);
			}

			@Override
			public void onInterstitialClosed(ADGInterstitial ad, ADGInterstitialADNWID adnw) {
				System.out.println("   listener: closed " + adnw);
			}
		});
		interstitial.loadInterstitialRequest();
		// popup() idles the looper, which delivers the posted receive event to the listener before
		// the window is described.
		step("interstitial loaded", popup());
		boolean shown = interstitial.showADGInterstitial(true);
		step("interstitial shown", "showADGInterstitial(true) = " + shown + "; " + popup());
		// The newest popup known to the application is the interstitial window; its content's
		// first child is the Close button clicked next.
		PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
		((ViewGroup) window.getContentView()).getChildAt(0).performClick();
		step("interstitial Close pressed", popup());
		// The Millennial request and the location calls show up only in listener prints and the
		// wrapper's log lines, so this step has no screen text.
		interstitial.startGettingLocation();
		interstitial.loadMillennialRequest();
		interstitial.pauseLocation();
		interstitial.resumeLocation();
		interstitial.finishGettingLocation();
		step("Millennial request and location", "");
	}

	/**
	 * Prints one step as its name and what was seen.
	 */
	private void step(String name, String seen) {
		System.out.println("== " + name + ": " + seen);
	}

	/**
	 * Describes every banner under the activity's content view once pending layout has run.
	 */
	private String banner() {
		shadowOf(Looper.getMainLooper()).idle();
		return describe(activity.findViewById(android.R.id.content));
	}

	/**
	 * Walks the view tree depth first, children before the view itself, and describes each view
	 * whose class is named ADG by size, window position and visibility.
	 */
	private String describe(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		if (view.getClass().getSimpleName().equals("ADG")) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			text.append("banner ").append(view.getWidth()).append('x').append(view.getHeight())
					.append(" at ").append(at[0]).append(',').append(at[1])
					.append(view.isShown() ? " visible" : " not visible");
		}
		// Only the content root turns an empty result into no banner; empty subtrees contribute an
		// empty string.
		return text.length() == 0 && view.getId() == android.R.id.content ? "no banner" : text.toString();
	}

	/**
	 * The newest alert dialog with its title and message, or no dialog when none exists or it is
	 * no longer showing.
	 */
	private String dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "no dialog"
				: "dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage();
	}

	/**
	 * The newest popup window's size, screen position and focusability, or no interstitial window
	 * when none exists or it has been dismissed.
	 */
	private String popup() {
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
		if (window == null || !window.isShowing()) {
			return "no interstitial window";
		}
		int[] at = new int[2];
		window.getContentView().getLocationOnScreen(at);
		return "interstitial window " + window.getWidth() + "x" + window.getHeight() + " at " + at[0] + "," + at[1]
				+ (window.isFocusable() ? ", focusable" : ", not focusable");
	}
}
