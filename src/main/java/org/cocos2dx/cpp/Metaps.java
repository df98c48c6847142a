/*
 * Drives the Metaps SDK from Cocos2d-x code. initMetaps captures the running activity and passes
 * it, together with the fixed identifier constants and the mode, to Factory.initialize. After
 * that, runInstallReport and goMetapsOfferWall call Factory using that activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import net.metaps.sdk.Factory;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Metaps {

	private static final String TAG = "Metaps";

	private static String scenario = null;

	private static String endUserId = null;

	/** SDKのモード */
	private static final int SDK_MODE = 0;

	/** アプリケーション識別子 */
	private static final String APPLICATION_ID = "YOUR_APPLICATION_ID";

	/** アプリケーション秘密鍵 */
	private static final String APPLICATION_KEY = "YOUR_APPLICATION_KEY";

	/** クライアント識別子 */
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";

	public static final String POINTS_PARAM = "metapsPoints";
	public static final String PREFS_NAME = "EscapeYoukaiAppPref";

	/** Activity */
	private static Activity activity;

	public static void initMetaps()
	{
		// activity is assigned only here, so initMetaps must run before the toast or the
		// offer-wall call uses it.
		activity = (Activity) Cocos2dxActivity.getContext();
		Factory.initialize(activity, CLIENT_ID, APPLICATION_ID, APPLICATION_KEY, SDK_MODE);
	}

	/**
	 * インストール情報の送信
	 */
	public static void runInstallReport()
	{
		Log.d(TAG,"runInstallReport");
		try {
			Factory.runInstallReport();
			Log.d(TAG,"Factory.runINstallReport");
		} catch (Exception e) {
			Log.d(TAG,"Factory.runINstallReport");
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void goMetapsOfferWall()
	{
		Factory.launchOfferWall(activity, endUserId, scenario);
	}
}
