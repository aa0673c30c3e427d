/*
 * Exercises CheckUpdatesService and AlarmReceiver against the local site server and the recorded
 * Facebook requests. Each test first changes the app's database or preferences. checkUpdates and
 * alarm each drive one pass and return what the test checks.
 */
package com.velrilia.successquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.easy.fast.recipes.R;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import site.SiteServer;

public class SiteTest extends Host {

	/** Runs statements on the app's database, created as the app creates it. */
	void sql(String... statements) {
		// Opening and closing through DAO first makes the helper create quotes.db from the script,
		// so the raw open below finds the tables.
		DAO db = new DAO(app);
		db.open();
		db.closeDatabase();
		// Flags 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so this open needs the file to
		// exist already.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("quotes.db").getPath(), null, 0);
		for (String statement : statements)
			sql.execSQL(statement);
		sql.close();
	}

	Intent checkUpdates() throws Exception {
		// Passes no flags and start id 1. It then waits for the service to stop itself and returns
		// the activity it started, or null.
		ServiceController<CheckUpdatesService> controller = Robolectric
				.buildService(CheckUpdatesService.class, new Intent()).create().startCommand(0, 1);
		await(() -> shadowOf(controller.get()).isStoppedBySelf());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void newerRowsOnTheSiteOpenTheUpdatesDialog() throws Exception {
		assertEquals(UpdatesDialogActivity.class.getName(), checkUpdates().getComponent().getClassName());
	}

	@Test
	public void noNewerRowsOpenNothing() throws Exception {
		// Author web id 5 and quote 62 raise both local maxima, so no row on the site compares
		// greater and nothing should start.
		sql("INSERT INTO authors VALUES (5, 'Кондитер Вера', 'vera.png', 1, 5)",
				"INSERT INTO quotes (_quid, qu_text, qu_author) VALUES (62, 'Окрошка', 1)");
		assertNull(checkUpdates());
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Runs the alarm and returns "text - author" of the quote of the day it chose. */
	String alarm() {
		// A fixed alarmTime of 1000 makes the check below exact: one pass should move it forward
		// by one day, 86400000 ms.
		prefs("MyPref").edit().putLong("alarmTime", 1000).commit();
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(1000 + 86400000L, prefs("MyPref").getLong("alarmTime", 0));
		DAO db = new DAO(app);
		db.open();
		Cursor c = db.getOneQuote(prefs("MyPref").getString("QOTD", null));
		return c.getString(c.getColumnIndex("qu_text")) + " - " + c.getString(c.getColumnIndex("au_name"));
	}

	@Test
	public void alarmNotifiesAndTweetsTheQuoteOfTheDay() {
		// With the share flag and both tokens saved, the quote should be the only status posted.
		// Nothing should go to Facebook, since Host clears the session.
		prefs("twitterPref").edit().putBoolean("share_t_qotd", true)
				.putString("oauth_token", "token").putString("oauth_token_secret", "secret").commit();
		String quote = alarm();
		assertEquals(Arrays.asList(quote), SiteServer.posted);
		assertTrue(RequestAsyncTask.sent.isEmpty());

		Notification notification = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		QuoteDialogActivity dialog = Robolectric.buildActivity(QuoteDialogActivity.class, intent)
				.setup().get();
		assertEquals(quote.split(" - ")[0], ((TextView) dialog.findViewById(R.id.text)).getText());
	}

	@Test
	public void alarmWithNotificationsOffPostsToFacebookOnly() {
		// notify_me is stored as the text '0'. With it the alarm should show no notification but
		// still share through the open Facebook session.
		sql("UPDATE settings SET notify_me = '0'");
		prefs("facebookPref").edit().putBoolean("share_f_qotd", true).commit();
		Session.setActiveSession(new Session(SessionState.OPENED));
		String quote = alarm();
		assertEquals("me/feed", RequestAsyncTask.sent.get(0)[0]);
		assertEquals(quote, RequestAsyncTask.sent.get(0)[1]);
		assertTrue(SiteServer.posted.isEmpty());
		assertNull(shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
	}

	@Test
	public void alarmOfflinePostsNothing() {
		// A null active network makes ConnectionDetector report offline, so neither share should
		// run even with both flags set.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		prefs("facebookPref").edit().putBoolean("share_f_qotd", true).commit();
		prefs("twitterPref").edit().putBoolean("share_t_qotd", true).putBoolean("isTwitterLogedIn", true).commit();
		Session.setActiveSession(new Session(SessionState.OPENED));
		alarm();
		assertTrue(SiteServer.posted.isEmpty());
		assertTrue(RequestAsyncTask.sent.isEmpty());
	}
}
