/*
 * Reports the size and top-left corner of the activity window's visible frame, reading the frame
 * again on every call. The context passed in must be an Activity, because getClientFrame casts it
 * to one.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

public class ADGUtils {
	public static class Displays {
		/** The activity window's visible area: the screen less the status bar. */
		private static Rect getClientFrame(Context context) {
			Rect frame = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			return frame;
		}

		public static Point getClientSize(Context context) {
			Rect frame = getClientFrame(context);
			return new Point(frame.width(), frame.height());
		}

		public static Point getClientOrigin(Context context) {
			Rect frame = getClientFrame(context);
			return new Point(frame.left, frame.top);
		}
	}
}
