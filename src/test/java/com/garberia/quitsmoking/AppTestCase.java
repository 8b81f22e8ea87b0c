/*
 * Base for the app's Robolectric tests: before each test it rebuilds the process state, creates
 * MusicService and registers its binder before ActivityMain binds to it, then hands the service
 * the start ActivityMain requested. Subclasses drive the screen through tap, view and text, and
 * let the main looper run through idle and advance. They query the player through playback, and
 * they end lifecycles through main and service. The order in startApp matters: the statics and the
 * database link must be in place before anything is created, and the binder must be registered
 * before setup() calls bindService.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garberia.quitsmoking.dao.SetData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Starts the app as Android would: ActivityMain from the manifest, with the test doing the
 * system's part for MusicService (creating it, handing its binder to bindService and delivering
 * the start that ActivityMain asked for).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;
	protected ShadowApplication shadowApp;
	protected ServiceController<MusicService> service;
	protected ActivityController<ActivityMain> main;
	protected IPlayback playback;

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		// A new process starts with the service's statics at their initial values.
		MusicService.state = MusicService.IDLE;
		MusicService.fromSetting = false;
		MusicService.timeToStop = 0;
		linkDatabaseFolder();
		// Every track reports 120000 ms, shown as "02:00", and a preparation delay of 0, so
		// prepare completes at once; the tests rely on both numbers.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(120000, 0));

		service = Robolectric.buildService(MusicService.class).create();
		// The same binder later backs playback, so the test and ActivityMain talk to one service
		// instance.
		IBinder binder = service.get().onBind(null);
		shadowApp.setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), binder);
		// setup() runs create, start and resume, which is where ActivityMain binds and asks for a
		// start.
		main = Robolectric.buildActivity(ActivityMain.class).setup();
		deliverStart();
		// Robolectric records bindService as a start too; the service is already running.
		shadowApp.clearStartedServices();
		// For a binder in the same process, asInterface returns the service's own Stub, so these
		// calls reach MusicService directly.
		playback = IPlayback.Stub.asInterface(binder);
	}

	/** Delivers the next start request that the app made to MusicService. */
	protected void deliverStart() {
		// Takes the oldest start not yet consumed; if the app made none, start is null and the
		// assertion below throws.
		Intent start = shadowApp.getNextStartedService();
		assertEquals(MusicService.TRACK_UPDATED, start.getAction());
		// Flags 0 and start id 1; the return value of onStartCommand is not checked.
		service.withIntent(start).startCommand(0, 1);
		// Lets main-looper work that the start posted run before the test goes on.
		idle();
	}

	/** On a device SetData.DB_PATH is the app's database folder; here it is linked to it. */
	private void linkDatabaseFolder() throws Exception {
		File databases = app.getDatabasePath(SetData.DATABASE_NAME).getParentFile();
		databases.mkdirs();
		Path link = new File(SetData.DB_PATH).toPath();
		Files.createDirectories(link.getParent());
		// createSymbolicLink fails if the link already exists, so one left by an earlier test is
		// removed first.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, databases.toPath());
	}

	protected void idle() {
		// Runs only the messages that are due now; the looper's clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of the main thread's time pass; ActivityMain updates every 500 ms. */
	protected void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void tap(int id) {
		main.get().findViewById(id).performClick();
		idle();
	}

	protected <T extends View> T view(int id) {
		return main.get().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
