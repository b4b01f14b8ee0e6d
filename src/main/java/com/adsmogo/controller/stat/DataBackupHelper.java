/*
 * SQLiteOpenHelper for mogo_backup.db at schema version 1. onCreate makes the single backup table
 * when the database file is first created.
 */
package com.adsmogo.controller.stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the mogo_backup table of unsent statistics.
 */
final class DataBackupHelper extends SQLiteOpenHelper {

	DataBackupHelper(Context context) {
		super(context, "mogo_backup.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The identity and date columns are TEXT; request, impression, click and blank are
		// INTEGER.
		db.execSQL("CREATE TABLE mogo_backup (uuid TEXT, nid TEXT, aid TEXT, country TEXT, type TEXT,"
				+ " datetime TEXT, adtype TEXT, request INTEGER, impression INTEGER, click INTEGER, blank INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
