/*
 * Provides the app's SQLite database, copied from a bundled raw resource when no openable file
 * exists yet, plus simple query, insert, update and delete helpers over it. The constructor runs
 * createDataBase, which tries to open DB_PATH + DB_NAME directly and, failing that, copies the
 * resource there and opens it through the helper. Every query and write uses the db field set by
 * that step, so a helper is ready as soon as it is constructed and should be closed when done.
 * Queries sort by the code column, and errors are swallowed, giving null or false.
 */
package com.garberia.quitsmoking.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
	private static String DB_PATH = SetData.DB_PATH;
	private static String DB_NAME = SetData.DATABASE_NAME;
	/**
	 * Handle used by every query and write: either the direct read-write open from checkDataBase
	 * or, after a copy, the connection from getReadableDatabase.
	 */
	private SQLiteDatabase db;
	private Context myContext;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Runs at construction so db is set before any find or write call.
		createDataBase();
	}

	public void createDataBase() {
		boolean dbExist = checkDataBase();

		// The copy runs only when the file could not be opened, so an existing database is kept
		// rather than overwritten by the bundled resource.
		if (dbExist == false) {
			copydatabase();
			// onCreate and onUpgrade are empty, so the tables come only from the copied file.
			this.db = this.getReadableDatabase();
		}
	}

	/**
	 * True only when DB_PATH + DB_NAME opens read-write. A missing directory is created so the copy
	 * has somewhere to write. An open failure counts as no database.
	 */
	private boolean checkDataBase() {
		File file = new File(DB_PATH);
		if (!file.exists()) {
			file.mkdir();
		} else {
			try {
				db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
			}
		}

		return (db != null);
	}

	/**
	 * Streams the raw resource into DB_PATH + DB_NAME in 1024-byte chunks, replacing any file
	 * already there; an IOException is printed and does not reach the caller.
	 */
	public void copydatabase() {
		try {
			InputStream myInput = myContext.getResources().openRawResource(
					SetData.DATABASE);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/**
	 * With an id, returns the row whose _id equals it; with null, every row. Returns null if the
	 * query throws.
	 */
	public Cursor find(String tableName, String[] columns, Integer id) {
		Cursor cursor = null;
		try {
			if (id != null) {
				cursor = db.query(tableName, columns, "_id=" + id, null,
						null, null, "code");
			} else {
				cursor = db.query(tableName, columns, null, null, null, null,
						"code");
			}

		} catch (Exception e) {
		}
		return cursor;
	}

	public Cursor find(String tableName, String[] columns) {
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, columns, null, null, null, null,
					"code");
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * code is matched with SQL LIKE, so % and _ inside it act as wildcards; ShowList appends % to
	 * get a prefix match.
	 */
	public Cursor find(String tableName, String[] columns, String code) {
		Cursor cursor = null;
		try {
			if (code != null) {
				cursor = db.query(tableName, columns, "code like ?",
						new String[] { code }, null, null, "code");
			} else {
				cursor = db.query(tableName, columns, null, null, null, null,
						"code");
			}
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * 查找函数
	 */
	public Cursor find(String tableName, String[] columns, String column,
			Object value) {
		Cursor cursor = null;
		try {
			// column is a column name joined into the clause; only value is bound as an argument.
			cursor = db.query(tableName, columns, column + "=?",
					new String[] { value.toString() }, null, null, "code");
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * 更新和插入函数
	 */
	public boolean InsertOrUpdate(String tableName, Integer id, String title,
			String content, String code) {
		// With an id, updates that row and succeeds if at least one row changed. With null,
		// inserts a new row and succeeds only for a positive row id, since insert returns -1 on
		// failure.
		ContentValues values = new ContentValues();
		values.put(SetData.CONTENT, content);
		values.put(SetData.CODE, code);
		values.put(SetData.TITLE, title);
		boolean isok = false;
		try {
			if (id != null) {
				int count = db.update(tableName, values, "_id=" + id, null);
				isok = count > 0;
			} else {
				long i = db.insert(tableName, null, values);
				isok = (i > 0);
			}

		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * 删除记录
	 */
	public boolean delete(String tableName, Integer id) {
		// True only when at least one row with that _id was removed.
		boolean isok = false;
		try {
			int count = db.delete(tableName, "_id=" + id, null);
			isok = count > 0;
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * 操作完毕使用close方法关闭数据库
	 */
	@Override
	public synchronized void close() {
		// Closes the helper's own connection first, then the db field, which can be the separate
		// handle from checkDataBase.
		super.close();
		if (db.isOpen()) {
			db.close();
		}
	}
}
