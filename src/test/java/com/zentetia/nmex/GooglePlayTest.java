/*
 * Checks the GooglePlay bridge against the in-memory games service: sign-in and its Haxe
 * callbacks, user info, achievements, scores and their screens, sharing and leaderboard data.
 * startGame launches the game and registers a HaxeObject that records each callback name in
 * haxeCalls. It then signs out, empties the recorded achievements and scores and sets p-7 as the
 * account player. The signIn helper answers the sign-in screen with a chosen result code, and
 * nextStarted reads back each screen that GooglePlay starts.
 */
package com.zentetia.nmex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.zentetia.cow.R;
import com.zentetia.cow.StartExample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.haxe.nme.HaxeObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
	private final List<String> haxeCalls = new ArrayList<String>();
	private ActivityController<? extends Activity> game;

	@Before
	public void startGame() throws Exception {
		game = StartExample.launch();
		GooglePlay.init(new HaxeObject() {
			@Override
			public Object call0(String function) {
				haxeCalls.add(function);
				return null;
			}
		});
		// The services' state lives on between tests in this JVM.
		GooglePlay.signOut();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.bestScores.clear();
		GoogleApiClient.setAccountPlayer(new Player("p-7", "Cow:Lover"));
	}

	@Test
	public void signInReachesTheHaxeCallbackAndFollowsTheActivity() {
		// The cancelled screen should report onSignInFailed, and the accepted one then
		// onSignInSucceeded, which gives the two calls checked below.
		signIn(Activity.RESULT_CANCELED);
		assertFalse(GooglePlay.isSignedIn());
		signIn(Activity.RESULT_OK);
		assertTrue(GooglePlay.isSignedIn());
		assertEquals(Arrays.asList("onSignInFailed", "onSignInSucceeded"), haxeCalls);

		// Stopping the activity is expected to drop the connection, and restarting it to bring the
		// connection back without another sign-in screen.
		game.pause().stop();
		assertFalse(GooglePlay.isSignedIn());
		game.restart().start().resume();
		assertTrue(GooglePlay.isSignedIn());

		GooglePlay.signOut();
		// With no account player the connection cannot come up, so signIn is expected to start no
		// screen and to report onSignInFailed at once, as the third callback.
		GoogleApiClient.setAccountPlayer(null);
		GooglePlay.signIn();
		assertNull(nextStarted());
		assertEquals("onSignInFailed", haxeCalls.get(2));
	}

	@Test
	public void userinfoIsIdAndNameWhenSignedIn() {
		assertNull(GooglePlay.getUserinfo());
		signIn(Activity.RESULT_OK);
		// The display name itself holds a colon; the expected string joins id and name with one
		// more colon and escapes nothing.
		assertEquals("p-7:Cow:Lover", GooglePlay.getUserinfo());
	}

	@Test
	public void achievementsAndScoresReachTheServiceOnlyWhenSignedIn() {
		GooglePlay.postAchievement("achievement_first_meal");
		GooglePlay.postScore(120, "leaderboard_high_score");
		GooglePlay.showAchievements();
		GooglePlay.showLeaderboardForCategory("leaderboard_high_score");
		// While signed out, nothing should reach the service's records and no screen should start.
		assertTrue(Games.Achievements.unlocked.isEmpty());
		assertTrue(Games.Leaderboards.bestScores.isEmpty());
		assertNull(nextStarted());

		signIn(Activity.RESULT_OK);
		// Ids are given as string resource names; any of the app's strings stands in for one here.
		GooglePlay.postAchievement("notification_title_1");
		GooglePlay.postScore(120, "notification_title_2");
		// Resource names resolve through the activity that GooglePlay holds, so the expected ids
		// are read from that same activity.
		Activity used = ReflectionHelpers.getStaticField(GooglePlay.class, "activity");
		assertEquals(Collections.singletonList(used.getString(R.string.notification_title_1)),
				Games.Achievements.unlocked);
		// The score should be stored in bestScores under the resolved leaderboard id; 120 is the
		// best score because startGame emptied the map.
		assertEquals(Long.valueOf(120), Games.Leaderboards.bestScores.get(used.getString(R.string.notification_title_2)));

		GooglePlay.showAchievements();
		IntentForResult shown = nextStarted();
		// Each screen is identified by its request code and by the action of its intent.
		assertEquals(9003, shown.requestCode);
		assertEquals(Games.Achievements.ACTION_SHOW, shown.intent.getAction());
		GooglePlay.showLeaderboardForCategory("leaderboard_high_score");
		shown = nextStarted();
		assertEquals(9004, shown.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW_ALL, shown.intent.getAction());
	}

	@Test
	public void shareSendsTheGameTextWithItsStoreAddress() {
		GooglePlay.share();
		IntentForResult share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("text/plain", share.intent.getType());
		// The shared text is expected to end with the game's store address.
		assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.zentetia.cow"));
	}

	@Test
	public void leaderboardDataIsDayWeekAllAsComputed() {
		GooglePlay.getAllLeaderBoardDate();
		// The expected value is two '#' separators with nothing between or around them.
		assertEquals("##", GooglePlay.fetchLeaderBoardData());
	}

	/** Signs in; the sign-in screen answers with resultCode through the game's activity. */
	private void signIn(int resultCode) {
		GooglePlay.signIn();
		shadowOf(game.get()).callOnActivityResult(nextStarted().requestCode, resultCode, null);
	}

	/**
	 * GooglePlay keeps the activity that existed when it was first used, an earlier test's in this
	 * JVM: what it starts is read from that activity's own instrumentation.
	 */
	private static IntentForResult nextStarted() {
		// This private static field gives the activity that GooglePlay uses. Its mInstrumentation
		// shadow holds the intents that activity started for a result, and each call takes the
		// next one, or null if there is none.
		Activity used = ReflectionHelpers.getStaticField(GooglePlay.class, "activity");
		ShadowInstrumentation instrumentation = Shadow.extract(ReflectionHelpers.getField(used, "mInstrumentation"));
		return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult");
	}
}
