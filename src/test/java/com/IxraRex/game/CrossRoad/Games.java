package com.IxraRex.game.CrossRoad;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.IxraRex.game.basic.RenderThread;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helpers: start the game's activity, run its loop and touch its board. */
final class Games {

	static GameActivity start() {
		// The host plays no media until it is told it may.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Runs the game's RenderThread on a Bitmap-backed surface, as the view's surface would. */
	static RenderThread render(GameActivity activity, BitmapHolder holder) {
		RenderThread thread = new RenderThread(holder, activity.game);
		thread.setSize(800, 480);
		thread.start();
		return thread;
	}

	/** Does what RenderThread does n times, on this thread. */
	static void step(CrossRoadGame game, Canvas canvas, int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			game.update();
			game.draw(canvas);
		}
	}

	/** Sends a touch at a board point, scaled to the view as a finger on the screen would be. */
	static void touch(GameActivity activity, int action, float x, float y) {
		android.view.View view = activity.findViewById(R.id.game_view);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * view.getWidth() / 800f, y * view.getHeight() / 480f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(GameActivity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void swipe(GameActivity activity, float x1, float y1, float x2, float y2) {
		touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
		touch(activity, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(activity, MotionEvent.ACTION_UP, x2, y2);
	}

	static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
