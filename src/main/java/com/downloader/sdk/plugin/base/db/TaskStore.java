/*
 * Keeps download tasks in one SQLite table behind a single shared instance, so every caller goes
 * through the same helper and its lock. addTask inserts a row and returns its id, and updateTask
 * rewrites chosen columns. The getters all read through query, which maps rows to TaskInfo in id
 * order. Every write stamps modified with the current time; cleanup compares that stamp against
 * EXPIRY and records its own run time in shared preferences for getLastCleanTime.
 */
package com.downloader.sdk.plugin.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.downloader.sdk.plugin.TaskInfo;

/**
 * The plugin's own SQLite store of tasks. In updateTask, null and -1 leave a column unchanged.
 * cleanup removes rows untouched for 14 days and records when it ran.
 */
public class TaskStore extends SQLiteOpenHelper {
	/**
	 * Fourteen days in milliseconds: 14 × 86,400,000 = 1,209,600,000.
	 */
	public static final long EXPIRY = 14L * 86400000L;
	private static TaskStore instance;
	private final Context context;

	private TaskStore(Context context) {
		super(context, "downloader_tasks.db", null, 1);
		this.context = context;
	}

	/**
	 * Lazily creates the one instance from the application context, so an Activity passed in is
	 * never held; later calls ignore their argument.
	 */
	public static synchronized TaskStore getInstance(Context context) {
		if (instance == null) {
			instance = new TaskStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created; status starts at 0 and error_code at
		// -1 unless a caller sets them.
		db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " file_name TEXT, url TEXT, title TEXT, request_key TEXT, status INTEGER DEFAULT 0,"
				+ " error_code INTEGER DEFAULT -1, save_path TEXT, mime_type TEXT, modified INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; columns not put here take their table
	 * defaults.
	 */
	public synchronized long addTask(String name, String fileName, String url, String title,
			String requestKey) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("file_name", fileName);
		values.put("url", url);
		values.put("title", title);
		values.put("request_key", requestKey);
		values.put("modified", System.currentTimeMillis());
		return getWritableDatabase().insert("tasks", null, values);
	}

	public synchronized void updateTask(long taskId, String url, String fileName, String title,
			int status, int errorCode, String savePath, String mimeType) {
		ContentValues values = new ContentValues();
		putIfSet(values, "url", url);
		putIfSet(values, "file_name", fileName);
		putIfSet(values, "title", title);
		putIfSet(values, "save_path", savePath);
		putIfSet(values, "mime_type", mimeType);
		if (status != -1) {
			values.put("status", status);
		}
		if (errorCode != -1) {
			values.put("error_code", errorCode);
		}
		// modified is refreshed on every call, even when nothing else is set, so any update keeps
		// the row out of cleanup for another fourteen days. Because -1 means unchanged, status and
		// error_code can never be written as -1 through this method.
		values.put("modified", System.currentTimeMillis());
		getWritableDatabase().update("tasks", values, "_id=?",
				new String[] { String.valueOf(taskId) });
	}

	private static void putIfSet(ContentValues values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}

	public TaskInfo getTask(long taskId) {
		List<TaskInfo> found = query("_id=?", String.valueOf(taskId));
		return found.isEmpty() ? null : found.get(0);
	}

	public TaskInfo getTaskByUrl(String url) {
		// query orders rows by _id, so for a URL stored more than once the oldest row is returned.
		List<TaskInfo> found = query("url=?", url);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Every task not yet finished (status other than 4).
	 */
	public List<TaskInfo> getAll() {
		return query("status<>?", "4");
	}

	public synchronized void removeTask(long taskId) {
		getWritableDatabase().delete("tasks", "_id=?", new String[] { String.valueOf(taskId) });
	}

	public long getLastCleanTime() {
		// Returns 0 when cleanup has never run.
		return context.getSharedPreferences("downloader_tasks", Context.MODE_PRIVATE).getLong("lastClean", 0);
	}

	public synchronized void cleanup() {
		long now = System.currentTimeMillis();
		// Example: a run at time T deletes every row whose modified is below T − 1,209,600,000.
		getWritableDatabase().delete("tasks", "modified<?",
				new String[] { String.valueOf(now - EXPIRY) });
		// commit writes the timestamp synchronously, before cleanup returns.
		context.getSharedPreferences("downloader_tasks", Context.MODE_PRIVATE).edit().putLong("lastClean", now).commit();
	}

	private synchronized List<TaskInfo> query(String where, String arg) {
		List<TaskInfo> tasks = new ArrayList<TaskInfo>();
		// Null columns select every column; each row becomes one TaskInfo carrying id, url, file
		// name, title, status, save path, mime type, request key and modified time.
		Cursor c = getReadableDatabase().query("tasks", null, where, new String[] { arg }, null,
				null, "_id");
		try {
			while (c.moveToNext()) {
				tasks.add(new TaskInfo().setTaskId(c.getLong(c.getColumnIndex("_id")))
						.setUrl(c.getString(c.getColumnIndex("url")))
						.setFileName(c.getString(c.getColumnIndex("file_name")))
						.setTitle(c.getString(c.getColumnIndex("title")))
						.setStatus(c.getInt(c.getColumnIndex("status")))
						.setSavePath(c.getString(c.getColumnIndex("save_path")))
						.setMimeType(c.getString(c.getColumnIndex("mime_type")))
						.setRequestKey(c.getString(c.getColumnIndex("request_key")))
						.setLastModified(c.getLong(c.getColumnIndex("modified"))));
			}
		} finally {
			// The cursor is closed even when a column read throws.
			c.close();
		}
		return tasks;
	}
}
