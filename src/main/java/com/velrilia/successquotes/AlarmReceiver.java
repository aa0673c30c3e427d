package com.velrilia.successquotes;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.easy.fast.recipes.R;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Handles the daily alarm. It moves the stored alarm time forward, shows the recipe notification
 * if enabled, and shares the same text to Facebook and/or Twitter when online and the share flags
 * are set.
 */
public class AlarmReceiver extends BroadcastReceiver {
	Cursor c, c2;
	String quote, author, text;
	private ConnectionDetector cd;
	DAO db;
	ProgressDialog pDialog;
	Handler mHandler;
	SharedPreferences mSharedPreferences;

	// Twitter
	String TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET;
	// Preference Constants
	static String PREFERENCE_NAME = "twitter_oauth";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	private static SharedPreferences facebookPreferences,
			twitterPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {

		// increace alarm after it happens
		mSharedPreferences = context.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = mSharedPreferences.edit();
		long alarmTimeInLong = mSharedPreferences.getLong("alarmTime",
				System.currentTimeMillis());
		// Adds one day to the stored time, not to the current time, so the time of day stays fixed
		// even if the alarm fires late. With no stored value it becomes now + 24 h.
		long newAlarmTime = alarmTimeInLong + AlarmManager.INTERVAL_DAY;
		e.putLong("alarmTime", newAlarmTime);
		e.commit();

		// resources
		TWITTER_CONSUMER_KEY = context.getResources().getString(
				R.string.TWITTER_CONSUMER_KEY);
		TWITTER_CONSUMER_SECRET = context.getResources().getString(
				R.string.TWITTER_CONSUMER_SECRET);

		db = new DAO(context);
		db.open();
		mHandler = new Handler();
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.app_icon_medium);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setTicker("Рецепт Дня").setLargeIcon(bm)
				.setSmallIcon(R.drawable.app_icon_small)
				.setContentTitle("Рецепт Дня").setContentText("Рецепт Дня")
				.setAutoCancel(true);

		int idNumber = db.getQotdId();

		// get share preference
		facebookPreferences = context.getSharedPreferences("facebookPref",
				Context.MODE_PRIVATE);
		twitterPreferences = context.getSharedPreferences("twitterPref",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Stored as a string, so readers of "QOTD" must use getString, not getInt.
		editor.putString("QOTD", String.valueOf(idNumber));
		editor.commit();
		c2 = db.getSettings();
		// Only the exact value "1" turns the notification on; any other value skips it.
		String notify = c2.getString(c2.getColumnIndex("notify_me"));
		c2.close();

		// notify me with new recipe notification
		if (notify.equals("1")) {

			Intent in = new Intent(context, QuoteDialogActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.putExtra("isQOTD", 1);
			// The stack builder object will contain an artificial back stack for
			// the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your app to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(QuoteDialogActivity.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(in);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras on each alarm.
			PendingIntent pIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id of 1 makes each day's notification replace the previous one instead of
			// stacking.
			mNotificationManager.notify(1, mBuilder.build());

			Uri notiSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notiSound);
			r.play();
		}
		db.open();
		c = db.getOneQuote(String.valueOf(idNumber));

		text = c.getString(c.getColumnIndex("qu_text"));
		author = c.getString(c.getColumnIndex("au_name"));
		c.close();
		db.closeDatabase();
		// apend quote text and author together
		quote = text + " - " + author;
		// check connection
		cd = new ConnectionDetector(context);

		if (cd.isConnectingToInternet()) {
			// Both flags are re-read in each branch. When neither is set, nothing is posted. In
			// this branch the tweet also requires the stored login flag.
			if (facebookPreferences.getBoolean("share_f_qotd", false) == true
					&& twitterPreferences.getBoolean("share_t_qotd", false) == true) {
				// Post on facebook

				PublishToFeedInBackground(quote);

				// Post on tiwtter
				if (isTwitterLoggedInAlready()) {
					updateTwitterStatus(quote);
				}
			} else if (facebookPreferences.getBoolean("share_f_qotd", false) == true
					&& twitterPreferences.getBoolean("share_t_qotd", false) == false) {
				// Post on facebook

				PublishToFeedInBackground(quote);

			} else if (facebookPreferences.getBoolean("share_f_qotd", false) == false
					&& twitterPreferences.getBoolean("share_t_qotd", false) == true) {
				// Post on tiwtter

				updateTwitterStatus(quote);

			}
		}
	}

	/**
	 * function to update status
	 * */
	private Boolean updateTwitterStatus(String tweet) {

		Log.d("Tweet Text", "> " + tweet);

		try {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

			// Access Token
			String access_token = twitterPreferences.getString(
					PREF_KEY_OAUTH_TOKEN, "");
			// Access Token Secret
			String access_token_secret = twitterPreferences.getString(
					PREF_KEY_OAUTH_SECRET, "");

			// Each call builds a new client from the consumer key in resources and the token pair
			// saved in twitterPref.
			AccessToken accessToken = new AccessToken(access_token,
					access_token_secret);
			Twitter twitter = new TwitterFactory(builder.build())
					.getInstance(accessToken);

			// Update status
			Status response = twitter.updateStatus(tweet);

			// updateStatus blocks until the request returns. TwitterException is caught and logged
			// here, so a failed tweet never stops onReceive.
			Log.e("response", "r :" + response);
			Log.d("Status", "> " + response.getText());
		} catch (TwitterException e) {
			// Error in updating status
			Log.d("Twitter Update Error", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Function to check twitter Login status
	 * */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twitterPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * Posts the text as "message" to the user's feed. Without an active, opened session it does
	 * nothing.
	 */
	private void PublishToFeedInBackground(String quote) {
		Session session = Session.getActiveSession();

		// only post when the session is already open
		if (session != null && session.isOpened()) {

			// Only logs the session state; it does not change the session.
			onSessionStateChange(session, session.getState(), null);

			Bundle postParams = new Bundle();
			postParams.putString("message", quote);
			Request.Callback callback = new Request.Callback() {

				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error != null) {
						// show some log in log cat
						Log.e("facebook error", error.getErrorMessage());

					} else {
						// show some log in log cat
						Log.e("facebook error", "No errors");
					}

				}
			};

			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			// The post runs on the task's background thread; the callback only logs the outcome.
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}

	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {
			Log.i("tag", "Logged in...");
		} else if (state.isClosed()) {
			Log.i("tag", "Logged out...");
		}
	}

}
