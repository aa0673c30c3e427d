/*
 * Reads one quote by id and fills the row layout's text and author views, closing the cursor and
 * database before returning.
 */
package com.velrilia.successquotes;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.easy.fast.recipes.R;

/** Shows one quote: QuoteId, or with isQOTD 1 the quote of the day stored under QOTD. */
public class QuoteDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_list_row);
		// Any isQOTD other than 1, or none at all, means the caller supplied QuoteId directly.
		String id = getIntent().getIntExtra("isQOTD", 0) == 1
				? getSharedPreferences("MyPref", MODE_PRIVATE).getString("QOTD", null)
				: getIntent().getStringExtra("QuoteId");
		DAO db = new DAO(this);
		db.open();
		Cursor c = db.getOneQuote(id);
		((TextView) findViewById(R.id.text)).setText(c.getString(c.getColumnIndex("qu_text")));
		((TextView) findViewById(R.id.author)).setText(c.getString(c.getColumnIndex("au_name")));
		c.close();
		db.closeDatabase();
	}
}
