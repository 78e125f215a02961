package com.google.ads.mediation.customevent;

/**
 * Stand-in for Google Mobile Ads' CustomEventInterstitialListener (the ad service is not
 * rebuilt): mediation's side of a custom event, which this project never calls.
 */
public interface CustomEventInterstitialListener {
}
