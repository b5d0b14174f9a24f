/*
 * Checks, under Robolectric, the reminder path that a Unity push-control string starts.
 * UnityPlayerActivity.messagepush schedules a repeating alarm whose pending intent targets
 * PollingService and carries the string as the "pushcontrol" extra, and it posts notification id
 * 6. PollingUtils.stopPollingService then leaves no alarm scheduled. A second test starts
 * PollingService directly with that extra and reads its clock-switch fields by reflection.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.pritalio.TestSupport;
import com.pritalio.gp_test.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** messagepush sets the polling alarm and the stamina reminder; stopPollingService ends it. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	/**
	 * The system services fetched from this application are the ones whose shadows the assertions
	 * read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void messagepushSchedulesPollingAndStaminaReminder() {
		TestSupport.server();
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The shadow records alarms as they are scheduled, so alarms set inside messagepush can be
		// read back afterwards.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		ShadowNotificationManager notifications = shadowOf(manager);

		activity.messagepush("1#1#0#1#0&50");

		// peekNextScheduledAlarm reads the soonest alarm without removing it. A null result from
		// it later therefore means nothing is left scheduled.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Pins the 6000 ms repeat interval that messagepush gave the alarm.
		assertEquals(6000, alarm.getIntervalMs());
		// getSavedIntent reads the intent wrapped in the PendingIntent, so its target component
		// and extras can be checked.
		Intent polling = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), polling.getComponent().getClassName());
		assertEquals("1#1#0#1#0&50", polling.getStringExtra("pushcontrol"));
		// The notification is posted asynchronously, so the test polls for id 6 before reading it.
		TestSupport.waitFor(() -> notifications.getNotification(6) != null);
		Notification stamina = notifications.getNotification(6);
		assertEquals(R.drawable.icon_silhouette, stamina.getSmallIcon().getResId());

		// a later reminder is posted again
		manager.cancelAll();
		// cancelAll emptied the shadow's notification list, so finding id 6 again can only come
		// from this second messagepush call.
		activity.messagepush("1#1#0#1#0&50");
		TestSupport.waitFor(() -> notifications.getNotification(6) != null);

		// After this call, the peek below must find no alarm.
		PollingUtils.stopPollingService(app, PollingService.class, PollingService.ACTION);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void pollingServiceReadsTheSwitches() throws Exception {
		// The switches come before "&"; the "&60000" suffix is not asserted here.
		Intent intent = new Intent(app, PollingService.class).putExtra("pushcontrol", "1#1#0#1#0&60000");
		// create() and then startCommand(0, 1) deliver the intent to onStartCommand with flags 0
		// and start id 1, before the fields are read.
		PollingService service = Robolectric.buildService(PollingService.class, intent).create().startCommand(0, 1).get();

		// fields 1..4 are the 12, 18, 21 and 9 o'clock switches
		assertEquals(1, field(service, "TwelveClock"));
		// Splitting "1#1#0#1#0" on "#" gives 1,1,0,1,0. Indexes 1 to 4 therefore give 1 for
		// twelve, 0 for eighteen, 1 for twenty-one and 0 for nine o'clock, and index 0 is not
		// checked.
		assertEquals(0, field(service, "EighteenClock"));
		assertEquals(1, field(service, "TwentyOneClock"));
		assertEquals(0, field(service, "NineClock"));
	}

	/**
	 * getDeclaredField finds the field whatever its access, and setAccessible lets getInt read it
	 * on this instance.
	 */
	private static int field(PollingService service, String name) throws Exception {
		java.lang.reflect.Field field = PollingService.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(service);
	}
}
