package com.IxraRex.game.basic;

import android.graphics.Canvas;

/**
 * Anything the game updates and draws. Vehicles also give their box, speed and lane; the other
 * sprites keep the defaults.
 */
public interface Sprite {

	void update();

	void draw(Canvas canvas);

	default int getType() {
		return 0;
	}

	default int getLayer() {
		return 0;
	}

	default int getWidth() {
		return 0;
	}

	default int getHeight() {
		return 0;
	}

	default int getOrder() {
		return 0;
	}

	default int getPriority() {
		return 0;
	}

	default int getLeft() {
		return 0;
	}

	default int getTop() {
		return 0;
	}

	default int getRight() {
		return 0;
	}

	default int getBottom() {
		return 0;
	}

	default int getSpeed() {
		return 0;
	}

	/** The lane, 0 to 7, under the name Vehicle gives it. */
	default int getDirection() {
		return 0;
	}

	/** The lane, 0 to 7, under the name Car gives it. */
	default int getLane() {
		return 0;
	}
}
