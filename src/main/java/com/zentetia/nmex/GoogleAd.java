/*
 * Loads and shows interstitial ads, and also serves as a mediation custom event.
 * loadInterstitialAd builds an ad for the mediation unit and then calls loadAdmobAd, both on the
 * UI thread. When mediation calls requestInterstitialAd, its percent string becomes showPercent.
 * That value is the chance that showInterstitialAd actually shows the directly loaded ad, after
 * which a fresh one is loaded.
 */
package com.zentetia.nmex;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.haxe.nme.GameActivity;

public class GoogleAd implements CustomEventInterstitial {
	private static final String LOG_TAG = "GoogleAd";
	private static final String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
	private static final String ADMOB_MEDIATION_ID = "YOUR_MEDIATION_AD_UNIT_ID";
		
	/**
	 * Written on the UI thread by the runnables; showInterstitialAd reads admobInterstitial, so
	 * loadAdmobAd has to have run first.
	 */
	static InterstitialAd interstitial;
	static InterstitialAd admobInterstitial;
	
	public GoogleAd(){
		Log.d(LOG_TAG, "GoogleAd");
	}
	
	public static void loadInterstitialAd(){
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				interstitial = new InterstitialAd(GameActivity.getContext());
				interstitial.setAdUnitId(ADMOB_MEDIATION_ID);
				AdRequest request = new AdRequest.Builder().build();
				interstitial.loadAd(request);
			}
		});
		loadAdmobAd();
	}
	
	public static void loadAdmobAd(){
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				admobInterstitial = new InterstitialAd(GameActivity.getContext());
				admobInterstitial.setAdUnitId(ADMOB_ID);
				admobInterstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						Log.d(LOG_TAG, "onAdLoaded");
					}
					public void onAdFailedToLoad(int reason) {
						String message = String.format("onAdFailedToLoad (%s)", getErrorReason(reason));
						Log.d(LOG_TAG, message);
					}
				});
				AdRequest admobRequest = new AdRequest.Builder().build();
				admobInterstitial.loadAd(admobRequest);
			}
		});
	}
	
	public static void showInterstitialAd(){
		Log.e(LOG_TAG, "showInterstitialAd");
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// With showPercent 0.25, about one call in four shows an ad that has finished
				// loading; at the default 0 none do.
				if((Math.random()<showPercent)&&admobInterstitial.isLoaded()){
					admobInterstitial.show();
					// A new ad is requested straight away so that the next call has one to show.
					loadAdmobAd();
				}
			}
		});
	}
	
	static String getErrorReason(int errorCode) {
	    // Codes not listed below give an empty string in the log message.
	    String errorReason = "";
	    switch(errorCode) {
	        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	            errorReason = "Internal error";
	            break;
	        case AdRequest.ERROR_CODE_INVALID_REQUEST:
	            errorReason = "Invalid request";
	            break;
	        case AdRequest.ERROR_CODE_NETWORK_ERROR:
	            errorReason = "Network Error";
	            break;
	        case AdRequest.ERROR_CODE_NO_FILL:
	            errorReason = "No fill";
	            break;
	    }
	    return errorReason;
	  }
	
	static float showPercent = 0;
	@Override
	public void showInterstitial() {
		
	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String percent,
			MediationAdRequest request, Object obj) {
		Log.e(LOG_TAG, "requestInterstitialAd");
		Log.e(LOG_TAG, label);
		Log.e(LOG_TAG, percent);
		// For example "0.3" gives 0.3; a string that is not a number makes parseFloat throw
		// NumberFormatException.
		showPercent = Float.parseFloat(percent);
	}

	@Override
	public void destroy() {
		
	}

}
