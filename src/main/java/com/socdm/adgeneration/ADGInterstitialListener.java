/*
 * Callbacks for one interstitial request: a received ad, a failure with its error code, and the
 * closing of a shown ad, each naming the network it came from.
 */
package com.socdm.adgeneration;

import com.socdm.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;

/**
 * インタースティシャル広告の結果を受け取る
 */
public interface ADGInterstitialListener {
	void onReceiveInterstitialAd(ADGInterstitial interstitial, ADGInterstitialADNWID adnw);

	void onFailedToReceiveInterstitialAd(ADGInterstitial interstitial, ADGErrorCode error, ADGInterstitialADNWID adnw);

	void onInterstitialClosed(ADGInterstitial interstitial, ADGInterstitialADNWID adnw);
}
