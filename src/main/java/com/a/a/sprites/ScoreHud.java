/*
 * Renders the in-game heads-up display on every draw from the game's alltimeRecord and score
 * fields. Each digit is turned into a bitmap index and placed at a fixed pixel position, with a
 * 20-pixel step between digits. Each digit set has its own Bitmap array, which is passed to
 * BitmapCache.loadFrame. update does nothing, and every Sprite metadata value is 0.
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
 * Draws the in-game HUD: a label, alltimeRecord left-aligned and score right-aligned, using two
 * digit sets.
 */
public final class ScoreHud implements Sprite {
   private CrossRoadGame game;
   /**
    * Indexed by digit value, so the index passed to loadFrame is the digit itself; used for
    * alltimeRecord.
    */
   private static final int[] recordFrames = new int[]{R.drawable.s_00, R.drawable.s_01, R.drawable.s_02, R.drawable.s_03, R.drawable.s_04, R.drawable.s_05, R.drawable.s_06, R.drawable.s_07, R.drawable.s_08, R.drawable.s_09};
   /**
    * A second set of digit images, used only for score.
    */
   private static final int[] scoreFrames = new int[]{R.drawable.s_10, R.drawable.s_11, R.drawable.s_12, R.drawable.s_13, R.drawable.s_14, R.drawable.s_15, R.drawable.s_16, R.drawable.s_17, R.drawable.s_18, R.drawable.s_19};
   private Bitmap[] recordBitmaps = new Bitmap[recordFrames.length];
   private Bitmap[] scoreBitmaps = new Bitmap[scoreFrames.length];
   private Paint paint;
   private Resources resources;

   public ScoreHud(Resources resources, CrossRoadGame game) {
      this.paint = game.getPaint();
      this.resources = resources;
      this.game = game;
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
      canvas.drawBitmap(BitmapCache.loadBitmap(this.resources, R.drawable.s_010), 15.0F, 13.0F, this.paint);
      String str = String.valueOf(this.game.alltimeRecord);
      int len = str.length();

      // Left-aligned, first digit first
      for(int i = 0; i < len; ++i) {
         // alltimeRecord must be non-negative, because a '-' character would make Integer.parseInt
         // throw.
         int digit = Integer.parseInt(Character.toString(str.charAt(i)));
         Bitmap b = BitmapCache.loadFrame(this.resources, this.recordBitmaps, recordFrames, digit);
         // Digit i goes at x = 80 + 20 × (i + 1): the first digit at 100 and the second at 120, a
         // fixed step whatever the bitmap width.
         canvas.drawBitmap(b, (i + 1) * 20 + 60 + 20, 13.0F, this.paint);
      }

      // Both values are read from the game on every draw, so a change appears on the next frame.
      str = String.valueOf(this.game.score);
      len = str.length();

      // Right-aligned, last digit first
      for(int j = 0; j < len; ++j) {
         // Non-negative values only, as with alltimeRecord.
         int digit = Integer.parseInt(Character.toString(str.charAt(len - 1 - j)));
         Bitmap b = BitmapCache.loadFrame(this.resources, this.scoreBitmaps, scoreFrames, digit);
         // The j-th digit from the right goes at x = 720 − 20 × (j + 1): the last digit at 700 and
         // the one before it at 680, so the number grows leftward from a fixed right end.
         canvas.drawBitmap(b, 720 - (j + 1) * 20, 13.0F, this.paint);
      }

   }
}
