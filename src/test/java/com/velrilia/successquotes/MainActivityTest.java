/*
 * Launches MainActivity under Robolectric with a stored alarm time. It then checks the recorded
 * service start, the scheduled alarm and each of the three navigation intents.
 */
package com.velrilia.successquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.easy.fast.recipes.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class MainActivityTest extends Host {

	@Test
	public void startChecksUpdatesSetsTheAlarmAndLeadsToTheLists() {
		// A fixed alarmTime makes the trigger time predictable; without it the activity would use
		// the current clock.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("alarmTime", 5000).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Robolectric only records started services and activities, so the test reads them back
		// from the shadow queues in order.
		assertEquals(CheckUpdatesService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(5000, alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		main.findViewById(R.id.all).performClick();
		assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("quotesType", 0));
		main.findViewById(R.id.favorites).performClick();
		assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("quotesType", 0));
		ListView authors = (ListView) main.findViewById(R.id.authors);
		// sorted by name: Бабушка Нина, Повар Олег, ...
		authors.performItemClick(null, 1, authors.getItemIdAtPosition(1));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("quotesType", 0));
		assertEquals("4", intent.getStringExtra("AuthorId"));
	}
}
