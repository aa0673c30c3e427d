/*
 * Shows a list of quotes read from a local database through DAO, using the "quotesType" intent
 * extra to pick the query. onCreate opens the database and copies each cursor row into a string
 * map. The list of maps feeds LazyQuotesAdapter, and item clicks open QuoteDialogActivity. A page
 * picker restarts this activity with a new start offset in the same intent. onResume and onPause
 * reopen and close the database, and banner and interstitial ads are requested at creation.
 */
package com.velrilia.successquotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.easy.fast.recipes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class QuotesActivity extends Activity {
	// All static variables
	static final String KEY_ID = "_quid";
	/**
	 * Like KEY_ID, these names serve both as cursor column names and as the keys of each row map
	 * handed to the adapter.
	 */
	static final String KEY_TEXT = "qu_text";
	static final String KEY_AUTHOR = "au_name";
	static final String KEY_FAVORITE = "qu_favorite";
	static final String KEY_PICTURE = "au_picture";
	static final String KEY_PICTURE_SDCARD = "au_picture_sdcard";
	static final String KEY_WEB_ID = "au_web_id";

	HashMap<String, String> map;
	ImageButton page;
	ListView list;
	AlertDialog PageDialog;
	LazyQuotesAdapter adapter;
	DAO db;
	Cursor c;
	Integer quType;
	int itemSelected;
	ArrayList<HashMap<String, String>> pages;
	ArrayList<HashMap<String, String>> quotesList;
	private InterstitialAd interstitial;

	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise the click goes by with no
	 * ad.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		db = new DAO(this);
		db.open();
		setContentView(R.layout.activity_quotes);
		//advertise
		interstitial = new InterstitialAd(this);
	    // Insert the Ad Unit ID
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Request for Ads
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Load ads into Interstitial Ads
	    interstitial.loadAd(adRequest);
		AdView ad = (AdView) findViewById(R.id.adView);
		ad.loadAd(new AdRequest.Builder().build());
		// Type 1 pages through all quotes, 2 lists favorites and 3 lists one author's quotes; the
		// page button is hidden for 2 and 3 because they are not paged.
		quType = getIntent().getIntExtra("quotesType", 0);
		// Page selector
		page = (ImageButton) findViewById(R.id.pager);
		switch (quType) {
		case 3:
			c = db.getAuthorQuotes(getIntent().getStringExtra("AuthorId"));
			page.setVisibility(View.GONE);
			break;

		case 1:
			// With no "startFrom" extra, the first page starts at offset "0".
			if(getIntent().getStringExtra("startFrom") == null){
				c = db.getQuotes("0");
			} else {
				c = db.getQuotes(getIntent().getStringExtra("startFrom"));
			}
			break;

		case 2:
			c = db.getFavoriteQuotes();
			page.setVisibility(View.GONE);
			break;
		}
		// Determine whether this cursor contains any data
		if (c.getCount() != 0) {
			if(getIntent().getStringExtra("startLabel") != null)
				page = (ImageButton) findViewById(R.id.pager);
			// initializing
			quotesList = new ArrayList<HashMap<String, String>>();
			list = (ListView) findViewById(R.id.list);

			do {
				map = new HashMap<String, String>();
				// adding each child node to HashMap key => value
				map.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
				map.put(KEY_TEXT, c.getString(c.getColumnIndex(KEY_TEXT)));
				map.put(KEY_AUTHOR,
						c.getString(c.getColumnIndex(KEY_AUTHOR)));
				map.put(KEY_PICTURE,
						c.getString(c.getColumnIndex(KEY_PICTURE)));
				// These integer columns are turned into strings because the row map holds only
				// strings.
				map.put(KEY_PICTURE_SDCARD, String.valueOf(c.getInt(c
						.getColumnIndex(KEY_PICTURE_SDCARD))));
				map.put(KEY_WEB_ID,
						String.valueOf(c.getInt(c.getColumnIndex(KEY_WEB_ID))));

				// adding HashList to ArrayList
				quotesList.add(map);

			} while (c.moveToNext());

			// Getting adapter by passing data ArrayList
			adapter = new LazyQuotesAdapter(this, quotesList);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// getting values from selected ListItem
					map = quotesList.get(position);
					// Only the clicked row's id and the current list type are passed on, so the
					// dialog activity reloads the quote itself.
					Intent in = new Intent(QuotesActivity.this,
							QuoteDialogActivity.class);
					in.putExtra("QuoteId", map.get(KEY_ID));
					in.putExtra("quotesType", quType);
					startActivity(in);
					displayInterstitial();
				}
			});
			
			
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog index also indexes the offsets below: item 1 ("51 - 100") reads
					// pages.get(1), whose start is "50".
					final CharSequence[] items = {"01 - 50","51 - 100"};
					

					pages = new ArrayList<HashMap<String, String>>();
					// Page start offsets
					for (int i = 0; i <= 1000; i = i + 50) {
						HashMap<String, String> pageStart = new HashMap<String, String>();
						pageStart.put("start", String.valueOf(i));
						pages.add(pageStart);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							QuotesActivity.this);
					builder.setTitle("Рецепты");
					 
					// Получаем Номер страници через Intent
					itemSelected = getIntent().getIntExtra("itemSelected", 0);

					// The index saved in the intent preselects the last choice; on first open it
					// defaults to 0.
					builder.setSingleChoiceItems(items, itemSelected,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int item) {

									// Reusing the launching intent keeps "quotesType" and the
									// other extras, and finish before startActivity swaps this
									// instance for the relaunched one instead of stacking a copy.
									Intent intent = getIntent();
									// new Page Number
									intent.putExtra("startFrom", pages.get(item).get("start"));
									// New Page Name
									intent.putExtra("startLabel", items[item]);
									// Save Selected item for loading it again, if dialog reopened
									intent.putExtra("itemSelected", item);
									// Restart without a transition animation
									intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							        // Kill current activity
							        finish();
									startActivity(intent);
								}
							});
					builder.setNegativeButton("Закрыть",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									// User clicked Cancel

								}
							});

					PageDialog = builder.create();

					PageDialog.show();
				}
			}); 
		}
		// The cursor is closed once its rows are copied, and also when it was empty.
		c.close();
	}

	@Override
	protected void onResume() {
		// Reopen database
		db.open();
		// On first launch this runs right after onCreate, so open follows the open already done
		// there.
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Close database
		db.closeDatabase();
		// The cursor was closed in onCreate, so the list keeps working from the copied maps while
		// the database is closed.
		super.onPause();
	}

}
