package com.IxraRex.game.CrossRoad;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.IxraRex.game.basic.RenderThread;
import com.a.a.sprites.Car;
import com.solveno.audio.SoundPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Test helpers: start the game's activity, run its loop and touch its board. */
public final class Games {

	static ActivityController<GameActivity> launch() {
		// The host plays no media until it is told it may.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	public static GameActivity start() {
		return launch().get();
	}

	/** The game's SoundPlayer (null with sound off). */
	static SoundPlayer player(GameActivity activity) throws Exception {
		Field field = CrossRoadGame.class.getDeclaredField("soundPlayer");
		field.setAccessible(true);
		return (SoundPlayer) field.get(activity.game);
	}

	static ShadowSoundPool sounds(GameActivity activity) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(player(activity)));
	}

	static MediaPlayer music(GameActivity activity) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("music");
		field.setAccessible(true);
		return (MediaPlayer) field.get(player(activity));
	}

	/** Holds every lane's spawn cooldown, so that only the test's own cars drive. */
	static void quiet(CrossRoadGame game) throws Exception {
		Field field = CrossRoadGame.class.getDeclaredField("cooldowns");
		field.setAccessible(true);
		Arrays.fill((int[]) field.get(game), 1000000);
		game.vehicles.clear();
	}

	/** Drives a car into the side of another at the crossing, until they crash. */
	static void crash(GameActivity activity, Canvas canvas) throws Exception {
		CrossRoadGame game = activity.game;
		quiet(game);
		game.vehicles.add(new Car(activity.getResources(), game, 4, 0));
		step(game, canvas, 20);
		game.vehicles.add(new Car(activity.getResources(), game, 0, 0));
		for (int i = 0; i < 300 && !game.crashed; i++)
			step(game, canvas, 1);
		assertTrue("no crash", game.crashed);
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

	/** What one draw of the game puts on a fresh board, as the host describes it. */
	static String drawn(CrossRoadGame game) {
		Bitmap board = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(board));
		return shadowOf(board).getDescription();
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
