package com.solveno.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Provide helper methods for launching other activities.
 */
public final class ActivityLauncher {
	
	/** Binds {@link View.OnClickListener} for launching activity when clicked. */
	public static void bindLaunchOnClick(final Activity activity, int id, 
			final Class activityClass) {
		// The id must exist in the activity's current layout, so call this after the content view
		// is set.
		activity.findViewById(id).setOnClickListener(
				new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				launchActivity(activity, activityClass);
			}
		});
	}
	
	/** Launches activity immediately. */
	public static void launchActivity(Context context, Class activityClass) {
		// The activity class must be declared in the manifest or startActivity throws.
		context.startActivity(new Intent(context, activityClass));
	}

}
