/*
 * Holds the current state and two clocks. playTime adds up wall time across update calls, and
 * stateTime counts from the last state change. update returns false until a state is set, blocks
 * while paused, switches to a pending state once playTime reaches its due time, and then advances
 * both clocks.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

import com.IxraRex.game.CrossRoad.R;

public abstract class BasicGame implements GameLoop {
	protected Resources resources;
	protected GameState state;
	
	private Paint paint;
	
	private long playTime, stateTime, lastFrameTime, lastStateTime;
	private GameState pendingState;
	/**
	 * Long.MAX_VALUE means no state change is scheduled.
	 */
	private long pendingStateTime = Long.MAX_VALUE;
	private boolean paused;
	
	protected Handler handler;

	public BasicGame(Context context,Handler handler){
		resources = context.getResources();
		this.handler = handler;
		paint = new Paint();
	}
	
	public void resetTimers(){
		playTime = stateTime = 0;
		lastFrameTime = lastStateTime = System.currentTimeMillis();
	}
	
	protected boolean setState(GameState state2){
		// Setting the same state again returns false and leaves stateTime running.
		boolean msg = (state != state2);
		if (msg) {
			state = state2;
			stateTime = 0;
			lastStateTime = System.currentTimeMillis();
		}
		return msg;
	}
	
	
	@Override
	public synchronized boolean update() throws InterruptedException {
	
		if(state == null) return false;
		

		if( paused ){
			handler.sendEmptyMessage(R.id.msg_pasue);

			// The monitor is held because update is synchronized. resume's notifyAll ends the
			// wait, and an interrupt makes it throw, which stops the render loop.
			wait();
		}
		
		// 检查是否需要转入下一个状态
		if (playTime >= pendingStateTime ) {
		
			setState(pendingState);

			pendingStateTime = Long.MAX_VALUE;
		}
		
		// 计算时间
		long time = System.currentTimeMillis();
		playTime += time - lastFrameTime;

		stateTime += time - lastStateTime;
		lastFrameTime = time;
		lastStateTime = time;
		
		return true;

	}
	
	public final Paint getPaint() {
		return paint;
	}

	public final synchronized void pause() {
		paused = true;
	}
	
	public final synchronized void resume() {
		paused = false;
		// The clock base is reset so the time spent paused is not added to playTime or stateTime.
		lastFrameTime = lastStateTime = System.currentTimeMillis();
		notifyAll();
	}
	
	public final synchronized boolean isPaused() {
		return paused;
	}
	
	public final long getPlayTime() {
		return playTime;
	}

}
