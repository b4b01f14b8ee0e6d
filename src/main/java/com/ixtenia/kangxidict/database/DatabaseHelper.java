/*
 * SQLiteOpenHelper whose onCreate builds no tables and whose onUpgrade only prints the version
 * change, so any tables must already be in the database file.
 */
package com.ixtenia.kangxidict.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtenia.kangxidict.util.HexCodec;

/**
 * SQLite 数据库帮助类
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name) {
		// Name is concatenated straight onto HexCodec.kangxiDir with no separator added.
		this(context, HexCodec.kangxiDir + name, 1);
	}

	/**
	 * Uses the name exactly as given, without the directory prefix that the two-argument
	 * constructor adds.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {
		// Nothing is migrated. The old data stays as it is, and the helper then records the new
		// version.
		System.out.println("Upgrading database from version " + oldVersion
				+ " to " + newVersion);
	}
}
