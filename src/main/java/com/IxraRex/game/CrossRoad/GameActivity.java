package com.IxraRex.game.CrossRoad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.IxraRex.game.basic.BasicGameView;
import com.a.a.prefs.PrefsStore;
import com.a.a.prefs.SessionTracker;
import com.solveno.support.ActivityLauncher;

/**
 * The game's screen: starts a round, turns touches into the game's board points and keeps the
 * records when the round ends.
 */
public final class GameActivity extends Activity {
	CrossRoadGame game;
	private BasicGameView gameView;
	private float[] startPoint = new float[2];

	public Handler gameHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.msg_next_level:
				saveRecords();
				break;
			case R.id.msg_game_over:
				PrefsStore.addPassedAutomobile(GameActivity.this, game.passedCars);
				PrefsStore.addPassedSpecialCar(GameActivity.this, game.score);
				PrefsStore.addFastCars(GameActivity.this, game.pushedCars);
				break;
			case R.id.msg_pasue:
				game.pauseMusic();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionTracker.initialize(this);
		setContentView(R.layout.main);
		game = new CrossRoadGame(this, gameHandler);
		gameView = (BasicGameView) findViewById(R.id.game_view);
		gameView.setGameLoop(game);
		game.resetTimers();
		new AdBanner().show(this);
		new RecommendLoader().startFetch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeGame();
	}

	/** Resumes the loop and its music. */
	private void resumeGame() {
		game.resume();
		game.playMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.pause();
		game.pauseMusic();
	}

	/** Compares the round with today's, the all-time and the longest round's record. */
	private void saveRecords() {
		// update sets elapsedSeconds after it sends msg_next_level, so wait until it has returned.
		synchronized (game) {
			long score = game.score;
			if (score > SessionTracker.getTodayRecord()) {
				SessionTracker.saveRecord(this, score);
				game.todayRecordBeaten = true;
			}
			if (score > PrefsStore.getAlltimeRecord(this)) {
				PrefsStore.setAlltimeRecord(this, score);
				game.alltimeRecordBeaten = true;
			}
			if (game.elapsedSeconds > PrefsStore.getRoundTime(this)) {
				PrefsStore.setRoundTime(this, game.elapsedSeconds);
				game.roundTimeBeaten = true;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The board is 800x480 whatever the view's size, as RenderThread scales it.
		float x = event.getX() * 800f / gameView.getWidth();
		float y = event.getY() * 480f / gameView.getHeight();
		synchronized (game) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startPoint[0] = x;
				startPoint[1] = y;
			case MotionEvent.ACTION_MOVE:
				game.touchPoint[0] = x;
				game.touchPoint[1] = y;
				break;
			case MotionEvent.ACTION_UP:
				if (Math.hypot(x - startPoint[0], y - startPoint[1]) <= 10.0)
					onTap(x, y);
				else {
					// update clears these after each step, so a swipe sets them all at once.
					game.movePoint[0] = startPoint[0];
					game.movePoint[1] = startPoint[1];
					game.upPoint[0] = x;
					game.upPoint[1] = y;
					game.dragDelta[0] = x - startPoint[0];
					game.dragDelta[1] = y - startPoint[1];
				}
				break;
			}
		}
		return true;
	}

	private void onTap(float x, float y) {
		if (game.isPaused())
			resumeGame();
		else if (game.resultShown) {
			ActivityLauncher.launchActivity(this, GameActivity.class);
			finish();
		} else if (!game.crashed && x >= 748 && x <= 788 && y >= 13 && y <= 53)
			game.pause(); // the pause icon, as BackgroundSprite draws it
		else {
			game.downPoint[0] = x;
			game.downPoint[1] = y;
			game.tapPoint[0] = x;
			game.tapPoint[1] = y;
		}
	}

	/** Called from the render thread after every update. */
	public void refreshScreen() {
		gameView.postInvalidate();
	}

	public void onCarPushed() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
	}
}
