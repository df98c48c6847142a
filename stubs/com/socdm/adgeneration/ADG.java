package com.socdm.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view, which is not part of this repository: a plain solid
 * placeholder that reads AD. Starting or resuming it reports an ad received when it has a location
 * id and none received when it has not.
 */
public class ADG extends TextView {
	public interface AdListener {
		void onReceiveAd();

		void onFailedToReceiveAd();
	}

	private String locationId;
	private AdListener listener;
	private boolean paused = false;

	public ADG(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
		setGravity(Gravity.CENTER);
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void start() {
		paused = false;
		if (listener == null) {
			return;
		}
		if (TextUtils.isEmpty(locationId)) {
			listener.onFailedToReceiveAd();
		} else {
			listener.onReceiveAd();
		}
	}

	public void pause() {
		paused = true;
	}

	/** A banner that is not paused goes on as it is. */
	public void resume() {
		if (paused) {
			start();
		}
	}
}
