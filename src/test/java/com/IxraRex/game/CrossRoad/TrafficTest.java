package com.IxraRex.game.CrossRoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import com.IxraRex.game.basic.Sprite;
import com.a.a.sprites.Car;

import java.util.Arrays;
import java.util.List;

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
		for (int i = 0; i < 3000 && game.vehicles.isEmpty(); i++)
			Games.step(game, canvas, 1);
		Sprite spawned = (Sprite) game.vehicles.get(0);
		assertTrue(spawned.getLane() >= 0 && spawned.getLane() < 8);
		Games.step(game, canvas, 1);
		game.vehicles.clear();

		// A motorbike (speed 2) on the eastbound lane 4, then a car (speed 4) behind it.
		Car slow = new Car(activity.getResources(), game, 4, 4);
		game.vehicles.add(slow);
		keepOnly(game, canvas, 30, Arrays.asList(slow));
		Car fast = new Car(activity.getResources(), game, 4, 0);
		game.vehicles.add(fast);
		List<Car> both = Arrays.asList(slow, fast);
		keepOnly(game, canvas, 60, both);
		assertEquals(2, fast.getSpeed());
		assertTrue(fast.getRight() < slow.getLeft());
		assertFalse(game.levelCleared);

		for (int i = 0; i < 600 && !game.vehicles.isEmpty(); i++)
			keepOnly(game, canvas, 1, both);
		assertTrue(game.vehicles.isEmpty());
		assertFalse(game.levelCleared);
		assertEquals(2, game.bonus);
	}

	/** Steps the game, removing the cars that spawn at random. */
	static void keepOnly(CrossRoadGame game, Canvas canvas, int n, List<?> cars) throws Exception {
		for (int i = 0; i < n; i++) {
			game.update();
			game.vehicles.retainAll(cars);
			game.draw(canvas);
		}
	}
}
