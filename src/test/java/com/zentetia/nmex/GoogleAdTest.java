/*
 * Checks the interstitial handling in GoogleAd: a loaded ad is shown only after mediation has
 * passed its percent, and each failed load is logged with its reason. Each test launches the game
 * first.
 */
package com.zentetia.nmex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentetia.cow.StartExample;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdTest {
	@Before
	public void startGame() throws Exception {
		StartExample.launch();
	}

	@Test
	public void loadedAdShowsOnlyOnceMediationGivesAPercentThenReloads() {
		GoogleAd.loadInterstitialAd();
		InterstitialAd loaded = GoogleAd.admobInterstitial;
		assertTrue(loaded.isLoaded());
		GoogleAd.showInterstitialAd();
		// Without a mediation request, showing leaves the same ad loaded and in place.
		assertTrue(loaded.isLoaded());
		assertSame(loaded, GoogleAd.admobInterstitial);

		// The ad SDK creates the custom event by its class name and passes the percent.
		new GoogleAd().requestInterstitialAd(null, null, "mediation", "1", null, null);
		GoogleAd.showInterstitialAd();
		// Once the percent "1" has been passed, showing uses up the old ad and a freshly loaded
		// one replaces it.
		assertFalse(loaded.isLoaded());
		assertNotSame(loaded, GoogleAd.admobInterstitial);
		assertTrue(GoogleAd.admobInterstitial.isLoaded());
	}

	@Test
	public void failedLoadLogsItsReason() {
		GoogleAd.loadAdmobAd();
		AdListener listener = GoogleAd.admobInterstitial.getAdListener();
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// 42 matches no known error code, so its log line is expected with empty parentheses.
		listener.onAdFailedToLoad(42);

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAd")) {
			logged.add(item.msg);
		}
		assertTrue(logged.toString(), logged.contains("onAdFailedToLoad (No fill)"));
		assertTrue(logged.toString(), logged.contains("onAdFailedToLoad ()"));
	}
}
