/*
 * Runs a round for the number of seconds in the seconds system property, 15 by default, and
 * samples the board once a second. Each second it lets the main looper deliver the messages the
 * loop sent. Then, holding the game's lock as GameActivity does, it prints score, totals and each
 * vehicle's lane, centre and speed. At the end it stops the render thread and prints the static
 * fields RecommendLoader filled.
 */
package com.IxraRex.game.CrossRoad;

import com.IxraRex.game.basic.RenderThread;
import com.IxraRex.game.basic.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts GameActivity and lets its RenderThread run on a Bitmap-backed surface, printing what the
 * board holds every second (README: mvn -q test -Dtest=PlayGame [-Dseconds=15]).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		GameActivity activity = Games.start();
		RenderThread thread = Games.render(activity, new BitmapHolder());
		CrossRoadGame game = activity.game;
		for (int s = 1; s <= Integer.getInteger("seconds", 15); s++) {
			Thread.sleep(1000);
			// Runs the main looper's queued messages, so GameActivity's handler acts on what the
			// loop sent during the second.
			Games.idleMain();
			StringBuilder board = new StringBuilder();
			synchronized (game) {
				for (Object o : game.vehicles) {
					Sprite v = (Sprite) o;
					board.append(String.format(" %s(lane %d at %d,%d speed %d)", o.getClass().getSimpleName(),
							v.getLane(), (v.getLeft() + v.getRight()) / 2, (v.getTop() + v.getBottom()) / 2, v.getSpeed()));
				}
				System.out.printf("%2ds score %d, passed %d, pushed %d%s:%s%n", s, game.score, game.passedCars,
						game.pushedCars, game.crashed ? ", crashed" : "", board);
			}
		}
		// Interrupt stops the loop, and join waits for the thread to end before the recommendation
		// is printed.
		thread.interrupt();
		thread.join();
		System.out.println("recommendation: " + RecommendLoader.recommendName + " " + RecommendLoader.remotePackage
				+ " " + RecommendLoader.version + " icon " + RecommendLoader.icon + " viewable " + RecommendLoader.isViewable);
	}
}
