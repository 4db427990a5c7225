package com.solveno.support;

import android.content.Context;
import android.graphics.Typeface;

/** Loads fonts shipped in the assets. */
public final class FontLoader {

	/** Loads the font at the given asset path, such as "fonts/name.ttf". */
	public static Typeface load(Context context, String path) {
		return Typeface.createFromAsset(context.getAssets(), path);
	}
}
