/*
 * Keeps ad statistic rows in a local SQLite table so they can be sent later. Callers open the
 * database with a Context, then insert, export or clear, then close. Each operation catches its
 * own exceptions and returns a neutral value (0, null or false), so a failed open shows up as
 * those values instead of a thrown error. Export sums the counts per hour, nid, type and aid into
 * one XML document.
 */
package com.adsmogo.controller.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.adsmogo.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stores statistic records in a local database for later upload
 * 
 */
public final class DataBackup {

	private String tableName = "mogo_backup";
	private SQLiteDatabase database;
	private DataBackupHelper dbHelper;

	/**
	 * Column names are used both for inserts and for the export query, so a change here affects
	 * both.
	 */
	private String uuidColumn = "uuid";
	private String nidColumn = "nid";
	private String aidColumn = "aid";
	private String countryColumn = "country";
	private String typeColumn = "type";
	private String requestColumn = "request";
	private String impressionColumn = "impression";
	private String clickColumn = "click";
	private String blankColumn = "blank";
	private String datetimeColumn = "datetime";
	private String adtypeColumn = "adtype";

	/**
	 * Insert one record
	 * 
	 * @param values
	 *            datas
	 * @return insert result
	 */
	public long insertRecord(Object[] values) {
		// values needs at least nine items in this order: aid, nid, type, adtype, country,
		// request, impression, click, blank; each is stored as its toString() text. A short array
		// or a null item throws inside the try, and the method returns 0.
		long row_id = 0;
		try {
			// Subtracting the raw zone offset before formatting in the default zone gives the UTC
			// hour (daylight saving not counted), with minutes and seconds set to 00; e.g. at
			// UTC+8 a local 14:37 becomes 06:00:00.
			long now = Calendar.getInstance().getTimeInMillis();
			long zoneoffset = TimeZone.getDefault().getRawOffset();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
			String nowDate = sf.format(new Date(now - zoneoffset));
			// A random UUID gives every row its own id, even when all other values repeat.
			UUID uuid = UUID.randomUUID();
			ContentValues values_ = new ContentValues();
			values_.put(uuidColumn, uuid.toString());
			values_.put(aidColumn, values[0].toString());
			values_.put(nidColumn, values[1].toString());
			values_.put(typeColumn, values[2].toString());
			values_.put(adtypeColumn, values[3].toString());
			values_.put(countryColumn, values[4].toString());
			values_.put(requestColumn, values[5].toString());
			values_.put(impressionColumn, values[6].toString());
			values_.put(clickColumn, values[7].toString());
			values_.put(blankColumn, values[8].toString());
			values_.put(datetimeColumn, nowDate);

			row_id = database.insert(this.tableName, null, values_);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.exception("AdsMOGO SDK", "DataBackup insertData", ex);
			row_id = 0;
		}
		return row_id;
	}

	/**
	 * Close the database
	 */
	public void close() {
		try {
			database.close();
			dbHelper.close();
		} catch (Exception ex) {
			Logger.exception("AdsMOGO SDK", "DataBackup close", ex);
		}

	}

	/**
	 * Open the database
	 * 
	 * @param context
	 */
	public void open(Context context) {
		try {
			// A failure here leaves database null, so the other methods end in their catch blocks.
			dbHelper = new DataBackupHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception ex) {
			Logger.exception("AdsMOGO SDK", "DataBackup open", ex);
		}

	}

	/**
	 * Extract the XML string
	 * 
	 * @return XML String
	 */
	public String exportXml() {
		String records = "";
		Cursor cursor = null;
		try {
			// Groups rows by hour of datetime, nid, type and aid and sums the four counts; uuid,
			// country and adtype come from one row of each group, as SQLite allows for columns
			// outside the GROUP BY.
			cursor = database
					.query(tableName,
							new String[] {
									uuidColumn,
									nidColumn,
									aidColumn,
									countryColumn,
									typeColumn,
									"SUM (" + requestColumn + ")",
									"SUM (" + impressionColumn + ")",
									"SUM (" + clickColumn + ")",
									"SUM (" + blankColumn + ")",
									datetimeColumn,
									adtypeColumn },
							null,
							null,
							"strftime('%Y-%m-%d %H',"
									+ datetimeColumn
									+ "),"
									+ nidColumn
									+ ","
									+ typeColumn
									+ ","
									+ aidColumn,
							null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String result = "<HitTable>";
						result = result + "<ID>" + cursor.getString(0) + "</ID>";
						String nid = cursor.getString(1);
						// A 32-character id is written in 8-4-4-4-12 hyphenated form; any other
						// length is written as it is.
						if (nid.length() == 32) {
							nid = "<Nid>" + nid.subSequence(0, 8) + "-"
									+ nid.subSequence(8, 12) + "-"
									+ nid.subSequence(12, 16) + "-"
									+ nid.subSequence(16, 20) + "-"
									+ nid.subSequence(20, 32) + "</Nid>";
						} else {
							nid = "<Nid>" + nid + "</Nid>";
						}
						String aid = cursor.getString(2);
						if (aid.length() == 32) {
							aid = "<Aid>" + aid.subSequence(0, 8) + "-"
									+ aid.subSequence(8, 12) + "-"
									+ aid.subSequence(12, 16) + "-"
									+ aid.subSequence(16, 20) + "-"
									+ aid.subSequence(20, 32) + "</Aid>";
						} else {
							aid = "<Aid>" + aid + "</Aid>";
						}
						result += nid;
						result += aid;
						result += "<Country>" + cursor.getString(3)
								+ "</Country>";
						result += "<Type>" + cursor.getString(4) + "</Type>";

						result += "<Requests>" + cursor.getString(5)
								+ "</Requests>";
						result += "<Impressions>" + cursor.getString(6)
								+ "</Impressions>";
						result += "<Clicks>" + cursor.getString(7)
								+ "</Clicks>";
						result += "<Blanks>" + cursor.getString(8)
								+ "</Blanks>";
						// The space between date and hour becomes T, so "yyyy-MM-dd HH:00:00" is
						// sent as "yyyy-MM-ddTHH:00:00".
						result += "<DateTime>"
								+ cursor.getString(9).replace(" ", "T")
								+ "</DateTime>";

						result += "<ADType>" + cursor.getString(10)
								+ "</ADType>";
						result += "</HitTable>";
						records += result;
					} while (cursor.moveToNext());
				}

				// The XML wrapper is added only when rows exist, so an empty table returns an
				// empty string; an exception returns null.
				records = "<?xml version=\"1.0\" standalone=\"yes\"?><DocumentElement>"
						+ records + "</DocumentElement>";
			}
			cursor.close();
		} catch (Exception ex) {
			records = null;
			ex.printStackTrace();
		}
		return records;
	}

	/**
	 * Clear all data
	 * 
	 * @return clear result
	 */
	public boolean clearData() {
		boolean result = false;

		try {
			// Deletes every row; an already empty table deletes 0 rows and reports false.
			int delNum = database.delete(tableName, null, null); // Successful
																	// returns >
																	// 0 true
																	// Repeat
																	// delete
																	// return 0
			if (delNum > 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception ex) {
			Logger.exception("AdsMOGO SDK", "DataBackup clearData", ex);
			result = false;
		}

		return result;
	}
}
