package com.velrilia.successquotes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would here: MainActivity under Robolectric, with the site
 * replacement running. Prints the texts that the screen shows and writes it to target/main.png.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends Host {

	@Test
	public void start() throws Exception {
		View screen = Robolectric.buildActivity(MainActivity.class).setup().visible().get()
				.getWindow().getDecorView();
		// Runs the work posted to the main looper, such as layout, before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		print(screen);
		// visible() attached the window and laid it out, so the size is not zero; a zero size
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks depth first and prints every TextView, buttons included, since Button extends
	 * TextView.
	 */
	static void print(View view) {
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
