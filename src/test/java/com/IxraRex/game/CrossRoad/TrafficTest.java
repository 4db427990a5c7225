/*
 * Steps the game on the test thread to check traffic. A random spawn must land in one of the eight
 * lanes. A faster car behind a slower one in the same lane must slow to its speed without
 * crashing, and both must leave and count as passed. The game's recorded average speed must fall
 * within a range set by the update rate.
 */
package com.IxraRex.game.CrossRoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import com.IxraRex.game.basic.Sprite;
import com.a.a.sprites.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	@Test
	public void carsSpawnQueueBehindSlowerOnesAndLeave() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		Canvas canvas = new Canvas(new BitmapHolder().bitmap);
		// Up to 3000 updates wait for the first spawn; quiet then removes it and holds further
		// spawns.
		for (int i = 0; i < 3000 && game.vehicles.isEmpty(); i++)
			Games.step(game, canvas, 1);
		Sprite spawned = (Sprite) game.vehicles.get(0);
		assertTrue(spawned.getLane() >= 0 && spawned.getLane() < 8);
		Games.quiet(game);

		// A motorbike (speed 2) on the eastbound lane 4, then a car (speed 4) behind it.
		Car slow = new Car(activity.getResources(), game, 4, 4);
		game.vehicles.add(slow);
		Games.step(game, canvas, 30);
		Car fast = new Car(activity.getResources(), game, 4, 0);
		game.vehicles.add(fast);
		// After 60 updates the car has caught up, matches the motorbike's speed of 2 and stays
		// behind it.
		Games.step(game, canvas, 60);
		assertEquals(2, fast.getSpeed());
		assertTrue(fast.getRight() < slow.getLeft());
		assertFalse(game.crashed);

		// Both must drive off within 600 updates, which counts them as two passed cars.
		for (int i = 0; i < 600 && !game.vehicles.isEmpty(); i++)
			Games.step(game, canvas, 1);
		assertTrue(game.vehicles.isEmpty());
		assertFalse(game.crashed);
		assertEquals(2, game.passedCars);
	}

	@Test
	public void eastboundCarsCountTowardsTheSpeedScore() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		Canvas canvas = new Canvas(new BitmapHolder().bitmap);
		Games.quiet(game);
		game.vehicles.add(new Car(activity.getResources(), game, 4, 0));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			Games.step(game, canvas, 1);
		}
		// A car of speed 4 moves 4 px an update, here an update every 10 ms or a little more.
		float pixelsPerMillisecond = game.speedSum / game.speedSamples;
		assertTrue(pixelsPerMillisecond > 0.1f && pixelsPerMillisecond < 0.5f);
	}
}
