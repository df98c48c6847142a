package net.metaps.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for the Metaps SDK, which is not part of this repository: it keeps what it is
 * initialised with, logs the install report instead of sending it, and shows its offer wall as a
 * plain dialog.
 */
public class Factory {
	private static final String TAG = "MetapsSDK";

	private static String applicationId = null;

	public static void initialize(Activity activity, String clientId, String appId, String appKey, int sdkMode) {
		applicationId = appId;
		Log.d(TAG, "initialized for client " + clientId + ", application " + appId + ", mode " + sdkMode);
	}

	public static void runInstallReport() throws Exception {
		if (applicationId == null) {
			throw new Exception("Metaps SDK is not initialized");
		}
		Log.d(TAG, "install report sent for application " + applicationId);
	}

	public static void launchOfferWall(final Activity activity, final String endUserId, final String scenario) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("Metaps offer wall")
						.setMessage("Offers for application " + applicationId + " (user " + endUserId + ", scenario " + scenario + ")")
						.setPositiveButton("Close", null)
						.show();
			}
		});
	}
}
