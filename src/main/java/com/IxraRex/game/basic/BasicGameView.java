/*
 * Owns one RenderThread for each lifetime of the surface. It starts the thread when the surface is
 * created, passes size changes to it, and on destruction interrupts it and waits for it to stop.
 * setGameLoop must be called before the surface is created, because the thread takes the game loop
 * at that moment.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BasicGameView extends SurfaceView implements SurfaceHolder.Callback {
	
	
	private RenderThread renderThread;
	private GameLoop gameCallback;
	
	public BasicGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		getHolder().addCallback(this);

	}
	
	public final void setGameLoop(GameLoop gamecallback){
		gameCallback = gamecallback;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 通知RenderThread大小有变化
		if(renderThread != null)
			renderThread.setSize( width, height );
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 创建绘制线程
		renderThread = new RenderThread(getHolder(), gameCallback);
		
		// 运行游戏循环
		renderThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(renderThread != null) {
			// The interrupt makes the thread's sleep or wait throw, which ends its loop. join
			// returns only after it has stopped drawing to the surface.
			renderThread.interrupt();

			// 等待线程停止
			try {
				renderThread.join();
			} catch (InterruptedException e) {
			}
			renderThread = null;
		}
	}


}
