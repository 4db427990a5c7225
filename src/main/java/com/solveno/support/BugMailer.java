package com.solveno.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.IxraRex.game.CrossRoad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple bug mailer that opens an email application.
 */
public final class BugMailer {

	/** Resolves application version string. */
	private static String getAppVersion(Context context) {
		// Kept as the result when the package lookup fails.
		String version = "1.0";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore this exception and keep the default version.
		}
		return version;
	}

	/** Sends bug report using an email app. */
	public static void sendBugReport(Context context, String title, String message) {

		// Building information about device and android.
		List<String> infos = new ArrayList<String>(10); 
		infos.add("Device model: " + Build.MODEL);
		infos.add("Firmware version: " + Build.VERSION.RELEASE);
	    infos.add("Brand: " + Build.BRAND);
	    infos.add("App version:" + getAppVersion(context));
		String sysinfo = TextJoiner.join(",", infos).toString();

		// Create intent to send message.
		Uri uri = Uri.parse("mailto:" + "bug-report@mail.example");
	    Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
	    // Needed because the context may not be an activity, for example when called from the
	    // crash handler.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra(Intent.EXTRA_SUBJECT, title);
	    // Device information always leads the body; a null message yields the device information
	    // alone.
	    if (message != null)
	    	message = sysinfo + '\n' + message;
	    else
	    	message = sysinfo;
		intent.putExtra(Intent.EXTRA_TEXT, message);
		
		try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.send_email_failed, 
            		Toast.LENGTH_SHORT).show();
        }
	}

}
