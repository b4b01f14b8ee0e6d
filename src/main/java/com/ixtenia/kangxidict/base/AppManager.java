/*
 * Process-wide registry of activities: callers add and remove them, and exitApp finishes every one
 * still listed and then empties the list.
 */
package com.ixtenia.kangxidict.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so that leaving the app can finish them all.
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Ends the application: every open activity finishes. */
	public void exitApp(Context context) {
		// Loops over a copy, so the list may change while activities finish without breaking the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
