/*
 * Decodes drawable resources once and keeps them in a static map keyed by resource id for the life
 * of the process. loadFrame adds an array cache, owned by the caller, on top of that map.
 */
package com.IxraRex.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public final class BitmapCache {
	private static HashMap cache = new HashMap();

	public static Bitmap loadBitmap(Resources resources, int id) {

		Bitmap bitmap = (Bitmap) cache.get(Integer.valueOf(id));

		if (bitmap == null) {

			bitmap = BitmapFactory.decodeResource(resources, id);

			cache.put(Integer.valueOf(id), bitmap);

		}

		return bitmap;

	}

	public static Bitmap loadFrame(Resources resources, Bitmap bitmap[],
			int ids[], int frame) {

		// Frames past the end are clamped to the last one, so frame 7 with 4 entries reads index
		// 3. ids must be at least as long as bitmap.
		if (frame >= bitmap.length)
			frame = bitmap.length - 1;

		Bitmap bitmap1 = bitmap[frame];

		if (bitmap1 == null) {

			bitmap1 = loadBitmap(resources, ids[frame]);

			bitmap[frame] = bitmap1;

		}

		return bitmap1;

	}
}
