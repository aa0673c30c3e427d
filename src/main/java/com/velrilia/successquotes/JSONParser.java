package com.velrilia.successquotes;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

public class JSONParser {

	/** The body of a GET of url as a JSONObject, or null on any failure. */
	public JSONObject getJSONFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			String body = new String(in.readAllBytes(), "UTF-8");
			in.close();
			// A body that is not a JSON object throws here, so it also yields null.
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error reading " + url, e);
			return null;
		}
	}
}
