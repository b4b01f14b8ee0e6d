/*
 * Keeps a live Notification.Builder per task id, so later calls can change the progress, icon or
 * text and repost the same notification. show must come first: it stores the builder and URL that
 * setClickAction and notify read. Every other method returns early when no builder exists. The
 * task id, cast to int, serves as both the notification id and the PendingIntent request code, so
 * cancel and repeated updates reach the same entries.
 */
package com.downloader.sdk.plugin.base.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * One notification per task, with a progress bar. Tapping it broadcasts
 * "com.adsage.sdk.dlplugin.notification_nofinishclick_action" while it runs and
 * "com.adsage.sdk.dlplugin.notification_click_action" once it reaches 100, with the extras
 * "taskid" (long) and "taskurl". Calls for a task that has no notification do nothing.
 */
public class Notifier {
	private static final String CHANNEL = "downloads";
	private final Context context;
	private final NotificationManager manager;
	private final Map<Long, Notification.Builder> builders = new HashMap<Long, Notification.Builder>();
	private final Map<Long, String> urls = new HashMap<Long, String>();

	public Notifier(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O; low importance posts the progress without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	public synchronized void show(long taskId, int icon, String fileName, String title, String url) {
		// -1 selects the app's icon; an app icon of 0 falls back to the system download icon.
		if (icon == -1) {
			icon = context.getApplicationInfo().icon;
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
				.setContentTitle(title != null ? title : fileName).setContentText(fileName)
				.setProgress(100, 0, false).setOngoing(true);
		// Both maps are filled before setClickAction, which reads the builder and the URL for its
		// extras; a second show for the same id replaces them.
		builders.put(taskId, builder);
		urls.put(taskId, url);
		setClickAction(taskId, "com.adsage.sdk.dlplugin.notification_nofinishclick_action");
		notify(taskId);
	}

	/**
	 * progress is the bar position out of 100, percent the figure shown beside it.
	 */
	public synchronized void updateProgress(long taskId, int progress, int percent) {
		Notification.Builder builder = builders.get(taskId);
		if (builder == null) {
			return;
		}
		builder.setProgress(100, progress, false).setSubText(percent + "%");
		if (progress >= 100) {
			// At 100 the notification can be swiped away and disappears when tapped, and a tap now
			// sends the finished action.
			builder.setOngoing(false).setAutoCancel(true);
			setClickAction(taskId, "com.adsage.sdk.dlplugin.notification_click_action");
		}
		notify(taskId);
	}

	public synchronized void setIcon(long taskId, Drawable icon) {
		Notification.Builder builder = builders.get(taskId);
		if (builder == null || icon == null) {
			return;
		}
		// Drawables without an intrinsic size report -1, so each side is held to at least 1: a -1
		// × -1 icon becomes a 1 × 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		builder.setLargeIcon(bitmap);
		notify(taskId);
	}

	public synchronized void setStatusText(long taskId, String text) {
		Notification.Builder builder = builders.get(taskId);
		if (builder == null) {
			return;
		}
		builder.setContentText(text);
		notify(taskId);
	}

	public synchronized void cancel(long taskId) {
		builders.remove(taskId);
		urls.remove(taskId);
		// Later calls for this id find no builder and do nothing.
		manager.cancel((int) taskId);
	}

	private void setClickAction(long taskId, String action) {
		Intent intent = new Intent(action).setPackage(context.getPackageName())
				.putExtra("taskid", taskId).putExtra("taskurl", urls.get(taskId));
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent;
		// FLAG_IMMUTABLE is added from Android M.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		builders.get(taskId).setContentIntent(
				PendingIntent.getBroadcast(context, (int) taskId, intent, flags));
	}

	private void notify(long taskId) {
		manager.notify((int) taskId, builders.get(taskId).build());
	}
}
