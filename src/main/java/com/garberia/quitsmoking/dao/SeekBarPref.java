/*
 * A preference row showing a seek bar with six steps, 0 to 5, and a text view with the minute
 * count for the current step. The chosen step lives only in the progress field: Setting seeds it
 * with setProgr before the view binds and reads it back with getProgr.
 */
package com.garberia.quitsmoking.dao;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberia.quitsmoking.R;

public class SeekBarPref extends Preference {
	private SeekBar bar;
	/**
	 * Default step 2, shown as 30 minutes.
	 */
	private int progress = 2;

	public SeekBarPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.seekbarpref);
	}

	public void setProgr(int prog) {
		progress = prog;

	}

	public int getProgr() {
		return progress;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		final TextView txtSelected = (TextView) view.findViewById(R.id.txtSelected);
		bar = (SeekBar) view.findViewById(R.id.sbTime);
		// Max 5 matches the six cases handled by getTime.
		bar.setMax(5);
		bar.setProgress(progress);
		txtSelected.setText("" + getTime(progress));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int prog,
					boolean fromUser) {
				int time = getTime(prog);
				txtSelected.setText(time + "");
				// Stored on every change, whether from the user or from code, so getProgr always
				// matches the bar.
				progress = prog;
			}
		});
	}

	/**
	 * 获取进度对应的时间（分钟）
	 */
	private int getTime(int prog) {
		int time = 0;
		// Maps a step to minutes: 0→0, 1→15, 2→30, 3→45, 4→60, 5→120; any other value gives 0.
		switch (prog) {
		case 0:
			time = 0;
			break;
		case 1:
			time = 15;
			break;
		case 2:
			time = 30;
			break;
		case 3:
			time = 45;
			break;
		case 4:
			time = 60;
			break;
		case 5:
			time = 120;
			break;
		default:
			break;
		}
		return time;
	}
}
