package com.downloader.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.downloader.sdk.plugin.base.db.TaskStore;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Each job started from DownloadManager's public calls, downloading from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * A fresh folder for each test; downloadDir points here, so saved files can be read back.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * HALF is where gated and cut-off transfers stop, and so it is the offset expected in Range
	 * requests.
	 */
	static final int SIZE = 100000, HALF = 50000;
	/**
	 * Filled from Random(7), so every path serves the same bytes and assertFileIsData compares
	 * files against this array.
	 */
	final byte[] data = new byte[SIZE];
	/**
	 * Synchronized because server threads append while the test reads; each entry is the path plus
	 * the Range header, or null when there is none.
	 */
	final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Holds copies of messages, because a Message is recycled once its handler returns.
	 */
	final BlockingQueue<Message> events = new LinkedBlockingQueue<>();
	/**
	 * One-shot: once counted down, every gated request sends its second half at once. tearDown
	 * opens it so no server thread is left waiting.
	 */
	final CountDownLatch gate = new CountDownLatch(1);
	/**
	 * volatile because the test thread sets it and server threads read it.
	 */
	volatile boolean gated;
	Application app;
	HttpServer server;
	HandlerThread eventsThread;
	DownloadManager manager;
	String base;

	@Before
	public void setUp() throws Exception {
		// Static singletons outlive a test in the same JVM; nulling them keeps one test's manager,
		// receiver and store out of the next.
		for (String f : new String[] { "instance", "receiver" }) reset(DownloadManager.class, f);
		reset(TaskStore.class, "instance");
		// Resume, toast and progress start off, and the tests that check them turn them on.
		DownloadConfig.resumeEnabled = DownloadConfig.toastEnabled = DownloadConfig.progressEnabled = false;
		DownloadConfig.downloadDir = tmp.getRoot() + "/";
		app = RuntimeEnvironment.getApplication();
		new Random(7).nextBytes(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			requests.add(ex.getRequestURI().getPath() + " " + range);
			if (ex.getRequestURI().getPath().contains("missing")) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			// The client sends "bytes=N-"; stripping the non-digits leaves N, so bytes=50000-
			// gives 50000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// Only the first request of a short path is cut; a ranged retry is served in full.
			if (ex.getRequestURI().getPath().contains("short") && from == 0) {
				// announces the whole file, sends half of it and drops the connection
				ex.sendResponseHeaders(200, SIZE);
				ex.getResponseBody().write(data, 0, HALF);
				ex.getResponseBody().flush();
				// Throwing out of the handler ends the exchange, so the client gets 50 000 of the
				// 100 000 bytes announced.
				throw new java.io.IOException("cut off");
			}
			// Ranged answers get 206 with a Content-Range, and the length is what remains: 50 000
			// when from is 50 000.
			if (from > 0) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
			ex.sendResponseHeaders(from > 0 ? 206 : 200, SIZE - from);
			try (OutputStream out = ex.getResponseBody()) {
				// A gated first request sends half, waits up to 20 s for the gate, then sends the
				// rest from HALF. Ranged requests are never held.
				if (gated && from == 0) {
					out.write(data, 0, HALF);
					out.flush();
					gate.await(20, TimeUnit.SECONDS);
					from = HALF;
				}
				out.write(data, from, SIZE - from);
			} catch (Exception e) {
				// the client stopped reading
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		eventsThread = new HandlerThread("events");
		eventsThread.start();
	}

	@After
	public void tearDown() {
		// The gate is opened first so blocked server threads can finish before the server stops.
		gate.countDown();
		if (manager != null) manager.release();
		server.stop(0);
		eventsThread.quit();
	}

	/**
	 * Sets a static field to null; set(null, …) works only because the field is static.
	 */
	static void reset(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	DownloadManager start(boolean withMessenger) {
		manager = DownloadManager.getInstance(app);
		// The handler runs on the events thread, so messages are queued in order without the main
		// looper being idled.
		if (withMessenger) manager.setMessenger(new DownloadMessenger(new Handler(eventsThread.getLooper(), m -> events.add(Message.obtain(m)))));
		return manager;
	}

	Message await(int what, int arg1) throws InterruptedException {
		// Skips events that do not match; an arg1 below 0 accepts any arg1. Each poll waits up to
		// 15 s, so the total wait grows while other events keep arriving.
		for (Message m; (m = events.poll(15, TimeUnit.SECONDS)) != null;) {
			if (m.what == what && (arg1 < 0 || m.arg1 == arg1)) return m;
		}
		throw new AssertionError("no event " + what);
	}

	TaskInfo awaitStatus(long id, int status) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s in all.
		for (int i = 0; i < 300; i++) {
			TaskInfo t = manager.getTask(id);
			if (t != null && t.getStatus() == status) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("task " + id + " never reached status " + status);
	}

	/** Posts a URL whose server stops at half the file until the gate opens; returns once half is saved. */
	long postGated(String name) throws InterruptedException {
		gated = true;
		long id = manager.postTask(base + name, name, name, null).getTaskId();
		File f = new File(tmp.getRoot(), name);
		// Waits until half the file is on disk, so the gated server is parked mid-transfer when
		// this returns.
		for (int i = 0; i < 300 && f.length() < HALF; i++) Thread.sleep(50);
		assertEquals(HALF, f.length());
		return id;
	}

	void assertFileIsData(String name) throws Exception {
		assertArrayEquals(data, Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
	}

	Notification notification(long id) {
		// Notifications are looked up by the task id cast to int.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) id);
	}

	void tap(long id) throws Exception {
		// Fires the notification's PendingIntent, then runs the main looper so the click receiver
		// handles it.
		notification(id).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void setNetwork(boolean up) {
		// Builds a wifi NetworkInfo, connected or disconnected, makes it the active one and
		// broadcasts the connectivity change for the manager's monitor.
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** With segment 25: stored, fetched, notified, finished with its MIME type, each event heard. */
	@Test
	public void downloadsUrl() throws Exception {
		// The txt mapping is registered so the finished task can report text/plain.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		start(true);
		// segment 25 is expected to give four segment events for the whole file, as the assertion
		// below shows.
		long id = manager.postTask(base + "data.txt", "data", "Data", new JSONObject("{\"segment\":25}")).getTaskId();
		StringBuilder seen = new StringBuilder();
		// Collects the what digit of every event, up to and including FINISH.
		for (Message m = null; m == null || m.what != DownloadMessenger.FINISH; seen.append(m.what)) {
			m = events.poll(15, TimeUnit.SECONDS);
		}
		// add, start, four segment loads (25 each), success, finish; "manager started" comes after add
		assertEquals("12" + "3333" + "45", seen.toString().replace("7", ""));
		assertTrue(seen.indexOf("7") > 0);
		TaskInfo t = manager.getTask(id);
		assertEquals(4, t.getStatus());
		assertEquals("text/plain", t.getMimeType());
		assertEquals(DownloadConfig.downloadDir + "data.txt", t.getSavePath());
		assertFileIsData("data.txt");
		Notification n = notification(id);
		// The finished notification shows 100 percent progress.
		assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
		// The tap intent carries the action that the manager's click receiver listens for.
		assertEquals("com.adsage.sdk.dlplugin.notification_click_action", shadowOf(n.contentIntent).getSavedIntent().getAction());
	}

	/** Without a messenger: a finished URL whose file is there gives its saved path, no new fetch. */
	@Test
	public void repostOfFinishedUrlReturnsSavedPath() throws Exception {
		start(false);
		long id = manager.postTask(base + "app.bin", "app", "App", null).getTaskId();
		awaitStatus(id, 4);
		// Posting the same URL again returns the saved path without queuing a task, so requests
		// stays at 1.
		TaskInfo again = manager.postTask(base + "app.bin", "app", "App", null);
		assertEquals(DownloadConfig.downloadDir + "app.bin", again.getSavePath());
		assertFalse(manager.isTaskQueued(0, base + "app.bin"));
		assertEquals(1, requests.size());
	}

	/** Pause by id, resume by URL; the partial file is continued with a Range request. */
	@Test
	public void pauseAndResumeContinueWithRange() throws Exception {
		start(true);
		long id = postGated("big.bin");
		manager.pauseTaskById(id);
		// pauseTaskById reaches the paused status 2 at once, with no waiting.
		assertEquals(2, manager.getTask(id).getStatus());
		// Opening the gate now lets the first connection finish, while the client has already
		// stopped reading it.
		gate.countDown();
		manager.resumeTaskByUrl(base + "big.bin");
		await(DownloadMessenger.FINISH, -1);
		assertFileIsData("big.bin");
		// There are exactly two requests: the original without Range and the resume from byte 50
		// 000.
		assertEquals(Arrays.asList("/big.bin null", "/big.bin bytes=" + HALF + "-"), requests);
	}

	/** With resume enabled, tapping a running notification pauses, tapping again resumes. */
	@Test
	public void notificationTapPausesAndResumes() throws Exception {
		// The pause-and-resume behaviour on tap works only because enableResume(true) was called.
		start(true).enableResume(true);
		long id = postGated("tap.bin");
		tap(id);
		assertEquals(2, manager.getTask(id).getStatus());
		assertEquals("暂停下载", notification(id).extras.getString(Notification.EXTRA_TEXT));
		gate.countDown();
		tap(id);
		assertEquals(1, manager.getTask(id).getStatus());
		await(DownloadMessenger.FINISH, -1);
		assertFileIsData("tap.bin");
	}

	/** Losing the network pauses all, its return resumes them; toasts when enabled. */
	@Test
	public void networkLossPausesAndReturnResumes() throws Exception {
		start(true).enableToast(true);
		long id = postGated("net.bin");
		// Disconnecting pauses the running task, and the toast appears only because
		// enableToast(true) was called.
		setNetwork(false);
		assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
		assertEquals(2, manager.getTask(id).getStatus());
		gate.countDown();
		setNetwork(true);
		assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
		await(DownloadMessenger.FINISH, -1);
		assertFileIsData("net.bin");
	}

	/** Unfinished stored tasks are fetched at start; rows untouched for 14 days go, once per 14 days. */
	@Test
	public void restoresUnfinishedAndCleansEvery14Days() throws Exception {
		// The rows are written straight into the store before the manager exists, so starting the
		// manager must pick them up.
		TaskStore store = TaskStore.getInstance(app);
		long id = store.addTask("old.bin", "old", base + "old.bin", "Old", "{\"segment\":50}");
		long expired = store.addTask("gone.bin", "gone", base + "gone.bin", "Gone", null);
		// Marks the second row finished with status 4.
		store.updateTask(expired, null, null, null, 4, -1, null, null);
		// Setting modified to 0 makes a row look far older than 14 days.
		String age = "UPDATE tasks SET modified=0 WHERE _id=?";
		store.getWritableDatabase().execSQL(age, new Object[] { expired });
		start(false);
		// The old finished row is removed when the manager starts.
		assertNull(manager.getTask(expired));
		awaitStatus(id, 4);
		assertFileIsData("old.bin");
		// Aging the restored row and calling cleanup again keeps it: the cleanup ran at start, and
		// the next one is not due for 14 days.
		store.getWritableDatabase().execSQL(age, new Object[] { id });
		manager.cleanupExpiredTasks();
		assertNotNull(manager.getTask(id));
	}

	/** A failed fetch reports 0, an unreadable finished file reports 1 and goes, a full list reports 4. */
	@Test
	public void failuresReportTheirCodes() throws Exception {
		start(true);
		long id = manager.postTask(base + "missing.bin", "m", "M", null).getTaskId();
		// A 404 gives failure code 0, and the task ends paused.
		assertEquals(id, await(DownloadMessenger.FAILURE, 0).getData().getLong("taskid"));
		awaitStatus(id, 2);
		// bad.apk receives the random bytes, which do not form a readable package, so after the
		// download it fails with code 1 and both its file and its task are removed.
		long bad = manager.postTask(base + "bad.apk", "b", "B", null).getTaskId();
		assertEquals(bad, await(DownloadMessenger.FAILURE, 1).getData().getLong("taskid"));
		File badFile = new File(tmp.getRoot(), "bad.apk");
		for (int i = 0; i < 100 && badFile.exists(); i++) Thread.sleep(50);
		assertFalse(badFile.exists());
		assertNull(manager.getTask(bad));
		// Posts missing URLs until the manager holds 100 tasks; the one after that is refused with
		// code 4.
		for (int i = 0; manager.getTaskCount() < 100; i++) manager.postTask(base + "missing" + i, "m", "M", null);
		long full = manager.postTask(base + "one-more.bin", "x", "X", null).getTaskId();
		assertEquals(full, await(DownloadMessenger.FAILURE, 4).getData().getLong("taskid"));
	}

	/** Queries while a task runs; release unregisters the network monitor and the click receiver. */
	@Test
	public void queriesAndRelease() throws Exception {
		start(false);
		long id = postGated("q.bin");
		// Status 1 holds while the gated server keeps the transfer open.
		assertEquals(1, manager.getTask(id).getStatus());
		assertEquals(1, manager.getTaskCount());
		assertTrue(manager.isTaskQueued(id, base + "q.bin"));
		Intent click = new Intent("com.adsage.sdk.dlplugin.notification_click_action");
		Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).hasReceiverForIntent(click) && shadowOf(app).hasReceiverForIntent(net));
		manager.release();
		// After release neither receiver is registered, yet the running download still completes
		// once the gate opens.
		assertFalse(shadowOf(app).hasReceiverForIntent(click) || shadowOf(app).hasReceiverForIntent(net));
		gate.countDown();
		awaitStatus(id, 4);
	}

	/** A transfer that ends before the announced length fails with code 0, paused; resuming fetches the rest. */
	@Test
	public void cutOffDownloadFailsAndResumesWithRange() throws Exception {
		start(true);
		long id = manager.postTask(base + "short.bin", "s", "S", null).getTaskId();
		assertEquals(id, await(DownloadMessenger.FAILURE, 0).getData().getLong("taskid"));
		awaitStatus(id, 2);
		// The partial 50 000 bytes stay on disk for the resume to continue from.
		assertEquals(HALF, new File(tmp.getRoot(), "short.bin").length());
		manager.resumeTaskByUrl(base + "short.bin");
		awaitStatus(id, 4);
		assertFileIsData("short.bin");
		assertEquals(Arrays.asList("/short.bin null", "/short.bin bytes=" + HALF + "-"), requests);
	}

	/** Without a messenger, a fourth task posted while three run is queued and fetched once a slot frees. */
	@Test
	public void fourthTaskWithoutMessengerWaitsForASlot() throws Exception {
		start(false);
		// Three gated downloads fill the running slots, so the fourth stays at status 0 until they
		// finish.
		for (String name : new String[] { "a.bin", "b.bin", "c.bin" }) postGated(name);
		long fourth = manager.postTask(base + "d.bin", "d", "D", null).getTaskId();
		assertEquals(0, manager.getTask(fourth).getStatus());
		gate.countDown();
		awaitStatus(fourth, 4);
		assertFileIsData("d.bin");
	}

	/** cancelNotification(url) removes the notification of that URL's task and leaves the others. */
	@Test
	public void cancelNotificationByUrlRemovesOnlyThatOne() throws Exception {
		start(false);
		long first = manager.postTask(base + "one.bin", "one", "One", null).getTaskId();
		long second = manager.postTask(base + "two.bin", "two", "Two", null).getTaskId();
		awaitStatus(first, 4);
		awaitStatus(second, 4);
		assertNotNull(notification(first));
		// Only the notification of this URL's task is cancelled, by its URL.
		manager.cancelNotification(base + "one.bin");
		assertNull(notification(first));
		assertNotNull(notification(second));
	}

	/** An https URL keeps its scheme; its fetch (nothing listens on port 1) fails and pauses it. */
	@Test
	public void httpsUrlKeepsItsScheme() throws Exception {
		start(false);
		String url = "https://127.0.0.1:1/s.bin";
		// Port 1 refuses the connection, so the task pauses with status 2, and its stored URL
		// still starts with https.
		assertEquals(url, awaitStatus(manager.postTask(url, "s", "S", null).getTaskId(), 2).getUrl());
	}

	/** Without a messenger, failed downloads are paused and give up their slots. */
	@Test
	public void failedTasksWithoutMessengerFreeTheirSlots() throws Exception {
		start(false);
		// Each missing URL fails and pauses before the next is posted. If paused tasks kept their
		// slots, good.bin would never reach status 4.
		for (int i = 0; i < 3; i++) awaitStatus(manager.postTask(base + "missing" + i, "m", "M", null).getTaskId(), 2);
		awaitStatus(manager.postTask(base + "good.bin", "g", "G", null).getTaskId(), 4);
		assertFileIsData("good.bin");
	}
}
