/*
 * Shows an end-of-round countdown animation, then the results screen. A frame counter advanced on
 * each draw picks the countdown image until it reaches 59. After that, visible stays false and
 * every draw paints the results image with three numbers read from the game (score, speedScore and
 * elapsedSeconds), each drawn digit by digit. Record overlays are added according to the game's
 * flags.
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

public final class ResultPanel implements Sprite {
   private CrossRoadGame game;
   private static final int[] digitFrames = new int[]{R.drawable.n_0, R.drawable.n_1, R.drawable.n_2, R.drawable.n_3, R.drawable.n_4, R.drawable.n_5, R.drawable.n_6, R.drawable.n_7, R.drawable.n_8, R.drawable.n_9};
   private static final int[] countFrames = new int[]{R.drawable.c_0, R.drawable.c_1, R.drawable.c_2, R.drawable.c_3, R.drawable.c_4, R.drawable.c_5};
   private static final int[] overFrames = new int[]{R.drawable.over_0, R.drawable.over_1, R.drawable.over_2, R.drawable.over_3};
   private Bitmap[] digitBitmaps = new Bitmap[digitFrames.length];
   private Bitmap[] countBitmaps = new Bitmap[countFrames.length];
   private Bitmap[] overBitmaps = new Bitmap[overFrames.length];
   /**
    * Turns false once frame has reached 59 and never turns back.
    */
   private boolean visible = true;
   private int frame = 0;
   private Paint paint;
   private Resources resources;

   public ResultPanel(Resources resources, CrossRoadGame game) {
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
      String numberString;
      int numberLength;
      // The animation runs for 60 frames before the results are shown
      if(this.frame < 59) {
         ++this.frame;
      } else {
         this.visible = false;
      }

      Matrix matrix = new Matrix();
      // frame / 10 picks countdown images 0 to 5: draws 1–9 show image 0 and draws 50–59 show
      // image 5, so all six images are used.
      Bitmap countdown = BitmapCache.loadFrame(this.resources, this.countBitmaps, countFrames, this.frame / 10);
      int countWidth = countdown.getWidth();
      int countHeight = countdown.getHeight();
      // Centres the image on the point held in game.cellIndex; the halving uses integer division.
      matrix.postTranslate(this.game.cellIndex[0] - countWidth / 2, this.game.cellIndex[1] - countHeight / 2);
      if(this.visible) {
         canvas.drawBitmap(countdown, matrix, this.paint);
      }

      // This runs on every draw after the countdown, not just once, so releaseSounds is called
      // every frame.
      if(!this.visible) {
         this.game.releaseSounds();
         this.game.resultShown = true;
         // The results base image is drawn at the origin, beneath the numbers and overlays.
         canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.overBitmaps, overFrames, 0), 0.0F, 0.0F, this.paint);
         // Numbers are drawn right-aligned, last digit first
         String scoreString = String.valueOf(this.game.score);
         int scoreLength = scoreString.length();
         int digit;
         int j;
         Bitmap digitBitmap;
         for(j = 0; j < scoreLength; ++j) {
            // Values must be non-negative, because a '-' character would make Integer.parseInt
            // throw.
            digit = Integer.parseInt(Character.toString(scoreString.charAt(scoreLength - 1 - j)));
            digitBitmap = BitmapCache.loadFrame(this.resources, this.digitBitmaps, digitFrames, digit);
            // The last digit's right edge sits at 396 + 12 × length. For 3 digits, the shift is 48
            // − 36 = 12, so that edge is at 432. Each extra digit moves the whole number 12 pixels
            // right while it grows leftward by one digit width.
            canvas.drawBitmap(digitBitmap, 444 - digitBitmap.getWidth() * (j + 1) - (48 - scoreLength * 12), 176.0F, this.paint);
         }

         // speedScore uses the same layout as the score, one row lower at y = 253.
         numberString = String.valueOf(this.game.speedScore);
         numberLength = numberString.length();
         for(j = 0; j < numberLength; ++j) {
            digit = Integer.parseInt(Character.toString(numberString.charAt(numberLength - 1 - j)));
            digitBitmap = BitmapCache.loadFrame(this.resources, this.digitBitmaps, digitFrames, digit);
            canvas.drawBitmap(digitBitmap, 444 - digitBitmap.getWidth() * (j + 1) - (48 - numberLength * 12), 253.0F, this.paint);
         }

         // elapsedSeconds uses the same layout again, at y = 333.
         numberString = String.valueOf(this.game.elapsedSeconds);
         numberLength = numberString.length();
         for(j = 0; j < numberLength; ++j) {
            digit = Integer.parseInt(Character.toString(numberString.charAt(numberLength - 1 - j)));
            digitBitmap = BitmapCache.loadFrame(this.resources, this.digitBitmaps, digitFrames, digit);
            canvas.drawBitmap(digitBitmap, 444 - digitBitmap.getWidth() * (j + 1) - (48 - numberLength * 12), 333.0F, this.paint);
         }

         if(this.game.roundTimeBeaten) {
            // Overlays 2 and 3 share one position. If both todayRecordBeaten and alltimeRecordBeaten
            // are set, overlay 3 covers overlay 2.
            canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.overBitmaps, overFrames, 1), 603.0F, 23.0F, this.paint);
         }

         if(this.game.todayRecordBeaten) {
            canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.overBitmaps, overFrames, 2), 508.0F, 222.0F, this.paint);
         }

         if(this.game.alltimeRecordBeaten) {
            canvas.drawBitmap(BitmapCache.loadFrame(this.resources, this.overBitmaps, overFrames, 3), 508.0F, 222.0F, this.paint);
         }
      }

   }
}
