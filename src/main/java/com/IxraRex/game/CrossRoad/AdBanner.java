/*
 * Builds a banner ad view, adds it to the activity's score layout, and loads it using one request
 * object kept in a field, so keywords are added to that same request on every call to show.
 */
package com.IxraRex.game.CrossRoad;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdBanner {
	AdRequest ar = new AdRequest();
	public final void show(Activity activity){
		AdView av = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.score);
		linearLayout.addView(av);
		ar.addKeyword("Android game traffic car road cross 游戏  child 团购 打折");
		av.loadAd(ar);		
	}
}
