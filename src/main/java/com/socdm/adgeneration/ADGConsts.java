package com.socdm.adgeneration;

public class ADGConsts {
	/** 広告ネットワーク */
	public enum ADGInterstitialADNWID {
		adg,
		millennial
	}

	/** 表示モード */
	public enum ADGInterstitialMode {
		interstitial,
		offerwall
	}

	public enum ADGMiddleware {
		none
	}

	/** No code in this repository reports a failure, so there is no error code yet. */
	public enum ADGErrorCode {
	}
}
