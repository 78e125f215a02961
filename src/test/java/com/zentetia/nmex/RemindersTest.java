/*
 * Checks the reminder chain: the in-game timer that starts DeadCheckService and stores close_time,
 * the six-hourly alarm that DeadCheckService sets for NotificationService, the boot broadcast, and
 * the reminders NotificationService posts as time passes. The enable flag lives in the
 * NotificationSetting shared preferences under "enable", which setEnabled writes and enabled reads
 * directly. The game timers run on real threads, so await polls until a value appears, while
 * alarms and services are driven by hand through Robolectric's shadows.
 */
package com.zentetia.nmex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Looper;

import com.zentetia.cow.MainActivity;
import com.zentetia.cow.R;
import com.zentetia.cow.StartExample;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.haxe.nme.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
// Instrumented, the app's classes read the wall clock from Robolectric's clock (uptimeMillis),
// which the tests move.
@Config(instrumentedPackages = "com.zentetia")
public class RemindersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void enablingSavesSettingAndTimerStartsTheWatchOnlyWhenEnabled() throws Exception {
		StartExample.launch();
		MainActivity.setNotificationEnable(true);
		// Enabling should save the flag at once, before any tick.
		assertTrue(enabled());
		// Each tick starts the watch first, then stores close_time in seconds.
		await(() -> closeTime());
		assertEquals(DeadCheckService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Clearing close_time lets await wait for the next tick after disabling.
		GameActivity.setUserPreference("close_time", "");
		MainActivity.setNotificationEnable(false);
		assertFalse(enabled());
		// A disabled tick should still store close_time in whole seconds of the moved clock, for
		// example 7200500 ms gives "7200", but should start no watch.
		assertEquals(Long.toString(SystemClock.uptimeMillis() / 1000), await(() -> closeTime()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void idleWatchPollsRemindersEverySixHoursUntilTheNextStart() throws Exception {
		setEnabled(true);
		ServiceController<DeadCheckService> watch = Robolectric.buildService(DeadCheckService.class)
				.create().startCommand(0, 1);
		// Moves Robolectric's clock forward a minute before looking for the alarm the watch is
		// expected to set.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm polling = await(() -> shadowOf(alarms).peekNextScheduledAlarm());
		// Six hours is 6 × 60 × 60 × 1000 = 21,600,000 ms.
		assertEquals(6 * 60 * 60 * 1000L, polling.getIntervalMs());
		assertTrue(polling.getTriggerAtMs() <= SystemClock.uptimeMillis());
		// Firing the alarm should start NotificationService with its ACTION.
		shadowOf(alarms).fireAlarm(polling);
		Intent poll = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), poll.getComponent().getClassName());
		assertEquals(NotificationService.ACTION, poll.getAction());

		// A second start command to the watch is expected to cancel the polling alarm.
		watch.startCommand(0, 2);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		watch.destroy();
	}

	@Test
	public void bootStartsTheWatch() {
		// ACTION_BOOT_COMPLETED reaches the app's receivers only once the main looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DeadCheckService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void reminderFollowsTimeSinceCreationAndStopsAfterTwoDays() {
		setEnabled(true);
		ServiceController<NotificationService> reminders = Robolectric.buildService(NotificationService.class)
				.create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Hours count from the service's creation: at 5 h there is no reminder, at 6 h the first,
		// at 25 h the fourth and at 48 h the eighth.
		ShadowSystemClock.advanceBy(Duration.ofHours(5));
		reminders.startCommand(0, 1);
		assertNull(shadowOf(manager).getNotification(100001));

		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		reminders.startCommand(0, 2);
		assertPosted(manager, R.string.notification_title_1, R.string.notification_content_1, R.drawable.face_4);

		ShadowSystemClock.advanceBy(Duration.ofHours(19));
		reminders.startCommand(0, 3);
		assertPosted(manager, R.string.notification_title_4, R.string.notification_content_4, R.drawable.face_3);

		ShadowSystemClock.advanceBy(Duration.ofHours(23));
		reminders.startCommand(0, 4);
		assertPosted(manager, R.string.notification_title_8, R.string.notification_content_8, R.drawable.face_5);
		// At 48 h the flag is expected to be cleared, so the run at 54 h posts nothing, even after
		// cancelAll.
		assertFalse(enabled());

		manager.cancelAll();
		ShadowSystemClock.advanceBy(Duration.ofHours(6));
		reminders.startCommand(0, 5);
		assertNull(shadowOf(manager).getNotification(100001));
	}

	private void assertPosted(NotificationManager manager, int title, int text, int face) {
		// Every reminder is expected under notification id 100001 and should open MainActivity
		// when tapped.
		Notification posted = shadowOf(manager).getNotification(100001);
		assertEquals(app.getString(title), shadowOf(posted).getContentTitle());
		assertEquals(app.getString(text), shadowOf(posted).getContentText());
		assertEquals(face, posted.icon);
		assertTrue(shadowOf(posted.contentIntent).isActivityIntent());
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static String closeTime() {
		String closeTime = GameActivity.getUserPreference("close_time");
		// An empty close_time counts as none, so await keeps polling.
		return closeTime.isEmpty() ? null : closeTime;
	}

	private void setEnabled(boolean enable) {
		app.getSharedPreferences("NotificationSetting", Context.MODE_MULTI_PROCESS).edit().putBoolean("enable", enable).commit();
	}

	private boolean enabled() {
		return app.getSharedPreferences("NotificationSetting", Context.MODE_MULTI_PROCESS).getBoolean("enable", false);
	}

	/** What the probe gives once it gives something; the timers here tick every 30 s. */
	private static <T> T await(Callable<T> probe) throws Exception {
		// 400 tries 100 ms apart give the 40 s limit. fail throws, so the final return only
		// satisfies the method's return type.
		for (int i = 0; i < 400; i++) {
			T found = probe.call();
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		fail("nothing came within 40 s");
		return null;
	}
}
