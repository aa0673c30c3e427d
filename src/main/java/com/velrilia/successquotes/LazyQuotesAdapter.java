/*
 * Fills list rows with a quote text, its author name and the author's picture, taken from maps
 * keyed qu_text, au_name, au_picture and au_picture_sdcard. When au_picture_sdcard is 0, the
 * picture is decoded from the app's assets; otherwise ImageLoader fetches it from the server's
 * uploads folder. Each getView call inflates a new row and loads the typeface again, without using
 * convertView.
 */
package com.velrilia.successquotes;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.fast.recipes.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LazyQuotesAdapter extends BaseAdapter {

	// VARIABLES
	String siteUrl, auPictureDir;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	Context context;
	/**
	 * Static, so every adapter instance shares it and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private ImageLoader imgLoader;
	Typeface tf;

	public LazyQuotesAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		context = a;
		imgLoader = new ImageLoader(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.quote_list_row, null);
		// get the text view
		TextView text = (TextView) vi.findViewById(R.id.text);
		tf = Typeface.createFromAsset(activity.getAssets(), "fonts/vijaya.ttf");
		text.setTypeface(tf);
		// get the author view
		TextView author = (TextView) vi.findViewById(R.id.author);
		// get the picture view
		ImageView picture = (ImageView) vi.findViewById(R.id.picture);
		HashMap<String, String> quote = data.get(position);

		// load the text and author text from direction to screen
		text.setText("\"" + quote.get("qu_text").trim() + "\"");
		author.setText(quote.get("au_name").trim());

		// The flag must parse as an integer, or parseInt throws; 0 means the picture is bundled in
		// the assets.
		if (Integer.parseInt(quote.get("au_picture_sdcard")) == 0) {
			AssetManager assetManager = context.getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open("authors_pics/"
						+ quote.get("au_picture"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If opening the asset failed, istr is null and decodeStream returns null, so the row
			// shows no picture.
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			try {
				if (istr != null)
					istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			picture.setImageBitmap(bmp);
		} else {
			siteUrl = context.getResources().getString(R.string.siteUrl);
			// For example, au_picture "a.jpg" resolves to siteUrl +
			// "global/uploads/authors/a.jpg".
			auPictureDir = siteUrl + "global/uploads/authors/";
			imgLoader.DisplayImage(
					auPictureDir + quote.get("au_picture"), picture);
		}
		return vi;
	}
}
