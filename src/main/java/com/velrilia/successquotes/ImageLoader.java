/*
 * Each DisplayImage call starts its own thread to download and decode the picture. The bitmap is
 * then posted through a main-looper handler, because views may only be changed on the main thread.
 * Failures are only logged, and the view keeps whatever it showed.
 */
package com.velrilia.successquotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Downloads pictures off the main thread and shows them on it. */
public class ImageLoader {
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", "Error loading " + url, e);
				}
			}
		}).start();
	}
}
