/*
 * Checks a server for authors and quotes newer than those stored locally and, if there are any,
 * opens an update dialog. onStartCommand runs first for each start request, opening the DAO and
 * building updatesUrl from the highest stored author and quote ids. onHandleIntent then runs on
 * the worker thread and calls checkUpdates with that URL. A positive result is handed to mHandler
 * so the dialog is started from the thread that created the service. onDestroy closes the same DAO
 * instance.
 */
package com.velrilia.successquotes;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.easy.fast.recipes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatesService extends IntentService {
	Context context;
	DAO db;
	Cursor c;
	JSONObject json;
	JSONArray authors = null;
	JSONArray quotes = null;
	String siteUrl, updatesUrl, jsonResultNull = "";
	int lastAuthor, lastQuote;
	/**
	 * Built when the service object is constructed, so posted runnables run on that thread's
	 * looper rather than on the IntentService worker.
	 */
	Handler mHandler = new Handler();

	public CheckUpdatesService() {
		super("checkUpdatesService");
	}

	@Override
	public void onDestroy() {
		// db is only assigned in onStartCommand, so this relies on at least one start request
		// having run.
		db.closeDatabase();
		Log.e("destroy service", "destroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// updatesUrl was set by onStartCommand before this intent was queued.
		if (checkUpdates(updatesUrl)) {
			mHandler.post(new Runnable() {
				public void run() {

					Intent in = new Intent(context, UpdatesDialogActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CheckUpdatesService.this.startActivity(in);

				}
			});
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = getApplicationContext();
		if (db == null)
			db = new DAO(context);
		db.open();
		siteUrl = context.getResources().getString(R.string.siteUrl);

		lastAuthor = db.getLastAuthor();
		lastQuote = db.getLastQuote();
		// For example, last ids 12 and 340 give siteUrl + "site/get_updates/12/340".
		updatesUrl = siteUrl + "site/get_updates/" + String.valueOf(lastAuthor)
				+ "/" + String.valueOf(lastQuote);
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean checkUpdates(String url) {
		JSONParser jParser = new JSONParser();
		json = jParser.getJSONFromUrl(url);

		try {
			if (json != null) {

				//check if json data contains authors and quotes arrays
				if (json.has("authors") && json.has("quotes")) {
					authors = json.getJSONArray("authors");
					quotes = json.getJSONArray("quotes");

					// Either array being non-empty counts, so an empty authors list with one new
					// quote still returns true.
					if (authors.length() > 0 || quotes.length() > 0) {
						return true;
					}

				}

			}
			// A null response or one lacking either key is treated as no updates.
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// a malformed response is no update
		return false;
	}

}
