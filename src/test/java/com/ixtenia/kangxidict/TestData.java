/*
 * Shared test helpers. installDictionary puts the sample dictionary into HexCodec.kangxiDir. The
 * other helpers drive Robolectric's paused main looper, polling in real time so worker threads
 * started by the app can post results back before a condition is checked.
 */
package com.ixtenia.kangxidict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;

import java.io.File;

/** Test helpers: the sample dictionary on the device's storage, and waiting for worker threads. */
public class TestData {

	/** Leaves kangxi.dll alone in the dictionary folder, as an installed app has it. */
	public static void installDictionary() throws Exception {
		// mkdirs comes first so clearPath has a folder to empty. Unzipping the app's own asset
		// archive then gives the file an installed app has.
		new File(HexCodec.kangxiDir).mkdirs();
		FileUtil.clearPath(HexCodec.kangxiDir);
		FileUtil.unzip(new File("src/main/assets/kangxi.zip"), HexCodec.kangxiDir);
	}

	/** Runs the main looper until the condition holds, letting worker threads post to it. */
	public static void waitFor(Condition condition) throws Exception {
		// At most 500 rounds. Each round advances the looper clock 20 ms and sleeps 10 ms of real
		// time, so a failure is reported after at least 5 s of wall time.
		int i = 0;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.holds()) {
				return;
			}
			Thread.sleep(10);
		} while (++i < 500);
		throw new AssertionError("timed out");
	}

	/** Runs what the main looper has queued now. */
	public static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity that the given one starts, waiting for it. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		// getNextStartedActivity removes the intent it returns, so once found it is kept in the
		// array and never asked for again.
		final Intent[] next = new Intent[1];
		waitFor(new Condition() {
			public boolean holds() {
				if (next[0] == null) {
					next[0] = shadowOf(activity).getNextStartedActivity();
				}
				return next[0] != null;
			}
		});
		return next[0];
	}

	public interface Condition {
		boolean holds() throws Exception;
	}
}
