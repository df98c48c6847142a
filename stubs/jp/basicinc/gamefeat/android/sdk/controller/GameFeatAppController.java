package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the GameFeat SDK, which is not part of this repository: its offer wall is a plain
 * dialog that names the wall.
 */
public class GameFeatAppController {
	public void show(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("GameFeat offer wall")
				.setMessage("GameFeat offers")
				.setPositiveButton("Close", null)
				.show();
	}
}
