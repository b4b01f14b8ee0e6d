/*
 * Only the latest caller is kept, since each call overwrites it.
 */
package com.feedback;

import android.app.Activity;

/**
 * Stand-in for the feedback SDK: there is no feedback service here, so opening feedback only
 * records the activity that asked for it.
 */
public class FeedbackAgent {
	public static Activity lastCaller;

	public static void openFeedback(Activity activity) {
		lastCaller = activity;
	}
}
