package com.solveno.support;

import java.util.List;

/** Joins text pieces. */
public final class TextJoiner {

	/** Joins the items in order, with the separator between each two. */
	public static String join(String separator, List<String> items) {
		return String.join(separator, items);
	}
}
