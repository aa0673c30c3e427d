/*
 * Callers must call open before any query method, since database stays null until then, and
 * closeDatabase when done. The quote queries all reuse one select that joins each quote to its
 * author, so they return the same columns. The other methods read authors, settings or single
 * maxima.
 */
package com.velrilia.successquotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's database of authors, quotes and settings. It is created from assets/quotes.sql on
 * first open. Every cursor comes back on its first row.
 */
public class DAO {
	/**
	 * Ends in a space so a WHERE or ORDER BY clause can be appended directly.
	 */
	static final String QUOTES = "SELECT _quid, qu_text, au_name, au_picture, au_picture_sdcard, au_web_id"
			+ " FROM quotes JOIN authors ON qu_author = _auid ";
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public DAO(final Context context) {
		// onCreate runs only when quotes.db does not exist yet, during the first
		// getWritableDatabase.
		helper = new SQLiteOpenHelper(context, "quotes.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				try {
					InputStream in = context.getAssets().open("quotes.sql");
					// The script is split on semicolon plus newline, so each statement must end
					// its line with a semicolon. Blank pieces, such as the one after the last
					// statement, are skipped.
					for (String sql : new String(in.readAllBytes(), "UTF-8").split(";\n"))
						if (sql.trim().length() > 0)
							db.execSQL(sql);
					in.close();
				} catch (IOException e) {
					// onCreate cannot throw a checked exception, so the failure is wrapped and
					// surfaces from open.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void closeDatabase() {
		helper.close();
	}

	private Cursor query(String sql, String... args) {
		Cursor c = database.rawQuery(sql, args);
		c.moveToFirst();
		return c;
	}

	private int firstInt(String sql) {
		Cursor c = query(sql);
		int value = c.getInt(0);
		c.close();
		return value;
	}

	/** 50 quotes from the offset startFrom. */
	public Cursor getQuotes(String startFrom) {
		// startFrom is a row offset, not an id: "50" gives the 51st to 100th quotes in _quid
		// order.
		return query(QUOTES + "ORDER BY _quid LIMIT 50 OFFSET ?", startFrom);
	}

	public Cursor getFavoriteQuotes() {
		return query(QUOTES + "WHERE qu_favorite = 1 ORDER BY _quid");
	}

	public Cursor getAuthorQuotes(String authorId) {
		return query(QUOTES + "WHERE _auid = ? ORDER BY _quid", authorId);
	}

	public Cursor getOneQuote(String id) {
		return query(QUOTES + "WHERE _quid = ?", id);
	}

	public Cursor getAuthors() {
		// _auid is aliased to _id because CursorAdapter needs a column of that name, so a list
		// item's id is the author id.
		return query("SELECT _auid AS _id, au_name FROM authors ORDER BY au_name");
	}

	/** A random quote for the quote of the day. */
	public int getQotdId() {
		return firstInt("SELECT _quid FROM quotes ORDER BY RANDOM() LIMIT 1");
	}

	public Cursor getSettings() {
		return query("SELECT notify_me FROM settings");
	}

	public int getLastAuthor() {
		// Uses au_web_id, not _auid, so the newest author is judged by its site id.
		return firstInt("SELECT MAX(au_web_id) FROM authors");
	}

	public int getLastQuote() {
		return firstInt("SELECT MAX(_quid) FROM quotes");
	}
}
