/*
 * Stand-in for the ad SDK's AdSize (no ad service is reached here): only the banner size that the
 * game asks for.
 */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
