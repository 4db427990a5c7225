/*
 * Renders static background art for the game screen. All of the work happens in draw, which reads
 * the game's crashed field on every call. The background is drawn unscaled at the origin and the
 * icon at a fixed pixel position.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.IxraRex.game.CrossRoad.CrossRoadGame;
import com.IxraRex.game.CrossRoad.R;
import com.IxraRex.game.basic.BitmapCache;
import com.IxraRex.game.basic.Sprite;

/**
 * Draws the full-screen background at the origin and, until a crash ends the round, the pause
 * icon.
 */
public final class BackgroundSprite implements Sprite {
   private CrossRoadGame game;
   private static final int[] bgFrames = new int[]{R.drawable.bg0};
   private static final int[] pauseFrames = new int[]{R.drawable.pasue_0};
   private Bitmap[] bgBitmaps = new Bitmap[bgFrames.length];
   private Bitmap[] pauseBitmaps = new Bitmap[pauseFrames.length];
   private Paint paint;
   private Resources resources;

   public BackgroundSprite(Resources resources, CrossRoadGame game) {
      this.paint = game.getPaint();
      this.resources = resources;
      this.game = game;
   }

   @Override
   public final int getType() {
      // Every Sprite metadata value here is 0, and update does nothing.
      return 0;
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final int getWidth() {
      return 0;
   }

   @Override
   public final int getHeight() {
      return 0;
   }

   @Override
   public final int getOrder() {
      return 0;
   }

   @Override
   public final int getPriority() {
      return 0;
   }

   @Override
   public final void update() {
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.bgBitmaps, bgFrames, 0), 0.0F, 0.0F, this.paint);
      // crashed is checked on every draw, so the icon disappears on the first frame after the game
      // sets it.
      if(!this.game.crashed) {
         // The position (748, 13) is in fixed canvas pixels and does not depend on the canvas
         // size.
         canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.pauseBitmaps, pauseFrames, 0), 748.0F, 13.0F, this.paint);
      }

   }
}
