/*
 * Shows a GameFeatAppController on the running Cocos2d-x activity. The call is posted to that
 * activity's UI thread, so showWall can be called from any thread.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameFeat {

	@SuppressWarnings("unused")
	private static final String TAG = "GameFeat";

	public static void showWall() {
		final Activity activity = (Activity) Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new GameFeatAppController().show(activity);
			}
		});
	}
}
