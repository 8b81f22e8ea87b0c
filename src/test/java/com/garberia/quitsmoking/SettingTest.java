/*
 * Tests the Settings screen and the sleep timer it controls. Settings reads and writes the
 * "Setting" preferences and, when it is left after a change, sets MusicService.fromSetting and
 * asks for a service start. The tests deliver that start themselves through deliverStart. The
 * timer tests shorten the stored PlayTime to a few hundred milliseconds. They then wait in real
 * time, not on the shadow looper, for the service to stop the music, stop itself, or do neither.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberia.quitsmoking.dao.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingTest extends AppTestCase {

	private SharedPreferences stored() {
		return app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	private ActivityController<Setting> openSettings() {
		tap(R.id.btnSet);
		return Robolectric.buildActivity(Setting.class, shadowApp.getNextStartedActivity()).setup();
	}

	/** Taps the sleep-timer checkbox, the first row of the settings list. */
	private void toggleTimer(Setting setting) {
		shadowOf(setting.getListView()).performItemClick(0);
	}

	private void leave(ActivityController<Setting> setting) {
		setting.get().finish();
		idle();
	}

	/**
	 * Plays, then checks the sleep timer in Settings; the test shortens the stored delay before
	 * the start reaches the service.
	 */
	private void playWithTimer(long playTime) {
		tap(R.id.btnPlay);
		ActivityController<Setting> setting = openSettings();
		toggleTimer(setting.get());
		leave(setting);
		// Settings has saved minutes by now; overwriting PlayTime before the start is delivered
		// makes the service time only a fraction of a second.
		stored().edit().putLong("PlayTime", playTime).commit();
		deliverStart();
	}

	private void awaitState(int state) throws InterruptedException {
		// Polls for up to 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && MusicService.state != state; i++)
			Thread.sleep(50);
	}

	@Test
	public void settingsShowStoredValuesAndSaveChangesOnLeaving() {
		// Index 4 shows "60", and the timer starts unchecked.
		stored().edit().putInt("selected", 4).putBoolean("IsSeted", false).commit();
		ActivityController<Setting> setting = openSettings();
		SeekBar bar = setting.get().findViewById(R.id.sbTime);
		assertEquals(4, bar.getProgress());
		assertEquals("60", ((TextView) setting.get().findViewById(R.id.txtSelected)).getText());

		bar.setProgress(3);
		toggleTimer(setting.get());
		leave(setting);
		assertEquals(3, stored().getInt("selected", -1));
		assertTrue(stored().getBoolean("IsSeted", false));
		// Index 3 stores 2700000 ms, which is 45 minutes × 60000 ms.
		assertEquals(2700000, stored().getLong("PlayTime", -1));
		assertTrue(MusicService.fromSetting);
		deliverStart();
		// The start copies the checked timer into the service and clears fromSetting.
		assertTrue(service.get().isSeted);
		assertFalse(MusicService.fromSetting);

		leave(openSettings());
		// Leaving without changes asks for no start.
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void sleepTimerStopsMusicAndThenTheServiceOnceTheMainScreenIsGone() throws Exception {
		playWithTimer(200);
		awaitState(MusicService.STOP);
		assertEquals(MusicService.STOP, MusicService.state);
		assertFalse(playback.isPlaying());

		tap(R.id.btnPlay);
		main.destroy();
		// A real-time wait for the timer and for the service to call stopSelf once no screen is
		// bound.
		Thread.sleep(1000);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void uncheckingCancelsAPendingTimer() throws Exception {
		playWithTimer(1500);
		ActivityController<Setting> setting = openSettings();
		toggleTimer(setting.get());
		leave(setting);
		deliverStart();
		// The 1500 ms timer would have fired by now had unchecking not cancelled it.
		Thread.sleep(2000);
		assertEquals(MusicService.PLAYING, MusicService.state);
	}

	@Test
	public void destroyingTheServiceCancelsItsTimer() throws Exception {
		playWithTimer(300);
		main.destroy();
		service.destroy();
		Thread.sleep(1000);
		// A timer still pending after onDestroy would have stopped the service by now.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
	}
}
