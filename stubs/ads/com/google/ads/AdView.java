/*
 * Stand-in for the ad SDK's banner view. No ad service is reached: the banner keeps its size and,
 * once an ad is loaded, shows the request's keywords as its text.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	public void loadAd(AdRequest request) {
		setText(String.join(" ", request.keywords));
	}
}
