package com.google.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' MediationAdRequest (the ad service is not rebuilt): the request
 * that mediation hands to a custom event.
 */
public interface MediationAdRequest {
}
