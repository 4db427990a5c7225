/*
 * Runs one round of the crossing game on top of BasicGame's clocks. Each update spawns cars and
 * sometimes a special vehicle into eight numbered slots, using a cooldown for each slot, then
 * moves every vehicle and turns touch input into circle effects. Once crashed is set, update works
 * out the speed score and elapsed seconds, and it posts the end-of-round messages only once. draw
 * paints the background, the effects and the vehicles, then either the score display or the result
 * panel depending on crashed. The touch arrays are public and are written from outside this class,
 * and update consumes or resets them each frame.
 */
package com.IxraRex.game.CrossRoad;

import android.graphics.Canvas;
import android.os.Handler;

import com.IxraRex.game.basic.BasicGame;
import com.IxraRex.game.basic.GameState;
import com.IxraRex.game.basic.Sprite;
import com.a.a.prefs.PrefsStore;
import com.a.a.sprites.BackgroundSprite;
import com.a.a.sprites.Car;
import com.a.a.sprites.CircleEffect;
import com.a.a.sprites.ResultPanel;
import com.a.a.sprites.ScoreHud;
import com.a.a.sprites.Vehicle;
import com.solveno.audio.SoundEffects.SoundEffect;
import com.solveno.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;

public final class CrossRoadGame extends BasicGame {
	public float[] downPoint = new float[2];
	public float[] movePoint = new float[2];
	public float[] upPoint = new float[2];
	public float[] tapPoint = new float[2];
	public float[] touchPoint = new float[2];
	public float[] lastTouchPoint = new float[2];
	public float[] dragDelta = new float[2];	
	public float[] scrollOffset = new float[2];
	private BackgroundSprite background;
	private ScoreHud playView;
	private ResultPanel clearView;
	public ArrayList vehicles;
	public ArrayList effects;
	public GameActivity activity;
	private SoundPlayer soundPlayer;
	public boolean crashed = false;
	public int score = 0, num = 0;
	public int passedCars = 0, pushedCars = 0;
	public int[] cellIndex = new int[2];	
	public float speedSum = 0.0f;
	public int speedScore = 0;
	public int speedSamples = 0;
	public int spawnTimer = 0;	
	public boolean resultShown; 
	private boolean needTimeRecord = true;
	private boolean needLevelNotify = true;
	public boolean canSpawnSpecialVehicle = true;
	public long elapsedSeconds = 0;
	public long startTime = 0;
	public long alltimeRecord = 0;
	public boolean roundTimeBeaten = false;
	public boolean todayRecordBeaten = false;
	public boolean alltimeRecordBeaten = false;
	/**
	 * Countdown for each slot, lowered once per running frame. A Car may spawn in a slot only when
	 * its value is at or below 0. A special Vehicle needs the value to be at or below -50, which
	 * is at least 50 frames after the cooldown ran out.
	 */
	private int[] cooldowns = new int[8];
	/**
	 * Indexes 0 to 4 are picked at random for a Car, giving both its cooldown and its type
	 * argument. Index 5 is used only for the special Vehicle.
	 */
	private int[] cooldownTable = new int[] { 17, 19, 32, 20, 30, 15 };
	public CrossRoadGame(GameActivity activity, Handler handler) {
		super(activity, handler);
		background = new BackgroundSprite(resources, this);
		playView = new ScoreHud(resources, this);
		clearView = new ResultPanel(resources, this);
		vehicles = new ArrayList(8);
		effects = new ArrayList(5);
		alltimeRecord = PrefsStore.getAlltimeRecord(activity);
		this.activity = activity;
		// soundPlayer is created only if sound is enabled at this point, and every sound method
		// below checks the same preference again before using it.
		if (PrefsStore.isSoundEnabled(this.activity))
			soundPlayer = new SoundPlayer(activity);		
	}
	@Override
	public final synchronized void resetTimers(){
		super.resetTimers();
		setState(GameState.GameStart);
	}

	@Override
	public final void draw(Canvas canvas) {
		int i;
		background.draw(canvas);
		for (i = 0; i < effects.size(); i++)
			((Sprite) effects.get(i)).draw(canvas);
		for (i = 0; i < vehicles.size(); i++)
			((Sprite) vehicles.get(i)).draw(canvas);
		if (crashed)
			clearView.draw(canvas);
		else
			playView.draw(canvas);	
	}


	public final void playEffect(SoundEffect effect) {		
		if (PrefsStore.isSoundEnabled(activity))
			soundPlayer.playEffect(effect);
	}

	@Override
	public final boolean needsScale(int width, int height) {
		// Scaling is skipped only at the 800x480 design size. RenderThread otherwise scales by
		// width/800 and height/480.
		return height != 480 || width != 800;
	}

	@Override
	public final synchronized boolean setState(GameState state2) {
		return super.setState(state2);
	}

	public final void playLooped(SoundEffect effect) {
		if (PrefsStore.isSoundEnabled(activity))
			soundPlayer.playLooped(effect);
	}	
	@Override
	public final synchronized boolean update() throws InterruptedException {
		boolean msg = super.update();
		if (msg) {
			// needLevelNotify makes these two messages go out only on the first running update
			// after a crash.
			if (crashed && needLevelNotify) {
				activity.gameHandler.sendEmptyMessage(R.id.msg_next_level);//关卡更新消息
				handler.sendEmptyMessage(R.id.msg_game_over);//关卡结束消息
				needLevelNotify = false;
			}
			if (crashed && needTimeRecord) {
				// This is the average sampled speed times 1000, truncated. For example, a speedSum
				// of 3.0 over 4 samples gives 750. With no samples, the float division gives NaN
				// or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
				speedScore = (int) ((speedSum / speedSamples) * 1000f);
				needTimeRecord = false;
				// Play time is converted to whole seconds, so 65432 ms gives 65.
				elapsedSeconds = super.getPlayTime() / 1000L;
			}
			int i, j;
			if (!crashed) {
				Random rand = new Random();
				// 随机生成小车
				for (i = 0; i < 8; i++) {
					// Each slot has a 1 in (350 - score) chance per frame, so spawns become more
					// frequent as score rises. score must stay below 350, because nextInt rejects
					// a bound of zero or less.
					if (rand.nextInt(350 - score) == 0) {
						// The type is drawn before the cooldown is checked, so a successful roll
						// in a slot that is still cooling is simply dropped.
						j = rand.nextInt(5);
						if (cooldowns[i] <= 0) {
							cooldowns[i] = cooldownTable[j];
							vehicles.add(new Car(resources, this, i, j));
						}
					}
				}
				// 刷新卡车
				if (canSpawnSpecialVehicle) {
					// After more than 350 - score frames, one random slot is tried each frame
					// until a slot has cooled to -50. The vehicle is then added,
					// canSpawnSpecialVehicle is cleared and the timer restarts.
					spawnTimer++;
					if (spawnTimer > 350 - score) {
						j = rand.nextInt(8);
						if (-50 >= cooldowns[j]) {
							cooldowns[j] = cooldownTable[5];
							vehicles.add(new Vehicle(resources, this, j));
							canSpawnSpecialVehicle = false;
							spawnTimer = 0;							
						}
					}
				}
				// The decrement comes after spawning, so a freshly set cooldown of 17 ends this
				// frame at 16.
				for (i = 0; i < 8; i++)
					cooldowns[i]--;

				// 刷新小车位置
				for (i = 0; i < vehicles.size(); i++)
					((Sprite) vehicles.get(i)).update();

				// Both coordinates must be nonzero, so a tap on either axis at 0 is ignored. The
				// point is cleared after use so that one tap yields one effect.
				if (tapPoint[0] != 0 && tapPoint[1] != 0) {
					float x1 = tapPoint[0];
					float y1 = tapPoint[1];
					tapPoint[0] = 0;
					tapPoint[1] = 0;
					effects.add(new CircleEffect(resources, this, x1, y1));
				}
				// A trail effect is added when the touch point has moved more than 10 units since
				// the previous frame. lastTouchPoint is then updated, so the movement is measured
				// from frame to frame.
				if (Math.sqrt((float) (Math.pow(lastTouchPoint[0] - touchPoint[0], 2) + Math.pow(lastTouchPoint[1] - touchPoint[1], 2))) > 10.0) {
					effects.add(new CircleEffect(resources, this, touchPoint[0], touchPoint[1]));
				}
				lastTouchPoint[0] = touchPoint[0];
				lastTouchPoint[1] = touchPoint[1];
			}
			if (crashed) {
				clearView.update();
				// 关卡结束
				pauseMusic();
				stopLooping();
			}
			// Down, move and up points go back to -1 and the drag delta to 0, so the same input is
			// not read again next frame.
			downPoint[0] = -1;
			downPoint[1] = -1;
			movePoint[0] = -1;
			movePoint[1] = -1;
			upPoint[0] = -1;
			upPoint[1] = -1;
			dragDelta[0]=0;
			dragDelta[1]=0;
		}
		// The screen is refreshed even when super.update returned false.
		activity.refreshScreen();
		return msg;
	}
	public final void playMusic() {
		if (PrefsStore.isSoundEnabled(activity))
			soundPlayer.playMusic();
	}

	public final void pauseMusic() {
		if (PrefsStore.isSoundEnabled(activity))
			soundPlayer.pauseMusic();
	}

	public final void stopLooping() {
		if (PrefsStore.isSoundEnabled(activity))
			soundPlayer.stopLooping();
	}

	public final void releaseSounds() {
		if(PrefsStore.isSoundEnabled(activity))
			soundPlayer.release();		
	}
}
