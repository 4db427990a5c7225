/*
 * Starts GameActivity and runs a real RenderThread against a BitmapHolder. The first test checks
 * that a CrashReporter is installed, that a car spawns within a minute and moves, that more than
 * 10 frames are posted, and that known pixels of the background, pause icon and HUD appear. The
 * second test gives the thread the view's own holder, which yields no canvas, and checks that the
 * thread keeps running.
 */
package com.IxraRex.game.CrossRoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.RenderThread;
import com.IxraRex.game.basic.Sprite;
import com.solveno.support.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startDrawsTheBoardAndCarsDrive() throws Exception {
		GameActivity activity = Games.start();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
		assertTrue(activity.findViewById(R.id.score) instanceof LinearLayout);
		BitmapHolder holder = new BitmapHolder();
		RenderThread thread = Games.render(activity, holder);
		try {
			Sprite car = null;
			// Polls every 100 ms for up to 60 seconds, reading the vehicle list under the game's
			// lock while the render thread changes it.
			long until = System.currentTimeMillis() + 60000;
			while (car == null && System.currentTimeMillis() < until) {
				Thread.sleep(100);
				synchronized (activity.game) {
					if (!activity.game.vehicles.isEmpty())
						car = (Sprite) activity.game.vehicles.get(0);
				}
			}
			assertTrue("no car spawned", car != null);
			// Left plus bottom is one number that changes when the car moves along either axis.
			int x = car.getLeft() + car.getBottom();
			Thread.sleep(500);
			assertTrue("the car did not move", x != car.getLeft() + car.getBottom());
		} finally {
			// The thread is stopped before pixels are read, so the bitmap no longer changes under
			// the checks.
			thread.interrupt();
			thread.join();
		}
		assertTrue(holder.frames > 10);
		assertEquals(Color.rgb(90, 96, 104), holder.bitmap.getPixel(5, 470)); // background
		assertEquals(Color.rgb(20, 20, 20), holder.bitmap.getPixel(749, 14)); // pause icon
		assertEquals(Color.rgb(240, 240, 240), holder.bitmap.getPixel(20, 20)); // HUD label
	}

	@Test
	public void loopGoesOnWhileTheSurfaceHasNoCanvas() throws Exception {
		GameActivity activity = Games.start();
		// The host's own holder gives no canvas, as a surface that is not ready yet.
		RenderThread thread = new RenderThread(((BasicGameView) activity.findViewById(R.id.game_view)).getHolder(),
				activity.game);
		thread.start();
		Thread.sleep(500);
		assertTrue("the render thread died", thread.isAlive());
		thread.interrupt();
		thread.join();
	}
}
