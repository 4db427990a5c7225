/*
 * Checks that, once the game activity has started, an uncaught exception produces a mail intent
 * holding device details and the stack trace. The handler that was in place before still receives
 * the exception. If no mail app can take the intent, a toast says so and the earlier handler still
 * runs.
 */
package com.solveno.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.IxraRex.game.CrossRoad.GameActivity;
import com.IxraRex.game.CrossRoad.Games;
import com.IxraRex.game.CrossRoad.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	@Test
	public void uncaughtExceptionMailsAReportThenRunsThePreviousHandler() throws Exception {
		List<Throwable> passedOn = new CopyOnWriteArrayList<Throwable>();
		// This recorder is installed before the activity starts, so it becomes the earlier handler
		// that must still be called.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		GameActivity activity = Games.start();
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		// Joining waits until the handler has finished before the intent is read.
		thread.join();
		// The mail intent is started from the application, not from the activity.
		Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.title_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The header fields are joined by commas with no spaces and end in a newline, after which
		// the trace follows.
		assertTrue(text.startsWith("Device model: " + Build.MODEL + ",Firmware version: " + Build.VERSION.RELEASE
				+ ",Brand: " + Build.BRAND + ",App version:1.0\n"));
		assertTrue(text.contains("java.lang.IllegalStateException: boom"));
		assertEquals(1, passedOn.size());

		// With no mail app, a toast tells so, and the previous handler still runs.
		shadowOf(activity.getApplication()).checkActivities(true);
		// The handler is called directly so that the failing mail start happens on this thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		assertEquals(activity.getString(R.string.send_email_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(2, passedOn.size());
	}
}
