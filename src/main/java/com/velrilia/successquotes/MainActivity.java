/*
 * On launch it starts the update-check service, schedules a repeating daily broadcast to
 * AlarmReceiver, and fills the author list from the database. Its three entries all open
 * QuotesActivity, told apart by the quotesType extra: 1 for all quotes, 2 for favorites, and 3,
 * with AuthorId, for one author's quotes.
 */
package com.velrilia.successquotes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.easy.fast.recipes.R;

/** The launcher: starts the update check, sets the daily alarm and leads to the quote lists. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, CheckUpdatesService.class));

		// With no saved alarmTime the first alarm fires now. Request code 0 with
		// FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch, so each launch
		// replaces the one alarm rather than adding another.
		long alarmTime = getSharedPreferences("MyPref", MODE_PRIVATE).getLong("alarmTime",
				System.currentTimeMillis());
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				alarmTime, AlarmManager.INTERVAL_DAY, alarm);

		findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openQuotes(1, null);
			}
		});
		findViewById(R.id.favorites).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openQuotes(2, null);
			}
		});
		DAO db = new DAO(this);
		db.open();
		ListView authors = (ListView) findViewById(R.id.authors);
		authors.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				db.getAuthors(), new String[] { "au_name" }, new int[] { android.R.id.text1 }, 0));
		authors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// id is the row's _id, which getAuthors aliases from _auid, so it is the author
				// id, passed on as a string.
				openQuotes(3, String.valueOf(id));
			}
		});
	}

	private void openQuotes(int quotesType, String authorId) {
		startActivity(new Intent(this, QuotesActivity.class).putExtra("quotesType", quotesType)
				.putExtra("AuthorId", authorId));
	}
}
