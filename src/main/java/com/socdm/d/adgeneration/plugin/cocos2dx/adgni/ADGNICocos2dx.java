/*
 * Bridges Cocos2d-x code to an ADG ad view. initADG stores the settings. startADG builds the view
 * inside full-screen layouts placed over the activity's content and starts loading. The other
 * methods show, hide, move, pause, resume or detach the view. Each method that touches views posts
 * its work with runOnUiThread, so a call whose task runs before startADG's task finds no layout
 * and does nothing; margins are the one exception, because they are kept for later.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.adgeneration.ADG;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds ad settings and a layout. View work is posted to the activity's UI thread.
 */
public class ADGNICocos2dx {
	ADG adgInstance;
	
	/**
	 * Used both as the location id given to the ADG view and as the second argument of every
	 * receiveAdMessage call.
	 */
	String adId;
	String sectionKey;
	String sourceName;
	String locationTag;
	int adWidth, adHeight;
	Activity activity;
	
	RelativeLayout adLayout;

	int leftMargin = 0;
	int topMargin = 0;
	int rightMargin = 0;
	int bottomMargin = 0;
	
	RelativeLayout.LayoutParams layoutParams = null; 
	
	public ADGNICocos2dx() {
		this((Activity) Cocos2dxActivity.getContext());
	}	
	public ADGNICocos2dx(Activity activity) {
		this.activity = activity;
	}
	
	public native void receiveAdMessage(String msg, String sourceName);
	
	// Maps "TOP" / "BOTTOM" to a vertical gravity; anything else is treated as top
	private int getVerticalGravity(String position) {
		// position must be non-null, since equals is called on it; the same holds for
		// getHorizontalGravity.
		if (position.equals("TOP")) {
			return Gravity.TOP;
		}
		if (position.equals("BOTTOM")) {
			return Gravity.BOTTOM;
		}
		return Gravity.TOP;
	}
	
	// Maps "LEFT" / "CENTER" / "RIGHT" to a horizontal gravity; anything else is treated as left
	private int getHorizontalGravity(String position) {
		int gravity = Gravity.LEFT;
		if (!position.equals("LEFT")) {
			if (position.equals("CENTER")) {
				gravity = Gravity.CENTER;
			} else if (position.equals("RIGHT")) {
				gravity = Gravity.RIGHT;
			}
		}
		return gravity;
	}
	
	private void sendAdMessage(String message) {
		try {
			receiveAdMessage(message, adId);
		} catch (UnsatisfiedLinkError e) {
			Log.d("ADG", Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Only adId, width and height feed startADG; the other arguments go into differently named
	 * fields: spot into locationTag, media into sectionKey and adtype into sourceName.
	 */
	public static ADGNICocos2dx initADG(String adId, String spot, String media, String adtype, int width, int height){
		ADGNICocos2dx ext = new ADGNICocos2dx();

		ext.adId = adId;
		ext.sectionKey = media;
		ext.sourceName = adtype;
		ext.locationTag = spot;
		ext.adWidth = width;
		ext.adHeight = height;
		return ext;
	}
		
	public static void showAdView(){
	}
	
	public void startADG(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adgInstance = new ADG(activity);
				adgInstance.setLocationId(adId);
				adgInstance.setAdListener(new ADG.AdListener() {
					@Override
					public void onReceiveAd() {
						sendAdMessage("ReceiveAd");
					}
					@Override
					public void onFailedToReceiveAd() {
						sendAdMessage("FailedToReceiveAd");
					}
				});
				adLayout = new RelativeLayout(activity);
				// Sizes the ad view to adWidth by adHeight pixels inside adLayout, its only child.
				adLayout.addView(adgInstance, adWidth, adHeight);
				// Kept in a field so changeMarginADG can edit these same params; the margins come
				// from any earlier changeMarginADG call.
				layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
				// The content frame is a FrameLayout, so adLayout sits in a RelativeLayout that
				// takes its RelativeLayout.LayoutParams.
				RelativeLayout container = new RelativeLayout(activity);
				container.addView(adLayout, layoutParams);
				// Adds the container on top of the existing content rather than replacing it.
				activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Loading starts last, after the listener and the view tree are in place.
				adgInstance.start();
			}
		});
	}
	public void showADG(){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adLayout == null){
            		return;
            	}
            	adLayout.setVisibility(View.VISIBLE);
            }
         });
	}
	public void hideADG(){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(adLayout == null){
            		return;
            	}
            	adLayout.setVisibility(View.GONE);
            }
         });
	}
		
	public void finishADG(){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Afterwards show, hide and location calls find no layout and return, and
            	// changeMarginADG only stores margins until startADG runs again.
            	if(adLayout != null) {
                    ((ViewGroup)adLayout.getParent()).removeView(adLayout);
        			adLayout = null;
            	}
                // Dropping the reference turns later pauseADG and resumeADG calls into no-ops.
                if(adgInstance != null) adgInstance = null;
            }
         });
	}
	
	public void pauseADG(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adgInstance == null){
					return;
				}
				adgInstance.pause();
			}
		});
	}
	public void resumeADG(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adgInstance == null){
					return;
				}
				adgInstance.resume();
			}
		});
	}
	public void changeLocationADG(final String verticalPosition, final String horizontalPosition){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(adLayout == null){
					return;
				}
				// For example, ("TOP", "RIGHT") yields Gravity.TOP | Gravity.RIGHT, which puts the
				// ad in the top-right corner of adLayout; adLayout fills its container apart from
				// the margins.
				adLayout.setGravity(getVerticalGravity(verticalPosition) | getHorizontalGravity(horizontalPosition));
			}
		});
	}
	public void changeMarginADG(final int left, final int top, final int right, final int bottom){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Stored first so that a later startADG uses them even when no layout exists yet.
				leftMargin = left;
				topMargin = top;
				rightMargin = right;
				bottomMargin = bottom;
				
				if(adLayout == null){
					return;
				}
				layoutParams.leftMargin = leftMargin;
				layoutParams.topMargin = topMargin;
				layoutParams.rightMargin = rightMargin;
				layoutParams.bottomMargin = bottomMargin;
				// Reassigning the edited params makes the layout pick up the new margins.
				adLayout.setLayoutParams(layoutParams);
			}
		});
	}
	

	
}
