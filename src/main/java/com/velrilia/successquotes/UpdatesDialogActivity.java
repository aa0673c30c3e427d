/*
 * Builds its only view in code, a single text view holding the updates string, so it needs no
 * layout file.
 */
package com.velrilia.successquotes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easy.fast.recipes.R;

/** Tells that the site has new quotes. */
public class UpdatesDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.updates);
		setContentView(text);
	}
}
