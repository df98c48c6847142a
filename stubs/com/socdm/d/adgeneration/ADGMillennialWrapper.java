package com.socdm.d.adgeneration;

import android.content.Context;
import android.util.Log;

import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;
import com.socdm.adgeneration.ADGInterstitialListener;

/**
 * Stand-in for the Millennial network wrapper, which is not part of this repository and which
 * ADGInterstitial loads by name: a request is reported as received for its network, and location
 * tracking is only logged.
 */
public class ADGMillennialWrapper {
	private static final String TAG = "ADGMillennialWrapper";

	public void loadRequest(String apid, Context context, ADGInterstitialListener listener,
			Boolean gettingLocation, ADGInterstitialADNWID network, String locationId) {
		Log.d(TAG, "loadRequest " + apid + " for " + locationId + " on " + network);
		listener.onReceiveInterstitialAd(null, network);
	}

	public void startGettingLocation(Context context) {
		setTracking(true);
	}

	public void stopLocation() {
		setTracking(false);
	}

	public void resumeLocation() {
		setTracking(true);
	}

	private void setTracking(boolean tracking) {
		Log.d(TAG, "tracking location: " + tracking);
	}
}
