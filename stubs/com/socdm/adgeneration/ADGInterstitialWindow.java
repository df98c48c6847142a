package com.socdm.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;
import com.socdm.adgeneration.ADGConsts.ADGInterstitialMode;
import com.socdm.adgeneration.ADGConsts.ADGMiddleware;

/**
 * Stand-in for the ad network's interstitial popup, which is not part of this repository: a plain
 * solid placeholder with a Close button. Once shown it reports the ad as received; its Close
 * button reports the close.
 */
public class ADGInterstitialWindow extends PopupWindow {
	private final ADGInterstitialListener listener;

	public ADGInterstitialWindow(Context context, String locationId, ADGInterstitialListener listener,
			ADGInterstitialMode mode, ADGMiddleware middleware) {
		super(context);
		this.listener = listener;
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.DKGRAY);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADGInterstitialWindow.this.listener.onInterstitialClosed(null, ADGInterstitialADNWID.adg);
			}
		});
		content.addView(close);
		setContentView(content);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The ad arrives after the window is up, as a network's would.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveInterstitialAd(null, ADGInterstitialADNWID.adg);
			}
		});
	}
}
