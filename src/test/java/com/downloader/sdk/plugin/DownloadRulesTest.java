/*
 * Checks three rules the download code depends on: how PathUtils names a saved file from its URL,
 * how SegmentConfig reads or drops the segment count in JSON, and how TaskStore applies partial
 * updates and filters finished tasks. The store test starts from a fresh TaskStore, then walks one
 * task through add, two updates, lookup by id and by URL, and removal.
 */
package com.downloader.sdk.plugin;

import static org.junit.Assert.*;

import com.downloader.sdk.plugin.base.db.TaskStore;
import com.downloader.sdk.plugin.base.file.PathUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

	/** The saved file is named by the URL's last segment; a URL ending in "/" still gets a stable name. */
	@Test
	public void fileNameFromUrl() {
		// Both the query string and the fragment are cut before the last segment is taken, so
		// "?x=1#top" never reaches the name.
		assertEquals("b.apk", PathUtils.getFileName("http://h/a/b.apk?x=1#top"));
		// With an empty last segment the name must still be non-empty, and two calls on the same
		// URL must agree, so a retry saves under the same name.
		String dir = PathUtils.getFileName("http://h/dir/");
		assertFalse(dir.isEmpty());
		assertEquals(dir, PathUtils.getFileName("http://h/dir/"));
	}

	/** "segment" above 1 is kept, 1 or less keeps the default 100, missing or bad JSON gives none. */
	@Test
	public void segmentConfig() throws Exception {
		assertEquals(25, SegmentConfig.fromJson(new JSONObject("{\"segment\":25}")).segment);
		assertEquals(100, SegmentConfig.parseSegment("{\"segment\":1}").segment);
		assertNull(SegmentConfig.fromJson(new JSONObject("{}")));
		assertNull(SegmentConfig.parseSegment("not json"));
		assertNull(SegmentConfig.parseSegment(null));
	}

	/** null and -1 leave a column as it was; finished rows (4) are not listed as unfinished. */
	@Test
	public void storeStatusUpdates() throws Exception {
		// Runs before getInstance so the store starts without rows from other tests; the getAll
		// counts below assume this test's row is the only one.
		DownloadManagerTest.reset(TaskStore.class, "instance");
		TaskStore store = TaskStore.getInstance(RuntimeEnvironment.getApplication());
		long id = store.addTask("f.apk", "F", "http://h/f.apk", "Title", "{\"segment\":50}");
		// Only the status is set, to 2; the null and -1 arguments must leave the name, title and
		// request key from addTask untouched, as the asserts below check.
		store.updateTask(id, null, null, null, 2, -1, null, null);
		TaskInfo t = store.getTask(id);
		assertEquals(id, t.getTaskId());
		assertEquals(2, t.getStatus());
		assertEquals("F", t.getFileName());
		assertEquals("Title", t.getTitle());
		assertEquals("{\"segment\":50}", t.getRequestKey());
		// Status 2 still counts as unfinished, so the one row is listed.
		assertEquals(1, store.getAll().size());
		store.updateTask(id, null, "f.apk", null, 4, -1, "/d/f.apk", "application/vnd.android.package-archive");
		t = store.getTaskByUrl("http://h/f.apk");
		assertEquals(4, t.getStatus());
		assertEquals("f.apk", t.getFileName());
		assertEquals("/d/f.apk", t.getSavePath());
		assertEquals("application/vnd.android.package-archive", t.getMimeType());
		// Once the status is 4 the same row drops out of getAll, although getTaskByUrl still finds
		// it.
		assertTrue(store.getAll().isEmpty());
		store.removeTask(id);
		assertNull(store.getTask(id));
	}
}
