/*
 * Displays one record's title and content, received as intent extras from ShowList, and shows a
 * placeholder title and text when no extras arrive.
 */
package com.garberia.quitsmoking.dao;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.garberia.quitsmoking.R;

public class ShowInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showinfo);
		TextView content = (TextView) findViewById(R.id.content);
		content.setTextColor(Color.WHITE);
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// Splitting on \r and joining the pieces again drops every carriage return, so
			// "a\r\nb" is shown as "a\nb".
			String[] contstr = bundle.getString(SetData.CONTENT).split("\r");
			String textContent = "";
			for (int i = 0; i < contstr.length; i++) {
				textContent += contstr[i];
			}
			String title = bundle.getString(SetData.TITLE);
			setTitle(title);
			content.setText(textContent);
		} else {
			setTitle("没有内容");
			content.setText("没有内容！");
		}
	}

}
