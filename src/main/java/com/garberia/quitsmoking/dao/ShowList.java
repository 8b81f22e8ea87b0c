/*
 * Lists the titles of records whose code starts with the code passed in the launching intent, and
 * opens ShowInfo with the title and content of the tapped row. One cursor from DBHelper backs both
 * the adapter and the click handler, so a list position maps directly to a cursor row. The helper
 * is closed when the activity finishes.
 */
package com.garberia.quitsmoking.dao;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.garberia.quitsmoking.R;

public class ShowList extends ListActivity {
	private DBHelper dbhelper;
	private String[] keys = new String[] { SetData.ID, SetData.TITLE,
			SetData.CONTENT, SetData.CODE };
	private Cursor tbcursor;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background);
		dbhelper = new DBHelper(this);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras, because bundle is used without a null check.
		String code = bundle.getString(SetData.CODE);
		ShowLists(code);
	}

	public void ShowLists(String code) {

		// Appending % turns the LIKE query into a prefix match, e.g. code "A" matches "A1" and
		// "AB"; rows come back ordered by code.
		tbcursor = dbhelper.find(SetData.TABLE_NAME, keys, code + "%");

		// Ties the cursor's lifecycle to the activity's.
		startManagingCursor(tbcursor);

		SimpleCursorAdapter sAdapter = null;

		try {

			// SimpleCursorAdapter requires an _id column, which keys includes.
			sAdapter = new SimpleCursorAdapter(
					ShowList.this,
					android.R.layout.simple_list_item_1,
					tbcursor,
					new String[] { SetData.TITLE },
					new int[] { android.R.id.text1 });
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListAdapter(sAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// 移动到被点击的行再读取内容
		tbcursor.moveToPosition(position);
		Intent intent = new Intent(ShowList.this, ShowInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString(SetData.TITLE, tbcursor.getString(tbcursor
				.getColumnIndexOrThrow(SetData.TITLE)));
		bundle.putString(SetData.CONTENT, tbcursor.getString(tbcursor
				.getColumnIndexOrThrow(SetData.CONTENT)));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// Closes the helper's connections after the activity finishes; the managed cursor is left
		// to the activity.
		dbhelper.close();
		dbhelper = null;
	}

}
