/*
 * Draws a one-shot expanding circle at a point given to the constructor. Each draw call advances
 * the animation by one step, then scales and positions the circle bitmap with a Matrix. Once its
 * age reaches 1, the effect removes itself from the game's effects list.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.IxraRex.game.CrossRoad.CrossRoadGame;
import com.IxraRex.game.CrossRoad.R;
import com.IxraRex.game.basic.BitmapCache;
import com.IxraRex.game.basic.Sprite;

public final class CircleEffect implements Sprite {
   private CrossRoadGame game;
   private static final int[] circleFrames = new int[]{R.drawable.circle_0};
   private Bitmap[] frames = new Bitmap[circleFrames.length];
   private Paint paint;
   private Resources resources;
   /**
    * scaleX and scaleY always grow by the same amount, so the circle scales uniformly.
    */
   private float scaleX = 0.0F;
   private float scaleY = 0.0F;
   private float radius = 0.0F;
   private float age = 0.0F;
   private float centerX = 0.0F;
   private float centerY = 0.0F;

   public CircleEffect(Resources resources, CrossRoadGame game, float x, float y) {
      this.paint = game.getPaint();
      this.resources = resources;
      this.game = game;
      this.centerX = x;
      this.centerY = y;
   }

   @Override
   public final int getType() {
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
      // Grows the circle for 20 frames, then removes itself from the game's effects
      if(this.age < 1.0F) {
         // Worked example: after 4 draws, age and scale are 0.2 and radius is 5, so the bitmap's
         // top-left corner is at (centerX − 5, centerY − 5). After 20 draws, the scale is about 1
         // and the radius about 25.
         this.age = (float)(this.age + 0.05D);
         this.scaleX = (float)(this.scaleX + 0.05D);
         this.scaleY = (float)(this.scaleY + 0.05D);
         this.radius = (float)(this.radius + 1.25D);
         Matrix matrix = new Matrix();
         Bitmap b = BitmapCache.loadFrame(this.resources, this.frames, circleFrames, 0);
         // preScale followed by postTranslate applies the scale first, so the radius offset is in
         // unscaled canvas pixels.
         matrix.preScale(this.scaleX, this.scaleY);
         matrix.postTranslate(this.centerX - this.radius, this.centerY - this.radius);
         canvas.drawBitmap(b, matrix, this.paint);
      } else {
         // The call that removes the effect draws nothing.
         this.game.effects.remove(this);
      }

   }
}
