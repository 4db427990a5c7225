package com.IxraRex.game.basic;

import android.graphics.Canvas;

/** The game as RenderThread drives it: one update, then one draw, about 20 times a second. */
public interface GameLoop {

	boolean update() throws InterruptedException;

	void draw(Canvas canvas);

	/** Whether a surface of this size must be scaled to the game's own board. */
	boolean needsScale(int width, int height);
}
