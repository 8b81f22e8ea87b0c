/*
 * Checks the first screen after launch: its views exist, it is bound once to MusicService, and
 * after the first 500 ms update it shows the idle track as "00:00" of "02:00". It also checks that
 * tapping an entry requests one ad and starts ShowList with that entry's code.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.garberia.quitsmoking.dao.ShowList;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsMainScreenBoundToPreparedTrack() throws Exception {
		for (int id : new int[] { R.id.adwooboo, R.id.btnDHEA, R.id.btnBBT, R.id.btnSet,
				R.id.btnAbout, R.id.btnPlay, R.id.btnPause, R.id.btnStop, R.id.progress })
			assertNotNull(view(id));
		assertEquals(1, shadowApp.getBoundServiceConnections().size());
		// The time labels are filled by the first 500 ms update, not by setup.
		advance(500);
		assertEquals("00:00", text(R.id.txtCurrent));
		assertEquals("02:00", text(R.id.txtTotal));
		assertFalse(playback.isPlaying());
		assertEquals(MusicService.IDLE, MusicService.state);

		tap(R.id.btnDHEA);
		assertEquals(1, view(R.id.adwooboo).getTag());
		Intent list = shadowApp.getNextStartedActivity();
		assertEquals(ShowList.class.getName(), list.getComponent().getClassName());
		assertEquals("01", list.getStringExtra("code"));
	}
}
