/*
 * Stand-in for the ad SDK's AdRequest (no ad service is reached here): it keeps the keywords the
 * game adds.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
	final Set<String> keywords = new LinkedHashSet<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
