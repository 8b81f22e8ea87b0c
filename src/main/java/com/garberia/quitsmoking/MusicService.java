/*
 * Background service that plays one bundled raw audio track through a MediaPlayer, controlled
 * through the IPlayback binder. Playback state lives in the static state field, which the activity
 * reads directly. prepareTrack loads the track; the prepared callback starts it only once
 * startPlay is set, then broadcasts TRACK_UPDATED and posts a notification. Completion and error
 * both re-prepare, so while startPlay stays set the track loops. A sleep timer, driven by saved
 * preferences in onStart and re-armed by start(), later stops the player or the whole service.
 */
package com.garberia.quitsmoking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service {

	private MediaPlayer player;

	/**
	 * State values: PLAYING 0, PAUSE 1, STOP 2, IDLE 3; the static state begins at IDLE.
	 */
	static final int IDLE = 3;
	static final int PAUSE = 1;
	static final int STOP = 2;
	static final int PLAYING = 0;
	public static int state = IDLE;
	private NotificationManager nMgr;
	/**
	 * Sleep delay in milliseconds, loaded from the "PlayTime" preference; 0 means no timer.
	 */
	public static long timeToStop = 0;
	public static boolean fromSetting = false ;
	/**
	 * False until the first start(); it gates automatic start on prepare, stop() and seek().
	 */
	public  boolean startPlay=false;
	public boolean isSeted = false;
	/**
	 * Static and at most one: arming a new timer cancels the previous one.
	 */
	private static Timer sleepTimer = null ;

	public static final String TRACK_UPDATED = "com.garberia.quitsmoking.TRACK_UPDATED";

	private Binder binder = new IPlayback.Stub() {

		@Override
		public void pause() throws RemoteException {

			if (player.isPlaying()) {
				player.pause();
				state = PAUSE;
			}

		}

		@Override
		public void start() throws RemoteException {
			// Remembers the starting state so the sleep timer is re-armed only for a fresh start,
			// not for a resume.
			int from = state;

			// A stopped MediaPlayer has to be prepared again before it can play, so the track is
			// reloaded.
			if (state == STOP) {
				
				startPlay = true ;
				prepareTrack();
				
			} else if (state == PAUSE) {
				player.start();
				state = PLAYING;
			} else {
				
				startPlay = true ;
				
				prepareTrack();
			}
			if (from != PAUSE) {
				// Re-arms the sleep timer with the stored delay when one is set; a resume keeps the
				// running one.
				if(isSeted && timeToStop!=0 ){
					timeToStop(timeToStop);
				}
			} 

		}

		@Override
		public void stop() throws RemoteException {

			if (startPlay) {
				player.stop();
				state = STOP;
				if (nMgr != null)
					nMgr.cancel(R.string.notification_titile);
			}
		}

		@Override
		public int getDuration() throws RemoteException {
			// Returns 1 when there is no player, so callers that divide by the duration never
			// divide by zero; update() then shows 1000 * 1 / 1 = 1000.
			return player != null ? player.getDuration() : 1;
		}

		@Override
		public int getTime() throws RemoteException {
			return player != null ? player.getCurrentPosition() : 1;
		}

		@Override
		public void seek(int time) throws RemoteException {
			// Seeking is ignored until playback has been requested and whenever the player is
			// stopped.
			if (player != null && state != STOP && startPlay)
				player.seekTo(time);
		}

		@Override
		public boolean isPlaying() throws RemoteException {
			return player != null ? player.isPlaying() : false;
		}

		@Override
		public void release() throws RemoteException {
			player.release();
			player = null;
			// With the player released, the next start goes through prepareTrack, which creates a
			// fresh player.
			state = IDLE;
		}

	};

	private SharedPreferences settings ;
	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The preferences file "Setting" is private to the app and is re-read in every onStart.
		settings = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
				
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (player != null) {
			player.release();
			player = null;
		}
		if (nMgr != null) {
			nMgr.cancel(R.string.notification_titile);
			nMgr = null;
		}
		if (sleepTimer != null) {
			sleepTimer.cancel();
			sleepTimer = null;
		}
	}
	private void timeToStop(long time){
		Timer t = new Timer();
		TimerTask tk = new TimerTask() {
			public void run() {
				// While the screen is up only the player stops, keeping the service bound;
				// otherwise stopSelf ends the service, and onDestroy releases the player.
				if (ActivityMain.isShow) {
					player.stop();
					state = STOP;
					if (nMgr != null)
						nMgr.cancel(R.string.notification_titile);
				} else
					stopSelf();
				sleepTimer.cancel();
				sleepTimer = null ;
			}
		};
		if(sleepTimer!=null){
			sleepTimer.cancel();
		}
		t.schedule(tk, time);
		sleepTimer = t;
		
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Prepares the track without playing it, since startPlay is still false on the first
		// start, so a player exists before the first start() call.
		if (player == null||state == STOP || state == IDLE) {
			prepareTrack();
		
		} 
		
		// Re-read on each start request so a changed setting takes effect.
		isSeted = settings.getBoolean("IsSeted", false);
		timeToStop = settings.getLong("PlayTime", 0);
		
		// The timer is armed only if playback has already been requested.
		if(fromSetting && isSeted && timeToStop !=0 && startPlay){
			timeToStop(timeToStop);
		}
		if(fromSetting && !isSeted && sleepTimer!=null){
			sleepTimer.cancel();
			sleepTimer = null ;
		}
		
		
		// fromSetting applies to a single start request only.
		fromSetting = false;
	}

	private void prepareTrack() {

		try {
			// The first call creates the player and installs the listeners once; later calls reset
			// and reuse it.
			if (player == null) {
				player = new MediaPlayer();
				player.setOnCompletionListener(compListener);
				player.setOnPreparedListener(preListener);
				player.setOnErrorListener(errListener);
			} else {
				player.reset();

			}
			AssetFileDescriptor afd = getResources().openRawResourceFd(
					R.raw.quitsmoking);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private MediaPlayer.OnCompletionListener compListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {

			// Reloading the track here is what loops playback, because startPlay stays true.
			prepareTrack();
		}
	};

	private MediaPlayer.OnPreparedListener preListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {

			if(startPlay){
				player.start();
				state = PLAYING;
				// Announces that playback has started.
				Intent intent = new Intent(TRACK_UPDATED);
				sendBroadcast(intent);
				showNotification();
				
			}
			
		}
	};

	private MediaPlayer.OnErrorListener errListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			prepareTrack();
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};

	private void showNotification() {

		CharSequence text = getText(R.string.notification_titile);

		Notification notification = new Notification(R.drawable.music,
				text, System.currentTimeMillis());
		// Tapping the notification opens the main screen.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, new Intent(
				this, ActivityMain.class), 0);
		CharSequence message = getText(R.string.message);
		notification.setLatestEventInfo(this, text, message, pintent);
		if (nMgr == null)
			nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Uses the string resource id as the notification id, the same id that stop(), the timer
		// and onDestroy cancel with; a repeat notify replaces it.
		nMgr.notify(R.string.notification_titile, notification);
	}

}
