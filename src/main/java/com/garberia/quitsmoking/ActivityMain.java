/*
 * Main screen that binds to the playback service, drives the play, pause and stop buttons and a
 * seek bar, and polls the service every 500 ms to refresh the position and total time. The
 * connection callback stores the remote interface and posts the first UPDATE; update() then
 * reposts itself until onDestroy removes pending messages. Four text buttons open other screens,
 * and every click also requests an ad. A phone-state listener pauses playback during a call and
 * resumes it afterwards only if it did the pausing. The static isShow flag and MusicService.state
 * are shared with the service and read directly.
 */
package com.garberia.quitsmoking;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.garberia.quitsmoking.dao.Setting;
import com.garberia.quitsmoking.dao.ShowList;
import com.wooboo.adlib_android.WoobooAdView;

public class ActivityMain extends Activity {

	private WoobooAdView adView;
	private TextView btnDHEA;
	private TextView btnBBT;
	private TextView btnSet;
	private TextView btnAbout;

	private Button play;
	private Button pause;
	private Button stop;
	private SeekBar bar;
	private TextView current;
	private TextView total;
	/**
	 * Remote playback interface; null until the connection callback fires, and set back to null on
	 * disconnect.
	 */
	private IPlayback service;
	private TelephonyManager telephonyManager;
	private MyPhoneStateListener phoneListener = new MyPhoneStateListener();

	/**
	 * True from onCreate until onDestroy; the service's sleep timer reads it to choose between
	 * stopping the player and stopping the whole service.
	 */
	public static boolean isShow = true;
	public static final int SHOW_PROGRESS_DIALOG = 1;
	public static final int UPDATE = 2;

	/**
	 * Created on the UI thread, so update() runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				update();
				break;
			default:
				break;
			}
		}
	};

	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder bind) {
			service = IPlayback.Stub.asInterface(bind);
			// The first UPDATE starts the 500 ms polling loop.
			handler.sendMessage(handler.obtainMessage(UPDATE));
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
		}
	};

	/**
	 * Flips on every update tick and drives the blinking position text.
	 */
	private boolean blink = false;

	private void update() {
		try {
			if (service != null) {
				long duration = service.getDuration();
				long time = service.getTime();
				// Scales the position to the bar's 0..1000 range in long arithmetic before the int
				// cast; for example time 30000 and duration 120000 give 250.
				bar.setProgress((int) (1000 * time / duration));

				// While paused the position text alternates blank and shown on each 500 ms tick, so
				// it blinks.
				if (MusicService.state == MusicService.PAUSE && blink) {
					current.setText("");
					blink = !blink;

				} else {
					current.setText(StringUtil.timeToString(time));
					blink = !blink;

				}

				// Seeking is refused when stopped or idle, so the bar is disabled.
				if (MusicService.state == MusicService.STOP || MusicService.state == MusicService.IDLE)
					bar.setEnabled(false);
				else
					bar.setEnabled(true);


				total.setText(StringUtil.timeToString(duration));
			}

			// Reposts even when service is null, so polling keeps running until onDestroy; a
			// RemoteException skips this repost, so polling stops.
			handler.sendMessageDelayed(handler.obtainMessage(UPDATE), 500);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		loadButton();

		isShow = true;

		bar = (SeekBar) findViewById(R.id.progress);
		// 1000 steps, the same scale that update() and seekListener convert with.
		bar.setMax(1000);

		bar.setProgress(0);
		bar.setOnSeekBarChangeListener(seekListener);
		current = (TextView) findViewById(R.id.txtCurrent);
		total = (TextView) findViewById(R.id.txtTotal);

		if (service == null) {
			// The service is addressed by the TRACK_UPDATED action; starting it before binding
			// keeps it running after unbind, so music can outlive this screen.
			Intent serviceIntent = new Intent(
					MusicService.TRACK_UPDATED);
			startService(serviceIntent);

			boolean success = bindService(serviceIntent, connection,
					Context.BIND_AUTO_CREATE);

			// If the bind cannot be made, the screen closes.
			if (!success)
				finish();

			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/**
	 * Tags 1 to 7 let the shared touch listener pick the pressed and released backgrounds; tags 1
	 * to 4 fall to its default case.
	 */
	private void loadButton() {

		adView = (WoobooAdView) findViewById(R.id.adwooboo);
		btnDHEA = (TextView) findViewById(R.id.btnDHEA);
		btnDHEA.setTag(1);
		listenerTouch(btnDHEA);
		btnDHEA.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				Intent itntDHEA = new Intent(ActivityMain.this,
						ShowList.class);
				// The list screen receives "01" under the key "code"; the next button sends "02".
				itntDHEA.putExtra("code", "01");
				startActivity(itntDHEA);
			}
		});

		btnBBT = (TextView) findViewById(R.id.btnBBT);
		btnBBT.setTag(2);
		listenerTouch(btnBBT);
		btnBBT.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				Intent itntBBT = new Intent(ActivityMain.this,
						ShowList.class);
				itntBBT.putExtra("code", "02");
				startActivity(itntBBT);
			}
		});

		btnSet = (TextView) findViewById(R.id.btnSet);
		btnSet.setTag(3);
		listenerTouch(btnSet);
		btnSet.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				Intent itntSet = new Intent(ActivityMain.this,
						Setting.class);
				startActivity(itntSet);
			}
		});

		btnAbout = (TextView) findViewById(R.id.btnAbout);
		btnAbout.setTag(4);
		listenerTouch(btnAbout);
		btnAbout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				Intent itntAbout = new Intent(ActivityMain.this, WebAbout.class);
				startActivity(itntAbout);
			}
		});

		play = (Button) findViewById(R.id.btnPlay);
		play.setTag(5);
		listenerTouch(play);
		play.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				try {
					// start() on the service resumes from pause, or re-prepares the track from
					// stop or idle.
					if (!service.isPlaying())
						service.start();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		});

		pause = (Button) findViewById(R.id.btnPause);
		pause.setTag(6);
		listenerTouch(pause);
		pause.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				try {
					// Any exception, not only RemoteException, is caught and ignored here.
					if (service.isPlaying())
						service.pause();
				} catch (Exception e) {

				}

			}
		});
		
		stop = (Button) findViewById(R.id.btnStop);
		stop.setTag(7);
		listenerTouch(stop);
		stop.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adView.RequstAdOnce();
				try {
					// The service also ignores stop until playback has been started once.
					if (MusicService.state != MusicService.STOP)
						service.stop();
				} catch (RemoteException e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Returns false so the click listener still receives the same events after the background
	 * swap.
	 */
	private void listenerTouch(View view) {
		view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					show(v);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					disappear(v);
				}
				return false;
			}

			private void show(View v) {
				// Parses back the Integer tag set in loadButton.
				int code = Integer.valueOf(v.getTag().toString());
				switch (code) {

				case 5:
					v.setBackgroundResource(R.drawable.music_play2);
					break;
				case 6:
					v.setBackgroundResource(R.drawable.music_pause2);
					break;
				case 7:
					v.setBackgroundResource(R.drawable.music_stop2);
					break;
				default:
					// Text menu buttons get a pressed style on down and lose their background on
					// up.
					v.setBackgroundResource(R.drawable.btnstyle);
					break;
				}

			}

			private void disappear(View v) {
				int code = Integer.valueOf(v.getTag().toString());
				switch (code) {

				case 5:
					v.setBackgroundResource(R.drawable.music_play1);
					break;
				case 6:
					v.setBackgroundResource(R.drawable.music_pause1);
					break;
				case 7:
					v.setBackgroundResource(R.drawable.music_stop1);
					break;
				default:
					v.setBackgroundDrawable(null);
					break;
				}
			}
		});

	}

	private SeekBar.OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			try {

				// Only user drags while playing or paused seek the player.
				if (fromuser
						&& (MusicService.state == MusicService.PLAYING || MusicService.state == MusicService.PAUSE)) {
					// Converts the bar position back to milliseconds in int arithmetic; for
					// example progress 250 with duration 120000 seeks to 30000.
					int pos = progress * service.getDuration() / 1000;
					service.seek(pos);
				}
			} catch (RemoteException e) {

				e.printStackTrace();
			}
		}

		public void onStartTrackingTouch(SeekBar bar) {

		}

		public void onStopTrackingTouch(SeekBar bar) {

		}
	};

	/**
	 * Only calls super, so polling continues while the screen is in the background.
	 */
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinding, dropping pending UPDATEs and silencing the phone listener end every callback
		// that would reach this activity.
		unbindService(connection);
		handler.removeMessages(UPDATE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		isShow = false;

		// The service is stopped only when nothing is playing or paused; otherwise the started
		// service keeps playing on its own.
		if (MusicService.state == MusicService.STOP || MusicService.state == MusicService.IDLE) {
			Intent serviceIntent = new Intent(
					MusicService.TRACK_UPDATED);
			stopService(serviceIntent);

		}

	}

	class MyPhoneStateListener extends PhoneStateListener {

		/**
		 * inCall marks that a call took place; pausedByCall marks that this listener did the
		 * pausing, so a track the user paused is not resumed.
		 */
		boolean inCall = false;
		boolean pausedByCall = false;

		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Resume happens only when a call that was seen ringing or off-hook ends.
				if (inCall) {
					inCall = false;
					try {
						if (!service.isPlaying() && pausedByCall) {
							service.start();
							pausedByCall = false;
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				break;
			// Ringing and off-hook both pause, so outgoing calls that go straight to off-hook are
			// covered too.
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = true;
				try {
					if (service.isPlaying()) {
						service.pause();
						pausedByCall = true;
					}
				} catch (Exception e) {

				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				inCall = true;

				try {
					if (service.isPlaying()) {
						service.pause();
						pausedByCall = true;
					}
				} catch (Exception e) {

				}
				break;

			}
		}

	}
}
