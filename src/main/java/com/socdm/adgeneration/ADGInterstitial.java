/*
 * Requests and shows interstitial ads for named locations, and rations them with per-location
 * counters kept in SharedPreferences. A load call picks the network, then requestAd uses the
 * counter to decide whether this call makes a real request. The ad-network path builds a hidden
 * ADGInterstitialWindow, while the other path calls a wrapper class loaded by reflection.
 * requestPending blocks overlapping requests and is cleared by onNetworkFinished, which is reached
 * from the wrapped listener, from wrapper errors or from a 15-second timer. showADGInterstitial
 * later moves the prepared window onto the screen once the receive callback has set readyToShow.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;

import com.socdm.adgeneration.ADGConsts.ADGInterstitialADNWID;
import com.socdm.adgeneration.ADGConsts.ADGInterstitialMode;
import com.socdm.adgeneration.ADGConsts.ADGMiddleware;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * インタースティシャル広告の読み込みと表示
 * 
 */
public class ADGInterstitial {
	/**
	 * Per-location counter: showCount counts skipped requests since the last real one,
	 * showInterval is the skip period, and persistent decides whether saveState writes it.
	 */
	class ADGAdShowCounts {
		int showCount = 0;
		int showInterval = 0;
		boolean persistent;
		public ADGAdShowCounts(int showCount, int showInterval, boolean persistent) {
			this.showCount = showCount;
			this.showInterval = showInterval;
			this.persistent = persistent;
		}
		public ADGAdShowCounts(int showInterval, boolean persistent) {
			this.showCount = 0;
			this.showInterval = showInterval;
			this.persistent = persistent;
		}
	}
	private ADGInterstitialADNWID network;
	protected ADGInterstitialListener listener;
	private ADGInterstitialListener internalListener;
	private ADGInterstitialMode mode;
	ADGInterstitialWindow popUpWindow;
	Object wrapper = null;
	Context context;
	/**
	 * Maps a location id to its ADGAdShowCounts; it is filled from preferences at construction and
	 * updated by every requestAd call that is not blocked.
	 */
	HashMap showCounts = null;
	/**
	 * Media settings keyed by names such as millennialapid, adginterstitiallocationid and
	 * adgofferwalllocationid; requestAd does nothing while this map is empty.
	 */
	HashMap settings = null;
	Boolean gettingLocation = false;
	
	/**
	 * Set by the receive callback and cleared when a new ad-network window is built;
	 * showADGInterstitial only reveals the window while it is true.
	 */
	boolean readyToShow = false;
	/**
	 * Retry count and delay in milliseconds for deferred display; showADGInterstitial resets and
	 * advances both.
	 */
	int showAttempts = 0;
	int showDelay = 5;
	/**
	 * True from the start of a request until onNetworkFinished; while it is set, requestAd neither
	 * requests nor advances counters.
	 */
	boolean requestPending = false;
	Timer timeoutTimer = null;
	ADGMiddleware middleware = ADGMiddleware.none;
	
	/**
	 * The context must be an Activity if the ad-network path is used, because requestAd casts it
	 * to attach the window.
	 */
	public ADGInterstitial(Context context) {
		this.context = context;
		this.settings = new HashMap();
		this.showCounts = new HashMap();
		this.loadShowCounts();
	}
	
	// インタースティシャルの表示回数と間隔状態を復元
	final void loadShowCounts() {
		// プリファレンスストレージからロード
		SharedPreferences preferences = context.getSharedPreferences("adginterstitialprefkey", Context.MODE_PRIVATE);
		// Each stored value is "showCount,showInterval", as written by saveState, so "2,3"
		// restores a counter two requests into a period of three. Restored entries are marked
		// persistent so that they are saved again.
		HashMap map = (HashMap) preferences.getAll();
		this.showCounts = new HashMap();
		Iterator keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			String value = (String)map.get(key);
			String[] values = value.split(",");
			if (!this.showCounts.containsKey(key)) {
				ADGAdShowCounts newData = new ADGAdShowCounts(
						Integer.valueOf(values[0]),
						Integer.valueOf(values[1]),
						true);
				this.showCounts.put(key, newData);
			}
		}
	}
	
	/**
	 * Synchronized because the timeout timer calls it on its own thread. Only the wrapper path
	 * starts a timer, so only that network cancels one.
	 */
	private synchronized void onNetworkFinished(ADGInterstitialADNWID network) {
		this.requestPending = false;
		if (network == ADGInterstitialADNWID.millennial) {
			// タイムアウト用タイマーを止める
			this.cancelTimer();
		}
	}
	
	/**
	 * Drops the wrapper so that ensureWrapper tries to load it again next time, and clears the
	 * pending flag so later requests are not blocked.
	 */
	private void handleWrapperError(Exception e) {
		Log.d("ADG", "Wrapper access Error:"+e.getMessage());
		this.wrapper = null;
		this.onNetworkFinished(ADGInterstitialADNWID.millennial);
	}
	
	@SuppressWarnings("unchecked")
	private synchronized void requestAd(String locationID, int interval, boolean persistent) {
		if (this.settings.size() > 0) {
			ADGAdShowCounts adShowCounts;
			if (this.showCounts.containsKey(locationID)) {
				adShowCounts = (ADGAdShowCounts)this.showCounts.get(locationID);
			} else {
				adShowCounts = new ADGAdShowCounts(interval, persistent);
				this.showCounts.put(locationID, adShowCounts);
			}
			// Example with interval 3: the first three requests find counts 0, 1 and 2 and only
			// increment. The fourth finds 3, and since 3 % 3 == 0 it requests and resets the count
			// to 0, so one call in four requests. Interval 0 requests every time.
			boolean willShow = adShowCounts.showInterval == 0;
			if (!willShow) {
				willShow = (adShowCounts.showCount != 0) && ((adShowCounts.showCount % adShowCounts.showInterval) == 0);
			}
				
			// A blocked call returns without touching or saving the counter.
			boolean canRequest = !this.requestPending;
			if (canRequest) {
				if (willShow) {
					// Wraps the caller's listener so that every outcome releases requestPending
					// first. The callbacks read the network field when they fire, so a later load
					// call that changes the field also changes which network they report as
					// finished.
					this.internalListener = new ADGInterstitialListener() {
						
						@Override
						public void onReceiveInterstitialAd(ADGInterstitial interstitial,
								ADGInterstitialADNWID adnw) {
							onNetworkFinished(network);
							if (listener != null) {
								listener.onReceiveInterstitialAd(interstitial, adnw);
							}
							// Set after the caller's callback runs, so an immediate show attempted
							// inside that callback still sees false.
							readyToShow = true;
						}
						
						@Override
						public void onInterstitialClosed(ADGInterstitial interstitial,
								ADGInterstitialADNWID adnw) {
							closePopUpWindow();
							onNetworkFinished(network);
							if (listener != null) {								
								listener.onInterstitialClosed(interstitial, adnw);
							}
						}
						
						@Override
						public void onFailedToReceiveInterstitialAd(
								ADGInterstitial interstitial,
								ADGConsts.ADGErrorCode error,
								ADGInterstitialADNWID adnw) {
							onNetworkFinished(network);
							if (listener != null) {
								listener.onFailedToReceiveInterstitialAd(interstitial, error, adnw);
							}
						}
					};
					
					this.requestPending = true;
					switch(this.network) {
					case millennial:
						try {
							this.cancelTimer();
							// Releases the pending flag after 15000 ms if the wrapper never
							// reports back. The timer starts before the id check, so a missing
							// millennialapid leaves requests blocked until it fires.
							this.timeoutTimer = new Timer();
							this.timeoutTimer.schedule(new TimerTask() {						
								@Override
								public void run() {
									onNetworkFinished(ADGInterstitialADNWID.millennial);
								}
							},15000);
							
							String apid = (String)this.settings.get("millennialapid");
							if ((apid != null) && (apid.length() > 0)) {
								if (this.ensureWrapper()) {
									Class cls = this.wrapper.getClass();
									// The method is looked up by signature on every request, and
									// any reflection failure goes to handleWrapperError.
									Method method = cls.getMethod
										("loadRequest",
										 new Class[] {
												String.class,
												Context.class, 
												ADGInterstitialListener.class,
												Boolean.class,
												ADGInterstitialADNWID.class,
												String.class
										 });
									// Passes the caller's location id and the current
									// location-gathering flag to the wrapper.
									method.invoke(this.wrapper,
											apid, this.context, this.internalListener, this.gettingLocation, ADGInterstitialADNWID.millennial, locationID);
								} else {
									// ensureWrapper has already reported the failure and cleared
									// the pending state.
									break;
								}
							}
						} catch (NoSuchMethodException e) {
							this.handleWrapperError(e);
						} catch (IllegalArgumentException e) {
							this.handleWrapperError(e);
						} catch (IllegalAccessException e) {
							this.handleWrapperError(e);
						} catch (InvocationTargetException e) {
							this.handleWrapperError(e);
						}
						break;
					case adg:
						// A fresh window may not be revealed until its own receive callback fires.
						this.readyToShow = false;
						if (this.popUpWindow != null) {
							this.popUpWindow.dismiss();
							this.popUpWindow = null;
						}
						
						String apid = null;
						if (this.mode == ADGInterstitialMode.interstitial) {
							apid = (String)this.settings.get("adginterstitiallocationid");
						} else if (this.mode == ADGInterstitialMode.offerwall) {
							apid = (String)this.settings.get("adgofferwalllocationid");
						}
						if ((apid != null) && (apid.length() > 0)) {
							this.popUpWindow = new ADGInterstitialWindow(context, apid, this.internalListener, mode, middleware);
							this.popUpWindow.setWindowLayoutMode(0, 0);
							this.popUpWindow.setClippingEnabled(false);
							this.popUpWindow.setFocusable(false);
							this.popUpWindow.setBackgroundDrawable(this.popUpWindow.getBackground());
							// All four sizes are the client size. showAtLocation then places the
							// window offset from the centre by a full client width and height, and
							// showADGInterstitial later moves it to the client origin.
							int width = ADGUtils.Displays.getClientSize(context).x;
							int height = ADGUtils.Displays.getClientSize(context).y;
							int dialogWidth = ADGUtils.Displays.getClientSize(context).x;
							int dialogHeight = ADGUtils.Displays.getClientSize(context).y;
							this.popUpWindow.update(width, height, dialogWidth, dialogHeight);
							// This cast requires the context to be an Activity.
							this.popUpWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, width, height);
							// Clears the pending flag at once, so the next request does not wait
							// for this window to load.
							this.onNetworkFinished(ADGInterstitialADNWID.adg);
						}
						
						break;
					default:
						break;
					}
					// Any request attempt restarts the period, even one whose network had no id
					// configured.
					adShowCounts.showCount = 0;
				} else {
					adShowCounts.showCount++;
				}
				// 表示カウンタを保存
				this.showCounts.put(locationID, adShowCounts);
				// Writes every persistent counter, not just this location's.
				this.saveState();
			}
		}
	}
	
	/**
	 * Loads the wrapper class by name on first use and reuses the instance afterwards. It returns
	 * false, after calling handleWrapperError, when the class cannot be loaded or created.
	 */
	private boolean ensureWrapper() {
		boolean result = true;
		if (this.wrapper == null) {
			try {
				Class cls = Class.forName("com.socdm.d.adgeneration.ADGMillennialWrapper");
				this.wrapper = cls.newInstance();
			} catch (InstantiationException e) {
				this.handleWrapperError(e);
				result = false;
			} catch (ClassNotFoundException e) {
				this.handleWrapperError(e);
				result = false;
			} catch (IllegalAccessException e) {
				this.handleWrapperError(e);
				result = false;
			}
		}
		return result;
	}
	
	private void cancelTimer() {
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
	}

	/**
	 * 
	 * @param key mediaSettingsのキー
	 * @param setting mediaSettingのエントリーを構成する値
	 */
	public void addSetting(String key, String setting) {
		// An existing key is kept; call deleteSetting first to replace its value.
		if (!this.settings.containsKey(key)) {
			this.settings.put(key, setting);
		}
	}
	
	public void closePopUpWindow() {
		if (popUpWindow != null) {
			if (popUpWindow.isShowing()) {
				this.popUpWindow.dismiss();
			}
			popUpWindow = null;
		}		
	}
	
	public void deleteSetting(String key) {
		if (this.settings.containsKey(key)) {
			this.settings.remove(key);
		}		
	}
	
	public void finishGettingLocation() {
		this.gettingLocation = false;
	}

	/**
	 * Returns the live map, so changes the caller makes affect later requests.
	 */
	public HashMap getSettings() {
		return this.settings;
	}
	
	public void loadInterstitialRequest() {
		// Default location with interval 0, which requests on every call.
		this.loadInterstitialRequest("defautInterstital", 0);
	}
	public void loadInterstitialRequest(String location, int showInterval) {
		this.loadInterstitialRequest(location, showInterval, true);
	}
	public void loadInterstitialRequest(String location, int showInterval, boolean persistent) {
		// This path always uses interstitial mode.
		this.network = ADGInterstitialADNWID.adg;
		this.mode = ADGInterstitialMode.interstitial;
		this.requestAd(location, showInterval, persistent);
	}
	
	public void loadMillennialRequest() {
		this.loadMillennialRequest("defautInterstital", 0);
	}
	public void loadMillennialRequest(String location, int showInterval) {
		this.loadMillennialRequest(location, showInterval, true);
	}
	public void loadMillennialRequest(String location, int showInterval, boolean persistent) {
		// Leaves mode as it was; the wrapper path does not read it.
		this.network = ADGInterstitialADNWID.millennial;
		this.requestAd(location, showInterval, persistent);
	}
	
	public void pauseLocation() {
		// Only forwarded while location gathering is on; the switch always takes the wrapper
		// branch.
		if (this.gettingLocation) {
			switch(ADGInterstitialADNWID.millennial) {
			case millennial:
				try {
					if (this.ensureWrapper()) {
						Class cls = this.wrapper.getClass();
						Method method = cls.getMethod("stopLocation", new Class[] {});
						method.invoke(this.wrapper);
						break;
					}
				} catch (NoSuchMethodException e) {
					this.handleWrapperError(e);
				} catch (IllegalArgumentException e) {
					this.handleWrapperError(e);
				} catch (IllegalAccessException e) {
					this.handleWrapperError(e);
				} catch (InvocationTargetException e) {
					this.handleWrapperError(e);
				}
			default:
				break;
			}
		}
	}

	public void resumeLocation() {
		if (this.gettingLocation) {
			switch(ADGInterstitialADNWID.millennial) {
			case millennial:
				try {
					if (this.ensureWrapper()) {
						Class cls = this.wrapper.getClass();
						Method method = cls.getMethod("resumeLocation", new Class[] {});
						method.invoke(this.wrapper);
					}
				} catch (NoSuchMethodException e) {
					this.handleWrapperError(e);
				} catch (IllegalArgumentException e) {
					this.handleWrapperError(e);
				} catch (IllegalAccessException e) {
					this.handleWrapperError(e);
				} catch (InvocationTargetException e) {
					this.handleWrapperError(e);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Stores only persistent counters and never removes keys. commit writes synchronously.
	 */
	public void saveState() {
		SharedPreferences prefs = this.context.getSharedPreferences("adginterstitialprefkey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Iterator iter = this.showCounts.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			ADGAdShowCounts data = (ADGAdShowCounts)this.showCounts.get(key);
			if (data.persistent) {
				String value = data.showCount + "," + data.showInterval;
				editor.putString(key, value);
			}
		}
		editor.commit();
	}

	public void setListener(ADGInterstitialListener theListener) {
		// Null is ignored, so a listener cannot be cleared this way.
		if (theListener != null) {
			this.listener = theListener;
		}
	}
	
	public void setMiddleWare(ADGMiddleware newMiddleware) {
		this.middleware = newMiddleware;
	}

	/**
	 * Keeps the caller's map by reference, so later changes to it are seen here; an empty map
	 * disables requests.
	 */
	public void setSettings(HashMap settings) {
		this.settings = settings;
	}

	/**
	 * Returns false when there is no window, when five retries are used up or when the mode's
	 * location id is missing. With immediate it also returns false unless readyToShow is set;
	 * otherwise it returns true once a deferred check is posted, whatever that check later finds.
	 */
	public boolean showADGInterstitial(boolean immediate) {
		// A new sequence starts with a 5 ms first check.
		if (this.showAttempts == 0) {
			showDelay = 5;
		}
		boolean result = this.popUpWindow != null;
		if (result) {
			result = this.showAttempts < 5;
		}
		if (result) {
			String adid = null;
			if (this.mode == ADGInterstitialMode.interstitial) {
				// interstitial
				adid = (String)this.settings.get("adginterstitiallocationid");
			} else if (this.mode == ADGInterstitialMode.offerwall) {
				// offerwall
				adid = (String)this.settings.get("adgofferwalllocationid");
			}
			result = (adid != null) && (adid.length() > 0);
			if (result) {
				if (immediate) {
					result = this.readyToShow;
					if (result) {
						Point size = ADGUtils.Displays.getClientSize(context);
						Point offset = ADGUtils.Displays.getClientOrigin(context);
						this.popUpWindow.setFocusable(true);
						this.popUpWindow.update(offset.x, offset.y, size.x, size.y);
					}
				} else {
					// 出す用意させる間をおくため遅延させる
					Handler handler = new Handler();
					// The Handler uses the calling thread's looper. Trace: the first check runs at
					// 5 ms, and each miss bumps showAttempts and reschedules at 1000 ms. Checks
					// therefore run at attempts 0 to 4, five checks over about four seconds, and
					// the sixth call finds 5 and resets the count to 0.
					handler.postDelayed(new Runnable() {								
						@Override
						public void run() {
							if (readyToShow) {
								showAttempts = 0;
								try {
									Point size = ADGUtils.Displays.getClientSize(context);
									Point offset = ADGUtils.Displays.getClientOrigin(context);
									popUpWindow.setFocusable(true);
									popUpWindow.update(offset.x, offset.y, size.x, size.y);
								} catch(Exception e) {
									Log.d("ADGInterstitial", "showADGInterstitial RunableError: "+ e.getMessage());
								}
							} else {
								showAttempts++;
								showDelay = 1000;
								showADGInterstitial(false);
							}
						}
					}, showDelay);
				}
			}
		} else {
			// Resets so that a later call starts a fresh retry sequence.
			this.showAttempts = 0;
		}

		return result;
	}

	public void startGettingLocation() {
		// The flag stays set even if the wrapper call fails, and finishGettingLocation clears only
		// the flag without stopping the wrapper.
		this.gettingLocation = true;
		switch(ADGInterstitialADNWID.millennial) {
		case millennial:
			try {
				if (this.ensureWrapper()) {
					Class cls = this.wrapper.getClass();
					Method method = cls.getMethod("startGettingLocation", new Class[] {Context.class});
					method.invoke(this.wrapper, this.context);
				}
			} catch (NoSuchMethodException e) {
				this.handleWrapperError(e);
			} catch (IllegalArgumentException e) {
				this.handleWrapperError(e);
			} catch (IllegalAccessException e) {
				this.handleWrapperError(e);
			} catch (InvocationTargetException e) {
				this.handleWrapperError(e);
			}
			break;
		default:
			break;
		}
		return;
	}
}
