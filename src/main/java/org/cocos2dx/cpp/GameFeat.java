package org.cocos2dx.cpp;

public class GameFeat {

	/**
	 * TAG is never read in this class, and the annotation silences that warning.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "GameFeat";

	public static void showWall() {
	}
}
