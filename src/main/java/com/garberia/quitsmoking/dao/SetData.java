package com.garberia.quitsmoking.dao;

import android.os.Environment;

import com.garberia.quitsmoking.R;

public class SetData {
	/**
	 * DBHelper copies the database into this directory and opens DATABASE_NAME from it.
	 */
	public static final String DB_PATH = Environment.getDataDirectory()
			.getAbsolutePath() + "/data/com.garberia.quitsmoking/databases/";

	public static final String DATABASE_NAME = "android_quitsmoking.db";// 数据库名称
	public static final String ID = "_id";// ID
	public static final String TABLE_NAME = "Android_QuitSmoking";// 表名称
	public static final String CONTENT = "content";// 内容
	public static final String CODE = "code";// 编码
	public static final String TITLE = "title";// 标题
	/**
	 * Raw resource copied to DB_PATH + DATABASE_NAME on first run.
	 */
	public static final int DATABASE = R.raw.android_quitsmoking;// 数据库文件
}
