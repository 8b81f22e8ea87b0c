/*
 * Shows a checkbox and the timer seek bar, loading their values from the "Setting" shared
 * preferences. When the activity finishes with changed values, it saves them and notifies
 * MusicService. Values read in onCreate are pushed into the widgets when the preference screen is
 * set, and kept as snapshots to compare against in finish.
 */
package com.garberia.quitsmoking.dao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.garberia.quitsmoking.MusicService;
import com.garberia.quitsmoking.R;

public class Setting extends PreferenceActivity {
	private int selected = 2;
	private boolean checked = false;
	private SharedPreferences settings;
	private boolean storedChecked;
	private int storedSelected;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences(
				"Setting", MODE_PRIVATE);
		// Must be read before addPreferencesFromResource, which calls setPreferenceScreen, where
		// these values seed the widgets.
		selected = settings.getInt("selected", 2);
		checked = settings.getBoolean("IsSeted", false);
		// Snapshots compared in finish, so nothing is saved or sent when the user changed nothing.
		storedChecked = checked;
		storedSelected = selected;
		addPreferencesFromResource(R.xml.setting_pref);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.PreferenceActivity#setPreferenceScreen(android.preference.PreferenceScreen)
	 */
	@Override
	public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
		super.setPreferenceScreen(preferenceScreen);
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preferenceScreen
				.findPreference("checkbox");
		SeekBarPref seekBarPref = (SeekBarPref) preferenceScreen
				.findPreference("seekBar");
		seekBarPref.setProgr(selected);
		checkBoxPreference.setChecked(checked);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("checkbox");
		checked = checkBoxPreference.isChecked();
		SeekBarPref seekBarPref = (SeekBarPref) findPreference("seekBar");
		selected = seekBarPref.getProgr();
		// Example: opened at step 2 and moved to step 3, selected now differs from storedSelected,
		// so the new values are saved and the service is notified.
		if (storedChecked != checked || storedSelected != selected) {
			MusicService.fromSetting = true;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("selected", selected)
					.putBoolean("IsSeted", checked).commit();
			// PlayTime holds the step converted to milliseconds by setTime, which also updates
			// MusicService.timeToStop.
			editor.putLong("PlayTime", setTime(selected)).commit();
			// Sends a service intent with the TRACK_UPDATED action after fromSetting has been
			// raised above.
			startService(new Intent(MusicService.TRACK_UPDATED));

		}
	}

	/**
	 * 根据不同的值来设定时间 为了停止后台
	 */
	private long setTime(int sel) {
		long time = 0;
		// Converts a step to milliseconds, e.g. 3 gives 45 * 60 * 1000 = 2,700,000. Step 0 or any
		// unlisted value returns 0 and leaves MusicService.timeToStop unchanged.
		switch (sel) {
		case 1:
			time = 15 * 60 * 1000;
			MusicService.timeToStop = time;
			break;
		case 2:
			time = 30 * 60 * 1000;
			MusicService.timeToStop = time;
			break;
		case 3:
			time = 45 * 60 * 1000;
			MusicService.timeToStop = time;
			break;
		case 4:
			time = 60 * 60 * 1000;
			MusicService.timeToStop = time;
			break;
		case 5:
			time = 2 * 60 * 60 * 1000;
			MusicService.timeToStop = time;
			break;
		}
		return time;
	}
}
