package com.zentetia.nmex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Has AlarmManager start a service again and again, and cancels that again.
 */
public class PollingUtils {

	/**
	 * Starts the service at once and then every intervalMs milliseconds.
	 */
	public static void startPollingService(Context context, long intervalMs, Class<?> service, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMs,
				pollingIntent(context, service, action));
	}

	public static void stopPollingService(Context context, Class<?> service, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pollingIntent(context, service, action));
	}

	// Equal for equal arguments, so stopPollingService cancels what startPollingService set.
	private static PendingIntent pollingIntent(Context context, Class<?> service, String action) {
		Intent intent = new Intent(context, service);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
