/*
 * Keeps one process-wide manager that turns posted URLs into download tasks, stores them through
 * TaskStore and runs them from its own thread. postTask and restoreTasks feed addTask, which adds
 * a TaskHandle to records and puts the request on PendingQueue. The run loop takes the next
 * request once fewer than three are active, moves it into activeTasks and hands it to the
 * TaskQueue scheduler. Pausing swaps an active request for a fresh one in pendingTasks, resuming
 * requeues it, and finishTask drops it from activeTasks and records. activeTasks and pendingTasks
 * change only under this object's lock.
 */
package com.downloader.sdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.downloader.sdk.plugin.base.file.FileHelper;
import com.downloader.sdk.plugin.base.file.PathUtils;
import com.downloader.sdk.plugin.base.db.TaskStore;
import com.downloader.sdk.plugin.base.task.DownloadItem;
import com.downloader.sdk.plugin.base.task.DownloadRequest;
import com.downloader.sdk.plugin.base.task.TaskQueue;
import com.downloader.sdk.plugin.base.log.Logger;
import com.downloader.sdk.plugin.base.net.NetworkMonitor;
import com.downloader.sdk.plugin.base.net.NetworkUtils;
import com.downloader.sdk.plugin.base.notify.Notifier;

public class DownloadManager extends Thread {
	/**
	 * Created by the first getInstance call; startTask and postTask add tasks through it.
	 */
	private static DownloadManager instance;
	/**
	 * Set true in startManager before the thread starts; run loops while it holds.
	 */
	private Boolean running;
	private PendingQueue queue;
	/**
	 * Receives each request the run loop activates, keyed by its URL.
	 */
	private TaskQueue scheduler;

	/**
	 * Passed to every ManagedTask built by createRequest.
	 */
	private String saveDir;
	/**
	 * Its size is the concurrency figure: PendingQueue.takeNext waits while it holds 3, and
	 * postTask reports a full pool at 3.
	 */
	List<DownloadRequest> activeTasks;// 存放正在下载的任务
	/**
	 * Holds fresh requests built by pauseTask and queued requests moved by pauseAll; resumeTask
	 * moves them back onto queue.
	 */
	private List<DownloadRequest> pendingTasks;// 存放的是暂停的任务
	Context context;
	Notifier notifier;
	DownloadMessenger messenger;
	/**
	 * One handle per added task, removed only in finishTask; findRecord matches entries by id or
	 * URL.
	 */
	private ArrayList<TaskHandle> records;
	private final String tag = "DownloadManager";
	/**
	 * Segment settings by task id, filled by addTask and read lazily by ManagedTask.onProgress.
	 */
	HashMap<Long, SegmentConfig> segmentConfigs;
	TaskStore taskStore;
	/**
	 * Static, so a later manager reuses the same receiver instead of building another.
	 */
	private static BroadcastReceiver receiver;

	/**
	 * restoreTasks must stay last, because it calls addTask, which needs records, queue and
	 * segmentConfigs to exist already.
	 */
	private DownloadManager(Context context, String saveDir) {
		super();
		running = false;
		this.saveDir = "";
		this.saveDir = saveDir;
		// Keeps the application context, which lives as long as the process, since the manager is
		// a process-wide singleton.
		this.context = context.getApplicationContext();
		taskStore = TaskStore.getInstance(this.context);
		NetworkMonitor.init(this.context);
		NetworkMonitor.addListener(new NetworkStateListener(this));
		if (receiver == null) {
			receiver = new DownloadReceiver(this);
		}
		this.registerClickReceiver(receiver);
		queue = new PendingQueue(this);
		activeTasks = new ArrayList<DownloadRequest>();
		pendingTasks = new ArrayList<DownloadRequest>();
		records = new ArrayList<TaskHandle>();
		segmentConfigs = new HashMap<Long, SegmentConfig>();
		notifier = new Notifier(this.context);
		scheduler = new TaskQueue();
		if (!PathUtils.isEmpty(saveDir)) {
			File file = new File(saveDir);
			if (!file.exists()) {
				// mkdir creates only the last path segment, so the parent directory must already
				// exist.
				file.mkdir();
			}
		}

		// Runs before restoreTasks, so tasks are restored from the store as it stands after any
		// cleanup.
		cleanupExpiredTasks();
		restoreTasks();// 恢复task

	}

	/**
	 * The context matters only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context,
					DownloadConfig.downloadDir);
		}
		return instance;
	}

	final void updateTask(long taskid, int status, String savePath,
			String mimeType, String fileName) {
		taskStore.updateTask(taskid, null, fileName, null, status, -1,
				savePath, mimeType);
	}

	/**
	 * Restarts a task that already has a store row: writes status 0, parses the optional segment
	 * settings and adds it under its stored id.
	 */
	private void startTask(String encodeUrl, JSONObject extraConfig,
			TaskInfo tinfo) {
		long taskid = tinfo.getTaskId();
		updateTask(taskid, 0, null, null, null);
		SegmentConfig config = null;
		if (extraConfig != null) {
			config = SegmentConfig.fromJson(extraConfig);
		}
		instance.addTask(taskid, encodeUrl, config);
		tinfo.setTaskId(taskid).setStatus(0);
	}

	/**
	 * Returns false only when FileHelper.getFileInfo throws for the stored save path; a null task
	 * counts as readable.
	 */
	private boolean isTaskFileReadable(TaskInfo task) {
		try {
			if (task != null) {
				FileHelper.getFileInfo(context, task.getSavePath());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pause uses this to replace a running request with a new one on the same id and URL rather
	 * than reuse it.
	 */
	private DownloadRequest createRequest(long taskId, String url)
			throws MalformedURLException {
		return new ManagedTask(this, taskId, url, saveDir,
				PathUtils.getFileName(url));
	}

	private static String encodeUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		try {
			url = URLEncoder.encode(url, "utf-8");
			// URLEncoder writes a space as + and a literal + as %2B, so only real spaces become
			// %20.
			url = url.replaceAll("\\+", "%20");
			url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Marks the item paused, moves a fresh request for the same id and URL into pendingTasks, and
	 * writes status 2 to the record and the store. The fresh request, not the paused one, is what
	 * resumeTask later queues.
	 */
	private synchronized void pauseTask(DownloadRequest task) {
		DownloadItem t = (DownloadItem) task;
		if (task != null) {
			long tid = t.getTaskId();
			String url = t.getUrl();
			t.setPaused(true);
			try {
				activeTasks.remove(task);
				task = createRequest(tid, url);
				pendingTasks.add(task);
				findRecord(tid, url).setStatus(2);
				updateTask(tid, 2, null, null, null);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Linear search for the first handle whose id or URL matches; null when none does.
	 */
	private TaskHandle findRecord(long tid, String url) {
		for (int i = 0; i < records.size(); i++) {
			TaskHandle item = records.get(i);
			if (item.getTaskId() == tid || item.getUrl().equals(url)) {
				return item;
			}
		}
		return null;
	}

	public TaskInfo getTask(long taskId) {
		TaskInfo task = taskStore.getTask(taskId);
		if (task == null) {
			return null;
		}
		return task;
	}

	/**
	 * Entry point for a download. The URL is normalized first, so the same address maps to the
	 * same record and store row. A live record returns its status and resumes the URL when the
	 * network is up; the returned TaskInfo then keeps id -1. A stored row either reuses a
	 * finished, readable file or restarts under the stored id. Otherwise a new row and task are
	 * created.
	 */
	public synchronized TaskInfo postTask(String url, String fileName,
			String title, JSONObject extraConfig) {
		Logger.log(
				tag,
				"postTask::" + url + "|" + fileName + "|" + title + "|"
						+ extraConfig);
		url = encodeUrl(url);
		TaskInfo tinfo = new TaskInfo(url, fileName);
		// Passes 0 as the id and relies on the URL match.
		TaskHandle record = findRecord(0, url);
		if (record != null) {
			tinfo.setStatus(record.getStatus());
			if (NetworkUtils.isNetworkAvailable(context)) {
				resumeTaskByUrl(url);
			}
		} else {
			tinfo = taskStore.getTaskByUrl(url);// 查询数据库中是否有该记录

			if (tinfo != null) {
				if (tinfo != null) {
					// Status 4 is what finishTask writes. The file is reused only if it exists
					// under downloadDir and its stored save path can be read; otherwise any
					// leftover file is deleted and the task restarts.
					if (tinfo.getStatus() == 4) {
						boolean isSuccess = isTaskFileReadable(tinfo);
						File file = new File(DownloadConfig.downloadDir
								+ tinfo.getFileName());
						if (file.exists() && isSuccess) {
							tinfo.setSavePath(DownloadConfig.downloadDir
									+ tinfo.getFileName());
						} else {
							file = new File(DownloadConfig.downloadDir
									+ tinfo.getFileName());
							if (file.exists()) {
								file.delete();
							}
							startTask(url, extraConfig, tinfo);
						}
					} else {
						// startTask then sets status 0 on this same object, so the caller sees 0
						// with the save path filled.
						tinfo.setStatus(5).setSavePath(
								DownloadConfig.downloadDir + tinfo.getFileName());
						startTask(url, extraConfig, tinfo);
					}
				}
			} else {
				tinfo = new TaskInfo(url, fileName);
				// Stores both the URL-derived name and the caller's file name, plus the extra
				// config as a JSON string or null.
				long tid = taskStore.addTask(PathUtils.getFileName(url), fileName,
						url, title, extraConfig != null ? extraConfig.toString()
								: null);
				Logger.log(tag, "new taskid=" + tid);
				SegmentConfig config = null;
				if (extraConfig != null) {
					config = SegmentConfig.fromJson(extraConfig);
				}
				instance.addTask(tid, url, config);
				tinfo.setTaskId(tid).setStatus(0);
			}
		}
		// Three or more active downloads means the new task has to wait, and the messenger is told
		// there is no idle slot.
		if (activeTasks.size() >= 3 && messenger != null) {
			messenger.sendThreadPoolNoIdleMessage();
		}
		return tinfo;
	}

	/**
	 * running is set before start(), so the loop does not exit at once; Thread.start throws on a
	 * second call, which is why addTask checks isAlive first.
	 */
	public void startManager() {
		this.running = true;
		start();
		if (messenger != null) {
			messenger.sendStartManagerMessage();
		}
	}

	public void onNotificationClick(long taskid, String url) {
		if (messenger != null) {
			messenger.sendClickNotificationMessage(taskid, url);
		}
	}

	/**
	 * Rejects the task when records already hold 100 entries, sending failure code 4, or when the
	 * URL is empty or already active or queued. Duplicates are detected by URL only; taskId is not
	 * compared. Otherwise it records the task with status 0, queues it and starts the thread if
	 * needed.
	 */
	public void addTask(long taskId, String url, SegmentConfig config) {
		if (getTaskCount() >= 100) {
			if (messenger != null) {
				messenger.sendFailureMessage(taskId, url, 4);
				// 任务列表已满
				Logger.log(tag, "任务列表已满");
			}
			return;
		} else if (TextUtils.isEmpty(url)
				|| isTaskQueued(taskId, url) == true) {
			Logger.log(tag, "任务中存在这个任务,或者任务不满足要求");
			return;
		}
		try {
			DownloadRequest task = createRequest(taskId, url);
			DownloadItem t = (DownloadItem) task;
			long tid = t.getTaskId();
			String turl = t.getUrl();
			if (messenger != null) {
				messenger.sendAddMessage(tid, turl, false);
			}

			// Paused tasks keep their handle, so they still count toward the 100 limit until
			// finishTask removes it.
			records.add(new TaskHandle(tid, turl).setStatus(0));
			if (config != null) {
				segmentConfigs.put(tid, config);
			}
			// Queued last, so the worker always finds the record and the segment config.
			queue.enqueue(task);
			if (!this.isAlive()) {
				this.startManager();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listens for the two notification click actions. From API 33 the flagged overload is used,
	 * and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
	 */
	public void registerClickReceiver(BroadcastReceiver receiver) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.adsage.sdk.dlplugin.notification_click_action");
		intentFilter.addAction("com.adsage.sdk.dlplugin.notification_nofinishclick_action");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.getApplicationContext().registerReceiver(receiver,
					intentFilter, Context.RECEIVER_NOT_EXPORTED);// 动态注册
		} else {
			context.getApplicationContext().registerReceiver(receiver,
					intentFilter);// 动态注册
		}
	}

	public void setMessenger(DownloadMessenger messenger) {
		this.messenger = messenger;
	}

	/**
	 * Status 1 is written as soon as the request is requeued, before the worker has actually taken
	 * it.
	 */
	public synchronized void resumeTask(DownloadRequest task) {
		if (task != null) {
			pendingTasks.remove(task);
			queue.enqueue(task);
			DownloadItem t = (DownloadItem) task;
			findRecord(t.getTaskId(), t.getUrl()).setStatus(1);
			updateTask(t.getTaskId(), 1, null, null, null);
		}
	}

	/**
	 * Resumes only the first pending request with this URL; does nothing when none matches.
	 */
	public synchronized void resumeTaskByUrl(String url) {
		for (int i = 0; i < pendingTasks.size(); i++) {
			DownloadItem item = (DownloadItem) pendingTasks.get(i);
			if (item != null && item.getUrl().equals(url)) {
				resumeTask(item);
				break;
			}
		}
	}

	/**
	 * Only turns the flag on; false leaves it unchanged. DownloadReceiver checks it before pausing
	 * or resuming from a notification.
	 */
	public void enableResume(boolean isEnabled) {
		if (isEnabled)
			DownloadConfig.resumeEnabled = true;
	}

	/**
	 * Compares the current time with the store's last clean time in milliseconds.
	 */
	public void cleanupExpiredTasks() {
		long lastCleanupTime = taskStore.getLastCleanTime();
		long now = System.currentTimeMillis();
		// 一天的毫秒为86400000
		// 86400000 * 14daysFromLastCleanTime
		if (now - lastCleanupTime >= TaskStore.EXPIRY) {// 14天
			taskStore.cleanup();
		}
	}

	/**
	 * Acts only on active items; a request still waiting in the queue is not paused.
	 */
	public synchronized void pauseTaskById(long taskId) {
		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadItem item = (DownloadItem) activeTasks.get(i);
			if (item != null && item.getTaskId() == taskId) {
				pauseTask(item);
			}
		}
	}

	/**
	 * Unlike the constructor, this stores the given context as is; release later unregisters
	 * through it.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Acts only on a task that is still in activeTasks; the finish message needs a messenger.
	 * fileInfos is read as [0] mime type, [1] icon Drawable, [2] file name. The file name is
	 * filled only when the store has no mime type.
	 */
	public synchronized void finishTask(DownloadRequest task) {
		long taskid = -1;
		String turl = null;
		String saveFile = null;
		try {
			// A request that pause already removed from activeTasks is ignored, so a completion
			// arriving after a pause changes nothing.
			if (activeTasks.contains(task)) {
				activeTasks.remove(task);
				{
					DownloadItem t = (DownloadItem) task;
					taskid = t.getTaskId();
					turl = t.getUrl();
					// Dropping the handle frees one slot of the 100-task limit.
					for (int i = 0; i < records.size(); i++) {
						TaskHandle item = records.get(i);
						if (item.getTaskId() == taskid
								|| item.getUrl().equals(turl)) {
							records.remove(i);
							break;
						}
					}
					// The path is rebuilt from downloadDir and the URL's file name.
					saveFile = DownloadConfig.downloadDir
							+ PathUtils.getFileName(turl);
					TaskInfo tinfo = this.taskStore.getTask(taskid);
					String mimeType = tinfo.getMimeType();
					String fileName = null;
					Object[] fileInfos = FileHelper.getFileInfo(context,
							saveFile);
					if (TextUtils.isEmpty(mimeType)) {
						mimeType = fileInfos != null ? (String) fileInfos[0]
								: null;
						fileName = fileInfos != null ? (String) fileInfos[2]
								: null;
					}
					// Status 4 is what postTask later checks before reusing the file.
					updateTask(taskid, 4, saveFile, mimeType,
							fileName);
					if (messenger != null)
						messenger.sendFinishMessage(taskid, turl);
					// Forces 100 percent, since onProgress refreshes the notification only every
					// tenth call.
					notifier.updateProgress(taskid, 100, 100);
					notifier.setIcon(taskid,
							fileInfos != null ? (Drawable) fileInfos[1] : null);
				}
			}
		} catch (Exception e) {
			// Without an id, a URL or a messenger, nothing is reported or cleaned up.
			if (taskid == -1 || turl == null || messenger == null) {
				return;
			}
			// Reports failure code 1 and marks the notification; the store row and saved file are
			// removed only while the URL is still in the store.
			notifier.updateProgress(taskid, 100, 100);
			messenger.sendFailureMessage(taskid, turl, 1);
			notifier.setStatusText(taskid, "文件损坏");
			TaskInfo tmpinfo = this.taskStore.getTaskByUrl(turl);
			if (tmpinfo != null && !TextUtils.isEmpty(saveFile)) {
				taskStore.removeTask(taskid);
				File localfile = new File(saveFile);
				if (localfile.exists()) {// 清空无效文件
					localfile.delete();
				}
			}
			notifier.cancel(taskid);
		}
	}

	/**
	 * An unknown URL leaves notifications untouched.
	 */
	public void cancelNotification(String url) {
		TaskInfo tmpinfo = this.taskStore.getTaskByUrl(url);
		if (tmpinfo != null) {
			notifier.cancel(tmpinfo.getTaskId());
		}
	}

	/**
	 * Only turns the flag on; NetworkStateListener shows toasts only while it is set.
	 */
	public void enableToast(boolean isEnabled) {
		if (isEnabled)
			DownloadConfig.toastEnabled = true;
	}

	/**
	 * True when any active or queued request has this URL; taskId is not used. Any exception
	 * during the scan is logged and the result found so far is returned.
	 */
	public boolean isTaskQueued(long taskId, String url) {
		boolean result = false;
		try {
			if (activeTasks != null && activeTasks.size() > 0) {
				for (int i = 0; i < activeTasks.size(); i++) {
					result |= ((DownloadItem) activeTasks.get(i)).getUrl()
							.equals(url);
				}
			}

			if (queue != null && queue.getSize() > 0) {
				for (int i = 0; i < queue.getSize(); i++) {
					result |= ((DownloadItem) queue.getTaskAt(i)).getUrl()
							.equals(url);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Re-adds each stored row under its own id, with segment settings parsed from its request key;
	 * addTask's limit and URL checks still apply.
	 */
	public void restoreTasks() {
		List<TaskInfo> uncomplete = taskStore.getAll();
		if (uncomplete != null && uncomplete.size() > 0) {
			for (int i = 0; i < uncomplete.size(); i++) {
				TaskInfo tinfo = uncomplete.get(i);
				SegmentConfig segmentconfig = SegmentConfig
						.parseSegment(tinfo.getRequestKey());
				addTask(tinfo.getTaskId(), tinfo.getUrl(),
						segmentconfig);
			}
		}
	}

	/**
	 * Includes paused tasks; this is the figure addTask compares to 100.
	 */
	public int getTaskCount() {
		return records.size();
	}

	/**
	 * Empties the queue into pendingTasks in order, then pauses each active request, iterating a
	 * copy because pauseTask removes from activeTasks.
	 */
	public synchronized void pauseAll() {
		int queued = queue.getSize();
		for (int i = 0; i < queued; i++) {
			// Index 0 every pass, since each removal shifts the next request to the head.
			DownloadRequest task = queue.getTaskAt(0);
			queue.remove(task);
			pendingTasks.add(task);
		}
		for (DownloadRequest task : new ArrayList<DownloadRequest>(activeTasks)) {
			if (task != null) {
				pauseTask(task);
			}
		}

	}

	/**
	 * Iterates a copy because resumeTask removes from pendingTasks.
	 */
	public synchronized void resumeAllPaused() {
		if (pendingTasks.size() == 0) {
			return;
		}
		for (DownloadRequest task : new ArrayList<DownloadRequest>(pendingTasks)) {
			resumeTask(task);
		}
	}

	/**
	 * Any exception, such as unregistering a receiver that is not registered, is only logged.
	 */
	public void release() {
		try {
			NetworkMonitor.release(context);
			if (receiver != null && context != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		while (running) {
			DownloadItem task = (DownloadItem) queue.takeNext();
			if (task != null) {
				// Under the manager's lock, like every other change to these lists.
				synchronized (this) {
					activeTasks.add(task);
					findRecord(task.getTaskId(), task.getUrl()).setStatus(1);
					task.setPaused(false);
					scheduler.add(task.getUrl(), task);
				}
			}
		}
	}

}
