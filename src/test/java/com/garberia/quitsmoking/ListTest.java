/*
 * Tests the article screens and their database helper. The list tests tap a main-screen entry,
 * build ShowList from the intent it started and read titles from the adapter's cursor. They then
 * open ShowInfo for a title, or for an intent with no extras. A last test runs DBHelper's find,
 * InsertOrUpdate and delete against the bundled table, and leaves the table with the five rows it
 * started with.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garberia.quitsmoking.dao.DBHelper;
import com.garberia.quitsmoking.dao.SetData;
import com.garberia.quitsmoking.dao.ShowInfo;
import com.garberia.quitsmoking.dao.ShowList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListTest extends AppTestCase {

	/**
	 * entry is a main-screen button id; tapping it starts ShowList with that entry's code.
	 */
	private ShowList openList(int entry) {
		tap(entry);
		return Robolectric.buildActivity(ShowList.class, shadowApp.getNextStartedActivity())
				.setup().get();
	}

	private static List<String> titles(ShowList list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((Cursor) adapter.getItem(i)).getString(1));
		return titles;
	}

	@Test
	public void entriesListTitlesOfTheirCodeInCodeOrder() {
		// btnDHEA sends code "01" and gets its three rows, btnBBT the two rows of the other code;
		// each list follows code order, so "0103" comes last.
		assertEquals(Arrays.asList("定下戒烟日", "避开吸烟的场合", "应对烟瘾"), titles(openList(R.id.btnDHEA)));
		assertEquals(Arrays.asList("吸烟伤害心肺", "二手烟伤害家人"), titles(openList(R.id.btnBBT)));
	}

	@Test
	public void tappedTitleShowsItsTextWithoutCarriageReturns() {
		ShowList list = openList(R.id.btnDHEA);
		shadowOf(list.getListView()).performItemClick(0);
		ShowInfo info = Robolectric.buildActivity(ShowInfo.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("定下戒烟日", info.getTitle().toString());
		// Lines are separated by "\n" alone, with no "\r" left in the shown text.
		assertEquals("选一个两周内的日子作为戒烟日。\n告诉家人和朋友，请他们支持你。\n戒烟日前扔掉所有香烟和打火机。",
				((TextView) info.findViewById(R.id.content)).getText().toString());

		// An intent without extras gets the placeholder title and text instead of failing.
		ShowInfo empty = Robolectric.buildActivity(ShowInfo.class, new Intent()).setup().get();
		assertEquals("没有内容", empty.getTitle().toString());
		assertEquals("没有内容！", ((TextView) empty.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void helperFindsInsertsUpdatesAndDeletesRows() {
		// The first launch copies the database; this one opens the copy.
		new DBHelper(app).close();
		DBHelper db = new DBHelper(app);
		String table = SetData.TABLE_NAME;
		String[] columns = { SetData.ID, SetData.TITLE, SetData.CODE };
		// The bundled table holds five rows: three with codes starting "01" and two with "02".
		assertEquals(5, db.find(table, columns).getCount());
		// An Integer argument selects by ID; row 4 has code "0201".
		Cursor byId = db.find(table, columns, Integer.valueOf(4));
		assertTrue(byId.moveToFirst());
		assertEquals("0201", byId.getString(2));
		// A String argument is a pattern on the code, so "01%" gives the three 01 rows.
		assertEquals(3, db.find(table, columns, "01%").getCount());
		Cursor byColumn = db.find(table, columns, SetData.CODE, "0103");
		assertTrue(byColumn.moveToFirst());
		assertEquals("应对烟瘾", byColumn.getString(1));

		// A null id inserts; the new row becomes id 6 after ids 1 to 5, which the update and
		// delete below depend on.
		assertTrue(db.InsertOrUpdate(table, null, "新文章", "内容", "0104"));
		assertEquals(4, db.find(table, columns, "01%").getCount());
		assertTrue(db.InsertOrUpdate(table, 6, "改过的文章", "内容", "0104"));
		Cursor updated = db.find(table, columns, Integer.valueOf(6));
		assertTrue(updated.moveToFirst());
		assertEquals("改过的文章", updated.getString(1));
		// An id that matches no row returns false and adds nothing.
		assertFalse(db.InsertOrUpdate(table, 99, "无", "无", "0105"));

		assertTrue(db.delete(table, 6));
		// A second delete of the same id finds no row and returns false.
		assertFalse(db.delete(table, 6));
		assertEquals(5, db.find(table, columns).getCount());
		db.close();
	}
}
