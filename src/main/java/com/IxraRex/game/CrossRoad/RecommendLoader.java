/*
 * Picks a random page and, on about one call in three, fetches a plus-separated text record on a
 * background thread. The six fields and the icon decoded from the icon URL are stored in static
 * fields. isViewable starts true and is set false when the fetch does not start, when a download,
 * parse or icon step throws, or when the record names this app's own package. Nothing here sets it
 * back to true.
 */
package com.IxraRex.game.CrossRoad;

import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public final class RecommendLoader {
	private int pageNumber;
	public String packageName = "com.IxraRex.game.CrossRoad";
	public String responseText;
	private Random random = new Random();
	public static String recommendName;
	public static String remotePackage = "";
	public static String iconUrl;
	public static String bannerUrl;
	public static String detailUrl;
	public static String version ="1";
	public static Drawable icon;
	public static boolean isViewable = true;
	public final synchronized void startFetch(){
		// The page number is in the range 0 to 20.
		pageNumber = random.nextInt(21);
		int action = random.nextInt(3);
		// Only action 0 starts the thread. Other values fall through to mark the result not
		// viewable. A Thread can start only once, so a second start throws, is caught here, and
		// also clears isViewable.
		if(action == 0)
		try {
			fetchThread.start();
			return;
		} catch (Exception e) {}
		isViewable = false;
	}
	Thread fetchThread = new Thread(){
		
		@Override
		public final void run() {
			try {
				String url= "http://www.recommend.example/Recommendation/"+pageNumber+".txt";
				URL uurl = new URL(url);
				URLConnection ucon = uurl.openConnection();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(80);
				int current = 0;				
				// The response is read byte by byte into the growable buffer, then decoded as
				// UTF-8.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();
				responseText = EncodingUtils.getString(baf.toByteArray(), "UTF-8");	
			} catch (Exception e) {
				System.err.println(1);
				isViewable = false;
			}		
			try{
			responseText = responseText.trim();
			// The split is on a literal plus sign, so "a+b+c+d+e+1" gives six items. Fewer than
			// six parts throws here and is caught below.
			String[] items = responseText.split("\\+");
			recommendName = items[0];
	        remotePackage = items[1];
	        iconUrl = items[2];
	        bannerUrl = items[3];
	        detailUrl = items[4];
	        version = items[5];
			}catch(Exception e){
				System.err.println(2);
				isViewable = false; }			
			if (remotePackage.equals(packageName)){
				System.err.println(3);
	        	isViewable = false;}			
			try{
				 URL app_m = new  URL(iconUrl);
			     InputStream is = (InputStream)app_m.getContent();
			     icon = Drawable.createFromStream(is,"src name");
			     is.close();
			}catch(Exception e){
				System.err.println(4);
				isViewable = false;} 
			System.err.println("ISVIEW= "+ isViewable);
	}


};
}
