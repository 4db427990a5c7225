/*
 * Tests play through GameActivity. Touches go in through Games.touch, scaled to the view, and the
 * loop is mostly stepped on the test thread with Games.step, drawing into the holder's bitmap.
 * Where pausing is tested, a real RenderThread runs instead. The tests cover braking, pushing,
 * special vehicles, crashes and results, records and totals kept in PrefsStore and SessionTracker,
 * pausing, restarting, sound settings and the ad banner.
 */
package com.IxraRex.game.CrossRoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.IxraRex.game.basic.RenderThread;
import com.a.a.prefs.PrefsStore;
import com.a.a.prefs.SessionTracker;
import com.a.a.sprites.Car;
import com.a.a.sprites.Vehicle;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * One holder per test instance. Its bitmap is both the canvas that stepped updates draw on and
	 * the surface that a started RenderThread posts to, so pixel checks see either kind of
	 * drawing.
	 */
	private final BitmapHolder holder = new BitmapHolder();
	private final Canvas canvas = new Canvas(holder.bitmap);

	/**
	 * Colour of a drawable's top-left pixel, used to tell which image was drawn at a board point.
	 */
	private int color(GameActivity activity, int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	/** A car on eastbound lane 4, driven some way onto an otherwise empty board. */
	private Car eastbound(GameActivity activity) throws Exception {
		// Quieting empties the board and holds spawns, so this car is the only vehicle. Forty
		// steps move it away from the board's edge.
		Games.quiet(activity.game);
		Car car = new Car(activity.getResources(), activity.game, 4, 0);
		activity.game.vehicles.add(car);
		Games.step(activity.game, canvas, 40);
		return car;
	}

	@Test
	public void tapBrakesTheCarAndDrawsCircles() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		Car car = eastbound(activity);
		// The test takes 207 as lane 4's y. Down and up land at the same point, under
		// GameActivity's 10-unit limit, so this is a tap on the car's centre.
		Games.tap(activity, (car.getLeft() + car.getRight()) / 2, 207);
		Games.step(game, canvas, 1);
		assertEquals(0, car.getSpeed());
		assertTrue(Games.sounds(activity).wasResourcePlayed(R.raw.brakes));
		// The brake lasts a fixed number of updates: speed stays 0 for 199 updates after the tap
		// and is back to 4 on the 200th.
		Games.step(game, canvas, 198);
		assertEquals(0, car.getSpeed());
		Games.step(game, canvas, 1);
		assertEquals(4, car.getSpeed());

		// A tap far from the car brakes nothing but draws its circle; a moving finger leaves a
		// circle at each step.
		Games.tap(activity, 700, 400);
		Games.step(game, canvas, 1);
		int circles = game.effects.size();
		Games.tap(activity, 700, 400);
		Games.step(game, canvas, 1);
		assertEquals(circles + 1, game.effects.size());
		assertEquals(4, car.getSpeed());
		game.effects.clear();
		// Effects are cleared so the count starts at zero. A down and two moves, each followed by
		// one update, must give exactly three.
		Games.touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
		Games.step(game, canvas, 1);
		Games.touch(activity, MotionEvent.ACTION_MOVE, 150, 100);
		Games.step(game, canvas, 1);
		Games.touch(activity, MotionEvent.ACTION_MOVE, 200, 120);
		Games.step(game, canvas, 1);
		assertEquals(3, game.effects.size());
	}

	@Test
	public void swipeAlongTheLanePushesTheCar() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		Car car = eastbound(activity);
		int x = (car.getLeft() + car.getRight()) / 2;
		// Each swipe is longer than 10 units, so GameActivity treats it as a swipe and not a tap.
		// None of the three runs far enough along the lane in its direction, so none may push.
		Games.swipe(activity, x, 207, x, 207 + 200); // across the lane
		Games.step(game, canvas, 1);
		Games.swipe(activity, x, 207, x + 80, 207); // too short
		Games.step(game, canvas, 1);
		Games.swipe(activity, x, 207, x - 300, 207); // against the lane
		Games.step(game, canvas, 1);
		assertEquals(4, car.getSpeed());
		assertEquals(0, game.pushedCars);

		// The centre is read again because the car moved during the three steps.
		x = (car.getLeft() + car.getRight()) / 2;
		// A 350-unit swipe along the lane's direction, 10 units off level, pushes the car. Its
		// speed goes from 4 to 7, pushedCars counts it, the acceleration sound plays, and a 50 ms
		// vibration matches onCarPushed.
		Games.swipe(activity, x, 207, x + 350, 217);
		Games.step(game, canvas, 1);
		assertEquals(4 + 3, car.getSpeed());
		assertEquals(1, game.pushedCars);
		assertTrue(Games.sounds(activity).wasResourcePlayed(R.raw.ac_car));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void specialVehicleSoundsItsSirenAndScores() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		int updates = 0;
		// Cars are removed after each update, so only a vehicle of another class can stay and end
		// the loop. It must take more than 350 updates to appear, with 2000 as the cap.
		while (game.vehicles.isEmpty() && updates < 2000) {
			game.update();
			game.vehicles.removeIf(v -> v instanceof Car);
			game.draw(canvas);
			updates++;
		}
		assertTrue(updates > 350);
		Vehicle vehicle = (Vehicle) game.vehicles.get(0);
		// While it drives, no second special vehicle may spawn. Its siren is played with loop -1,
		// which SoundPool treats as looping until stopped.
		assertFalse(game.canSpawnSpecialVehicle);
		assertEquals(-1, Games.sounds(activity).getResourcePlaybacks(R.raw.alarm_police).get(0).loop);
		// Runs until the vehicle leaves the board. Passing it scores one point and one passed car,
		// with no push, and re-enables special spawns.
		for (int i = 0; i < 1000 && game.vehicles.contains(vehicle); i++) {
			game.update();
			game.vehicles.removeIf(v -> v instanceof Car);
			assertTrue(game.vehicles.size() <= 1); // one special vehicle at a time
			game.draw(canvas);
		}
		assertFalse(game.vehicles.contains(vehicle));
		assertTrue(game.canSpawnSpecialVehicle);
		assertEquals(1, game.score);
		assertEquals(1, game.passedCars);
		assertEquals(0, game.pushedCars);
		assertTrue(Games.sounds(activity).wasResourcePlayed(R.raw.add));
	}

	@Test
	public void crashEndsTheRoundWithCountdownAndResults() throws Exception {
		GameActivity activity = Games.start();
		CrossRoadGame game = activity.game;
		long passed = PrefsStore.getPassedAutomobile(activity);
		// Preset so the game-over handler adds a known amount to the stored total of passed cars.
		game.passedCars = 5;
		Games.crash(activity, canvas);
		assertTrue(Games.sounds(activity).wasResourcePlayed(R.raw.crash));
		// cellIndex holds the crash point, expected near the crossing. The crash image c_0 must be
		// drawn with its top-left corner 32 units up and left of that point.
		int x = game.cellIndex[0], y = game.cellIndex[1];
		assertTrue(x > 250 && x < 400 && y > 150 && y < 260);
		assertTrue(Games.drawn(game).contains("drawable/c_0 transformed by Matrix[pre=[], set={}, post=[translate "
				+ (x - 32) + ".0 " + (y - 32) + ".0]]"));
		// The round ends in stages. After 30 more updates the totals are saved but no results are
		// shown. After 40 more the results are up and the stored total has not grown again, so
		// game over was handled once.
		Games.step(game, canvas, 30);
		Games.idleMain();
		assertEquals(passed + 5, PrefsStore.getPassedAutomobile(activity));
		assertFalse(game.resultShown);
		Games.step(game, canvas, 40);
		Games.idleMain();
		assertEquals(passed + 5, PrefsStore.getPassedAutomobile(activity));
		assertTrue(game.resultShown);
		// Read from the surface bitmap that the last steps drew on.
		assertEquals(color(activity, R.drawable.over_0), holder.bitmap.getPixel(5, 5));
		assertEquals(color(activity, R.drawable.n_0), holder.bitmap.getPixel(390, 180)); // score 0
		assertEquals(color(activity, R.drawable.n_0), holder.bitmap.getPixel(390, 337)); // 0 seconds
	}

	@Test
	public void recordsAndTotalsAreKeptOnlyWhenBeaten() throws Exception {
		GameActivity activity = Games.start();
		// Baselines from the stored values, so the checks below compare by difference.
		long record = PrefsStore.getAlltimeRecord(activity), rounds = PrefsStore.getRoundTime(activity);
		long special = PrefsStore.getPassedSpecialCar(activity), fast = PrefsStore.getFastCars(activity);
		CrossRoadGame game = activity.game;
		// The score is 3 above the all-time record. After one step, sleeping the stored longest
		// round plus 2 seconds lets elapsedSeconds pass the stored round time, as the check below
		// requires.
		game.score = (int) record + 3;
		game.pushedCars = 2;
		Games.step(game, canvas, 1);
		Thread.sleep((rounds + 2) * 1000);
		Games.crash(activity, canvas);
		// One more update after the crash, then idling the looper, lets GameActivity's handler
		// save the records and totals from the messages the loop sent.
		Games.step(game, canvas, 1);
		Games.idleMain();
		assertEquals(record + 3, PrefsStore.getAlltimeRecord(activity));
		assertEquals(record + 3, SessionTracker.getTodayRecord());
		long longest = PrefsStore.getRoundTime(activity);
		assertTrue(longest > rounds && longest == game.elapsedSeconds);
		assertTrue(game.todayRecordBeaten && game.alltimeRecordBeaten && game.roundTimeBeaten);
		// On game over the handler adds score to the PassedSpecialCar total and pushedCars to the
		// FastCars total, so these grow by record + 3 and by 2.
		assertEquals(special + record + 3, PrefsStore.getPassedSpecialCar(activity));
		assertEquals(fast + 2, PrefsStore.getFastCars(activity));

		// The next round's HUD shows the all-time record; a lower score beats nothing.
		activity = Games.start();
		game = activity.game;
		// A new activity reads the stored record into alltimeRecord. A score of 1 and a much
		// shorter round must then beat nothing and leave every stored record as it was.
		assertEquals(record + 3, game.alltimeRecord);
		game.score = 1;
		Games.crash(activity, canvas);
		Games.step(game, canvas, 1);
		Games.idleMain();
		assertEquals(record + 3, PrefsStore.getAlltimeRecord(activity));
		assertEquals(record + 3, SessionTracker.getTodayRecord());
		assertEquals(longest, PrefsStore.getRoundTime(activity));
		assertFalse(game.todayRecordBeaten || game.alltimeRecordBeaten || game.roundTimeBeaten);
	}

	@Test
	public void pauseIconAndLeavingPauseTheLoop() throws Exception {
		// Keeps the controller so the test can drive onPause and onResume below.
		ActivityController<GameActivity> controller = Games.launch();
		GameActivity activity = controller.get();
		CrossRoadGame game = activity.game;
		// A real RenderThread runs here, since a pause is seen as frames stopping on the holder.
		RenderThread thread = Games.render(activity, holder);
		try {
			Thread.sleep(300);
			assertTrue(Games.music(activity).isPlaying());
			// 768,33 lies inside the pause icon's area, 748 to 788 by 13 to 53, as onTap checks
			// it.
			Games.tap(activity, 768, 33);
			assertTrue(game.isPaused());
			// Music stops only after the loop's pause message is handled on the main looper, so
			// the test waits for that message first.
			waitForPause(activity);
			assertFalse(Games.music(activity).isPlaying());
			// No frames may be posted during 300 ms of pause. A tap anywhere then resumes through
			// onTap's first branch, and frames and music return.
			int frames = holder.frames;
			Thread.sleep(300);
			assertEquals(frames, holder.frames);
			Games.tap(activity, 400, 400);
			Thread.sleep(300);
			assertTrue(holder.frames > frames);
			assertTrue(Games.music(activity).isPlaying());

			// Leaving the activity pauses the game through onPause, and onResume restarts both the
			// loop and its music.
			controller.pause();
			assertTrue(game.isPaused());
			waitForPause(activity);
			controller.resume();
			assertFalse(game.isPaused());
			assertTrue(Games.music(activity).isPlaying());
		} finally {
			thread.interrupt();
			thread.join();
		}
	}

	/**
	 * Polls up to 100 times, 20 ms apart, for the pause message, then runs it on the main looper
	 * so pauseMusic takes effect.
	 */
	private static void waitForPause(GameActivity activity) throws InterruptedException {
		for (int i = 0; i < 100 && !activity.gameHandler.hasMessages(R.id.msg_pasue); i++)
			Thread.sleep(20);
		assertTrue(activity.gameHandler.hasMessages(R.id.msg_pasue));
		Games.idleMain();
	}

	@Test
	public void tapOnTheResultsStartsANewRound() throws Exception {
		GameActivity activity = Games.start();
		// This tap comes while the countdown is still running, so it starts nothing. After 70 more
		// updates the results are shown, and a tap then starts a new GameActivity and finishes
		// this one.
		Games.crash(activity, canvas);
		Games.tap(activity, 400, 400);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Games.step(activity.game, canvas, 70);
		Games.tap(activity, 400, 400);
		assertEquals(GameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundPlaysOnlyWhenEnabled() throws Exception {
		GameActivity activity = Games.start();
		assertTrue(Games.music(activity).isPlaying());
		Games.crash(activity, canvas);
		assertTrue(Games.sounds(activity).wasResourcePlayed(R.raw.crash));
		// One update after the crash must stop the music.
		Games.step(activity.game, canvas, 1);
		assertFalse(Games.music(activity).isPlaying());

		// With sound off, the game has no SoundPlayer, yet braking, a crash and the results must
		// still work. The finally turns sound back on even if an assertion fails.
		PrefsStore.setSoundEnabled(activity, false);
		try {
			activity = Games.start();
			assertNull(Games.player(activity));
			Car car = eastbound(activity);
			Games.tap(activity, (car.getLeft() + car.getRight()) / 2, 207);
			Games.crash(activity, canvas);
			Games.step(activity.game, canvas, 70);
			Games.idleMain();
			assertTrue(activity.game.resultShown);
		} finally {
			PrefsStore.setSoundEnabled(activity, true);
		}
	}

	@Test
	public void adBannerSitsInTheScoreBar() {
		GameActivity activity = Games.start();
		// The banner is expected as the score bar's first child, with the word traffic in its
		// text.
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.score);
		AdView banner = (AdView) bar.getChildAt(0);
		assertTrue(banner.getText().toString().contains("traffic"));
	}
}
