/*
 * Tests playback from the main screen's buttons and seek bar against the bound MusicService. Each
 * test taps buttons, lets the main looper's clock run so ActivityMain's 500 ms updates fire, and
 * checks both playback and the static MusicService.state. Other tests cover the ongoing
 * notification, looping at the track's end, pausing for phone calls through the shadow telephony
 * manager, and what destroying the main screen leaves running.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

public class PlayerTest extends AppTestCase {

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void playPauseResumeStopAndPlayAgain() throws Exception {
		tap(R.id.btnPlay);
		assertTrue(playback.isPlaying());
		assertEquals(MusicService.PLAYING, MusicService.state);
		// The notification is posted under the string resource id used as its notification id.
		assertNotNull(notifications().getNotification(R.string.notification_titile));
		tap(R.id.btnPause);
		assertFalse(playback.isPlaying());
		assertEquals(MusicService.PAUSE, MusicService.state);
		tap(R.id.btnPlay);
		assertTrue(playback.isPlaying());
		assertEquals(MusicService.PLAYING, MusicService.state);
		tap(R.id.btnStop);
		assertFalse(playback.isPlaying());
		assertEquals(MusicService.STOP, MusicService.state);
		assertEquals(0, notifications().size());
		// Stopping an already stopped player leaves the state at STOP.
		tap(R.id.btnStop);
		assertEquals(MusicService.STOP, MusicService.state);
		tap(R.id.btnPlay);
		assertTrue(playback.isPlaying());
		// The ad view's tag counts ad requests; the six taps above (play, pause, play, stop, stop,
		// play) give 6, so each of these taps requests one ad.
		assertEquals(6, view(R.id.adwooboo).getTag());
	}

	@Test
	public void barAndTimesFollowTheTrackAndDraggingSeeks() throws Exception {
		SeekBar bar = view(R.id.progress);
		tap(R.id.btnPlay);
		advance(10000);
		assertTrue(bar.getProgress() > 0);
		assertEquals("02:00", text(R.id.txtTotal));
		assertTrue(bar.isEnabled());

		// Acts as a user drag to 250; with the 120000 ms track this seeks to 30000 ms, which
		// implies a 1000-step bar (250 / 1000 × 120000).
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		tap(R.id.btnPause);
		assertEquals(30000, playback.getTime());
		advance(500);
		String first = text(R.id.txtCurrent);
		advance(500);
		assertEquals(250, bar.getProgress());
		// While paused, successive 500 ms updates show the current time and then a blank, or the
		// other way round; the set accepts either phase.
		assertEquals(new HashSet<String>(Arrays.asList("", "00:30")),
				new HashSet<String>(Arrays.asList(first, text(R.id.txtCurrent))));

		tap(R.id.btnStop);
		advance(500);
		// After stop, the next update disables the bar, so it cannot seek.
		assertFalse(bar.isEnabled());
	}

	@Test
	public void trackPlaysAgainAtItsEnd() throws Exception {
		tap(R.id.btnPlay);
		// 121000 ms runs past the 120000 ms track, so its completion has fired and playback
		// restarted from the start.
		advance(121000);
		assertTrue(playback.isPlaying());
		assertEquals(MusicService.PLAYING, MusicService.state);
		assertTrue(playback.getTime() < 120000);
	}

	private ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void callsPauseOnlyPlayingMusicAndResumeWhatTheyPaused() throws Exception {
		ShadowTelephonyManager phone = phone();
		tap(R.id.btnPlay);
		// The shadow passes the new call state to the app's registered phone listener.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(MusicService.PAUSE, MusicService.state);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playback.isPlaying());

		// After a user pause, a call and its end must not resume playback.
		tap(R.id.btnPause);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(playback.isPlaying());
		assertEquals(MusicService.PAUSE, MusicService.state);
	}

	@Test
	public void leavingKeepsPlayingMusicAndTheNotificationReturns() throws Exception {
		tap(R.id.btnPlay);
		Notification shown = notifications().getNotification(R.string.notification_titile);
		main.destroy();
		// Destroying the screen unbinds but does not stop the service, so music keeps playing.
		assertEquals(1, shadowApp.getUnboundServiceConnections().size());
		assertNull(shadowApp.getNextStoppedService());
		assertTrue(playback.isPlaying());
		// The closed screen neither polls the service nor answers calls.
		Handler poll = ReflectionHelpers.getField(main.get(), "handler");
		assertFalse(poll.hasMessages(ActivityMain.UPDATE));
		phone().setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(playback.isPlaying());
		// The notification's intent opens ActivityMain again.
		assertEquals(ActivityMain.class.getName(), shadowOf(shown.contentIntent).getSavedIntent()
				.getComponent().getClassName());
	}

	@Test
	public void leavingStoppedMusicStopsTheService() throws Exception {
		tap(R.id.btnPlay);
		tap(R.id.btnStop);
		main.destroy();
		// Once the music is stopped, leaving stops the service with the same action its start
		// used.
		assertEquals(MusicService.TRACK_UPDATED, shadowApp.getNextStoppedService().getAction());
	}
}
