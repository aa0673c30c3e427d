/*
 * Opens QuotesActivity in each of its three modes and checks row counts, row contents, the pager,
 * row taps and picture loading against the data the database script seeds. Rows are built by
 * calling the activity's adapter directly, so no layout pass is needed.
 */
package com.velrilia.successquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.fast.recipes.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class QuotesTest extends Host {

	QuotesActivity open(Intent intent) {
		return Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
	}

	QuotesActivity open(int type, String authorId) {
		return open(new Intent(app, QuotesActivity.class).putExtra("quotesType", type)
				.putExtra("AuthorId", authorId));
	}

	/**
	 * Passes no view to recycle, so each call builds and binds a new row.
	 */
	static View row(QuotesActivity activity, int position) {
		return activity.adapter.getView(position, null, activity.list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Samples the pixel at 32,32 to tell pictures apart, which needs a BitmapDrawable at least 33
	 * pixels wide and tall.
	 */
	static int pixel(ImageView picture) {
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(32, 32);
	}

	@Test
	public void allQuotesComeFiftyAPageAndThePagerDialogOpensTheNext() {
		QuotesActivity first = open(1, null);
		assertEquals(50, first.adapter.getCount());
		assertTrue(text(row(first, 0), R.id.text).startsWith("\"Блины"));

		first.page.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Рецепты", shadowOf(dialog).getTitle());
		// Choosing item 1 should finish this activity and start another. The next lines open it as
		// the second page: ten rows from offset 50, so the seeded data holds 60 quotes.
		shadowOf(dialog).clickOnItem(1);
		assertTrue(first.isFinishing());

		QuotesActivity second = open(shadowOf(app).getNextStartedActivity());
		assertEquals(10, second.adapter.getCount());
		assertTrue(text(row(second, 0), R.id.text).startsWith("\"Рецепт №51:"));
	}

	@Test
	public void favoritesShowOnlyMarkedQuotesWithoutPager() {
		QuotesActivity activity = open(2, null);
		assertEquals(2, activity.adapter.getCount());
		assertTrue(text(row(activity, 1), R.id.text).startsWith("\"Сырники"));
		assertEquals(View.GONE, activity.page.getVisibility());
	}

	@Test
	public void anAuthorsQuotesAreAllHisWithoutPager() {
		QuotesActivity activity = open(3, "4");
		assertEquals(15, activity.adapter.getCount());
		for (int i = 0; i < 15; i++)
			assertEquals("Повар Олег", text(row(activity, i), R.id.author));
		assertEquals(View.GONE, activity.page.getVisibility());
	}

	@Test
	public void tappingARowOpensThatQuote() {
		QuotesActivity activity = open(1, null);
		// The second row is expected to open quote 2, the second quote in _quid order.
		activity.list.performItemClick(row(activity, 1), 1, 1);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("QuoteId"));

		QuoteDialogActivity dialog = Robolectric.buildActivity(QuoteDialogActivity.class, intent)
				.setup().get();
		View content = dialog.findViewById(android.R.id.content);
		assertTrue(text(content, R.id.text).startsWith("Борщ"));
		assertEquals("Шеф Андрей", text(content, R.id.author));
	}

	@Test
	public void picturesComeFromAssetsOrFromTheSite() throws Exception {
		QuotesActivity activity = open(1, null);
		// Row 0's picture is expected at once. Row 3's loads in the background from the site
		// server, so the test needs await to pump the main looper.
		assertEquals(0xFF308030, pixel((ImageView) row(activity, 0).findViewById(R.id.picture)));

		final ImageView picture = (ImageView) row(activity, 3).findViewById(R.id.picture);
		await(() -> picture.getDrawable() != null);
		assertEquals(0xFF707070, pixel(picture));
	}
}
