/*
 * Gives a RenderThread something to draw on in tests. Each lockCanvas wraps one shared 800x480
 * ARGB bitmap, and each unlockCanvasAndPost counts a frame, so a test can read pixels and frame
 * counts after the thread has drawn. The callback, size and format methods do nothing.
 */
package com.IxraRex.game.CrossRoad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The device's part in tests: a SurfaceHolder whose canvas draws into a Bitmap of the board. */
final class BitmapHolder implements SurfaceHolder {
	final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	/**
	 * Volatile so the test thread sees counts posted from the render thread.
	 */
	volatile int frames;

	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
	@Override public Surface getSurface() { return null; }
}
