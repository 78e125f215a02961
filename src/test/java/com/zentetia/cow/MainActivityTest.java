/*
 * Checks, on a game launched under Robolectric, what MainActivity does at launch, at destroy and
 * when an activity result arrives, and what its clock helper returns. Each test starts the app
 * through StartExample.launch. Static state such as user preferences and the Facebook active
 * session outlives a single test, so the session test clears its session in a finally block.
 */
package com.zentetia.cow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.facebook.Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.haxe.nme.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// Instrumented, the app's classes read the wall clock from Robolectric's clock (uptimeMillis),
// which the tests move.
@Config(instrumentedPackages = "com.zentetia")
public class MainActivityTest {

	@Test
	public void launchClearsReminderKeepsLastCloseTimeAndDimsSystemBars() throws Exception {
		// The first launch only gives GameActivity a context, so the notification and the
		// preference can be set up before the launch under test.
		StartExample.launch();
		NotificationManager manager = (NotificationManager) GameActivity.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(100001, new Notification());
		GameActivity.setUserPreference("close_time", "1700000000");

		// This second launch is the one being checked: it should cancel notification 100001, copy
		// close_time into pre_close_time and dim the system bars.
		Activity activity = StartExample.launch().get();

		assertNull(shadowOf(manager).getNotification(100001));
		assertEquals("1700000000", GameActivity.getUserPreference("pre_close_time"));
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE,
				activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void destroyStopsTheNotificationTimer() throws Exception {
		ActivityController<? extends Activity> game = StartExample.launch();
		MainActivity.setNotificationEnable(true);
		// The test reads the field before destroy because it needs the timer object itself, not
		// whatever the field holds afterwards.
		Timer timer = ReflectionHelpers.getField(game.get(), "notificationTimer");

		game.pause().stop().destroy();
		// java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
		// so reaching fail means destroy left the timer running.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the timer still runs after destroy");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void timestampIsWholeSecondsSinceEpoch() throws Exception {
		StartExample.launch();
		// Moves the clock so that uptimeMillis reads 1700000000999; keeping whole seconds drops
		// the 999 ms and gives 1700000000.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1700000000999L - SystemClock.uptimeMillis()));

		assertEquals("1700000000", MainActivity.getTimestamp());
	}

	@Test
	public void activityResultReachesTheActiveFacebookSessionOnly() throws Exception {
		Activity activity = StartExample.launch().get();
		// No active session: the result is dropped.
		shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, null);

		final List<Integer> taken = new ArrayList<Integer>();
		Session.setActiveSession(new Session() {
			@Override
			public boolean onActivityResult(Activity current, int requestCode, int resultCode, Intent data) {
				taken.addAll(Arrays.asList(requestCode, resultCode));
				return true;
			}
		});
		try {
			// The same request code now reaches the anonymous session, which records both codes.
			// The finally block clears the static session so later tests see none.
			shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, null);
		} finally {
			Session.setActiveSession(null);
		}
		assertEquals(Arrays.asList(64206, Activity.RESULT_OK), taken);
	}
}
