/*
 * Runs the frame loop: sleep, game.update, then lock the canvas, set filtering and optional
 * scaling, draw the game and post the canvas. The loop ends only when an InterruptedException
 * escapes from sleep or update.
 */
package com.IxraRex.game.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

public final class RenderThread extends Thread {

	private DrawCallback drawer = new DrawCallback() {
		@Override
		public final void draw(Canvas canvas) {
			game.draw(canvas);
		}
	};

	private GameLoop game;
	private SurfaceHolder surfaceHolder;

	private long lastFrameMillis;
	private int surfaceWidth;
	private int surfaceHeight;

	public RenderThread(SurfaceHolder holder, GameLoop gameloop) {
		game = gameloop;
		surfaceHolder = holder;

	}

	
	public final void setSize(int width, int height) { // 即时改变主图呈现大小
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				long time = System.currentTimeMillis();
				// The target is a 50 ms period and half of what remains is slept. For example, 20
				// ms after the last frame leaves 30, so it sleeps 15. With 6 ms or less left, or
				// on the first pass when lastFrameMillis is 0, it sleeps 3 ms.
				long actualDelayTime = 50L - (time - lastFrameMillis);
				if (actualDelayTime > 6)
					Thread.sleep(actualDelayTime / 2L);
				else
					sleep(3L);
				lastFrameMillis = time;
				game.update();
				Canvas canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						// continue still runs the finally block, which skips the unlock because
						// canvas is null.
						if (canvas == null)
							continue;
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
						if (game.needsScale(surfaceWidth, surfaceHeight))
							canvas.scale(surfaceWidth / 800f, surfaceHeight / 480f);// 图像反馈屏幕 变化
						drawer.draw(canvas);
					}
				} finally {
					if (canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	private static interface DrawCallback {
		public abstract void draw(Canvas canvas);
	}

}
