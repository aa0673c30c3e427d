package com.velrilia.successquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.RequestAsyncTask;
import com.facebook.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import site.SiteServer;

/** The app's host here: Robolectric, with the site replacement of stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {
	/**
	 * Static, so later tests loaded by the same class loader skip the start. Binding PORT a second
	 * time would throw.
	 */
	private static boolean serverStarted;
	Application app;

	@Before
	public void setUpHost() throws Exception {
		if (!serverStarted) {
			SiteServer.start(SiteServer.PORT);
			serverStarted = true;
		}
		app = RuntimeEnvironment.getApplication();
		// Robolectric's media player plays only the sounds it is told of.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// These are static records shared by all tests. Clearing them here keeps one test's posts
		// out of the next test's assertions.
		SiteServer.posted.clear();
		RequestAsyncTask.sent.clear();
		// No Facebook session is open unless a test opens one.
		Session.setActiveSession(null);
	}

	/** Runs the main looper until done holds, for at most five seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 100 rounds of 50 ms make the five seconds. A timeout returns without failing, so the
		// caller's own assertion reports it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
