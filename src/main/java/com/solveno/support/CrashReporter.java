/*
 * Replaces the process-wide default uncaught-exception handler, at most once, with one that mails
 * the stack trace through BugMailer. It then hands the exception to the handler that was installed
 * before.
 */
package com.solveno.support;

import android.content.Context;

import com.IxraRex.game.CrossRoad.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * An installable crash reporter that opens an email client with a simple text
 * body.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	
	private Context context;
	private String reportTitle;
	private volatile static boolean installed;
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashReporter(Context context) {
		this.context = context;
		this.reportTitle = context.getString(R.string.title_bug_report);
		// Read before install replaces it, so the earlier handler can still run after the report.
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** Installs the crash reporter once. */
	public static synchronized void install(Context context) {
		if (!installed) {
			installed = true;
			CrashReporter exReporter = new CrashReporter(context);
			Thread.setDefaultUncaughtExceptionHandler(exReporter);
		}
	}

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
    	ByteArrayOutputStream result = new ByteArrayOutputStream();
    	ex.printStackTrace(new PrintStream(result));
        BugMailer.sendBugReport(context, reportTitle, result.toString());
        // Forwarding after the report keeps whatever the earlier handler does; when none was set,
        // only the report is sent.
        if (previousHandler != null) {
			 previousHandler.uncaughtException(t, ex);
		}
    }

}
