/*
 * Simulates and draws one vehicle on a crossroads, moving along one of eight lanes and reacting to
 * touches and to the other vehicles. The constructor picks the animation frames and top speed from
 * the vehicle kind, and picks a frame group from the lane. draw moves the lane's leading-edge
 * coordinate by speed and records the frame's size. update turns that into a bounding box and
 * checks it against every entry of game.vehicles for crashes. While no crash is flagged, update
 * also removes the car off-screen, handles tap-to-brake, slows it behind a slower car and flashes
 * and honks when stopped. It also applies swipe pushes, counts the car once as passed and adds
 * speed samples, all through counters and touch arrays shared on CrossRoadGame.
 */
package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.IxraRex.game.CrossRoad.CrossRoadGame;
import com.IxraRex.game.CrossRoad.R;
import com.IxraRex.game.basic.BitmapCache;
import com.IxraRex.game.basic.Sprite;
import com.solveno.audio.SoundEffects.SoundEffect;

/**
 * Lanes 0 and 1 move down the screen at x 330 and 375, lanes 2 and 3 move up at x 424 and 468,
 * lanes 4 and 5 move right at y 207 and 247, and lanes 6 and 7 move left at y 287 and 332. Most
 * switches below pair the lanes this way and repeat the same logic for both lanes of a pair, so a
 * change to one lane usually has to be copied to its partner.
 */
public final class Car implements Sprite
{
  /**
   * Indexed by lane / 2, so each of the four travel directions gets its own smoke image, and the
   * same holds for the flash images.
   */
  private static final int smokeFrameIds[] = new int[]{R.drawable.smoke_0, R.drawable.smoke_1, R.drawable.smoke_2, R.drawable.smoke_3};
  /**
   * Each frame table holds 12 ids in four groups of three, one group per direction: lanes 0–1 use
   * indices 0–2, lanes 2–3 use 3–5, lanes 4–5 use 6–8 and lanes 6–7 use 9–11.
   */
  private static final int carFramesA[] = new int[]{R.drawable.ab0_0, R.drawable.ab0_1, R.drawable.ab0_2, R.drawable.ab0_3, R.drawable.ab0_4, R.drawable.ab0_5, R.drawable.ab0_6, R.drawable.ab0_7, R.drawable.ab0_8, R.drawable.ab0_9, R.drawable.ab0_10, R.drawable.ab0_11};
  private static final int carFramesB[] = new int[]{R.drawable.ab1_0, R.drawable.ab1_1, R.drawable.ab1_2, R.drawable.ab1_3, R.drawable.ab1_4, R.drawable.ab1_5, R.drawable.ab1_6, R.drawable.ab1_7, R.drawable.ab1_8, R.drawable.ab1_9, R.drawable.ab1_10, R.drawable.ab1_11};
  private static final int vanFrames[] = new int[]{R.drawable.ab2_0, R.drawable.ab2_1, R.drawable.ab2_2, R.drawable.ab2_3, R.drawable.ab2_4, R.drawable.ab2_5, R.drawable.ab2_6, R.drawable.ab2_7, R.drawable.ab2_8, R.drawable.ab2_9, R.drawable.ab2_10, R.drawable.ab2_11};
  /**
   * Every id appears three times, so whichever of the three random offsets is picked, a truck in a
   * given direction shows the same image.
   */
  private static final int truckFrames[] = new int[]{R.drawable.ab3_0, R.drawable.ab3_0, R.drawable.ab3_0, R.drawable.ab3_1, R.drawable.ab3_1, R.drawable.ab3_1, R.drawable.ab3_2, R.drawable.ab3_2, R.drawable.ab3_2,R.drawable.ab3_3, R.drawable.ab3_3, R.drawable.ab3_3};
  /**
   * Holds 14 ids, but frameIndex never exceeds 11 (2 plus the largest lane offset of 9), so only
   * the first 12 can be shown.
   */
  private static final int motorFrames[] = new int[] { R.drawable.ab4_0, R.drawable.ab4_1, R.drawable.ab4_1, R.drawable.ab4_2, R.drawable.ab4_3, R.drawable.ab4_3, R.drawable.ab4_4, R.drawable.ab4_5, R.drawable.ab4_4, R.drawable.ab4_6, R.drawable.ab4_7, R.drawable.ab4_6, R.drawable.ab4_8, R.drawable.ab4_9, };
  private static final int flashFrameIds[] = new int[]{R.drawable.flash_0, R.drawable.flash_1, R.drawable.flash_2, R.drawable.flash_3};
  /**
   * Lazily filled bitmap caches handed to BitmapCache.loadFrame together with the matching id
   * tables.
   */
  private Bitmap smokeBitmaps[] =  new Bitmap[smokeFrameIds.length];
  private Bitmap flashBitmaps[] =  new Bitmap[flashFrameIds.length];
  /**
   * Chosen once in the constructor and never changed afterwards, so each car keeps one image for
   * its whole life rather than animating.
   */
  private int frameIndex = 0;
  private int lane = 0;
  /**
   * Pixels moved per draw call. Crashes, braking and queuing lower it, and pushes raise it above
   * maxSpeed.
   */
  private int speed = 0;
  private int angle = 0;
  private int maxSpeed = 0;
  /**
   * Size of the last drawn frame. Both stay 0 until draw runs once, so update computes a
   * zero-sized box before that.
   */
  private int width = 0;
  private int height = 0;
  /**
   * Bounding box in screen pixels, rebuilt at the start of every update from the lane coordinate
   * and the size. Other cars read it through the getters for collision and queue tests.
   */
  private int left = 0;
  private int right = 0;
  private int top = 0;
  private int bottom = 0;
  /**
   * Set by a swipe and cleared by a crash. While set, the car skips the queue logic (so it can run
   * into the car ahead) and draw shows smoke behind it.
   */
  private boolean pushed = false;
  /**
   * Makes sure game.passedCars is bumped only once per car.
   */
  private boolean scored = false;
  private boolean braking = false;
  private boolean flashing = false;
  /**
   * Counts down once per update while braking. At zero the car drives off again at maxSpeed.
   */
  private int brakeTimer = 0;
  /**
   * Counts updates spent at speed 0 and drives the flash-and-horn cycle. It wraps at 200.
   */
  private int hornTimer = 0;
  /**
   * Time of the previous speed sample, shifted by game.startTime. See the sampling step at the end
   * of update.
   */
  private long lastTime = 0;
  private long now = 0;
  private int kind = 0;
  /**
   * Leading-edge coordinates, one per direction: bottom edge for lanes 0–1, top edge for 2–3,
   * right edge for 4–5 and left edge for 6–7. Only draw changes them.
   */
  private int laneYDown = 0;
  private int laneYUp = 0;
  private int laneXLeft = 0;
  private int laneXRight = 0;
  /**
   * 0 means nothing is saved. Otherwise it is the speed to restore once the lane ahead clears.
   */
  private int savedSpeed = 0;
  /**
   * Center of the car at the previous sample. lastX at 0 marks that no sample has been taken yet.
   */
  private int lastX = 0;
  private int lastY = 0;
  private android.graphics.Paint paint;
  private CrossRoadGame game;
  private Bitmap bitmaps[];
  private int frameIds[];
  private android.content.res.Resources resources;
  private java.util.Random random;

  public Car(android.content.res.Resources resources, CrossRoadGame game, int lane, int kind)
  {
    // Up-moving cars start at the bottom edge (479) and left-moving cars at the right edge (799).
    // Down- and right-moving cars start at 0 through the field defaults, so every car enters from
    // the edge it drives away from.
    laneYUp = 479;
    laneXRight = 799;
    paint = game.getPaint();
    this.resources = resources;
    this.game = game;
    random = new java.util.Random();
    // Random 0 to 2 picks one of the three frames in the direction group. The lane offset is added
    // below.
    frameIndex = random.nextInt(3);
    this.lane = lane;
    this.kind = kind;
    // Kinds 0 to 4 each set frameIds and maxSpeed. frameIds has to be set here, because the array
    // size below reads its length.
    switch (kind)
    {
      case 1 :
      {
        frameIds = carFramesB;
        maxSpeed = 4;
        break;
      }
      case 2 :
      {
        frameIds = vanFrames;
        maxSpeed = 3;
        break;
      }
      case 3 :
      {
        frameIds = truckFrames;
        maxSpeed = 3;
        break;
      }
      case 4 :
      {
        frameIds = motorFrames;
        maxSpeed = 2;
        break;
      }
      case 0 :
      {
        frameIds = carFramesA;
        maxSpeed = 4;
        break;
      }

      default :
        break;
    }
    // A new car starts at full speed, and this is also the speed a brake release returns to.
    speed = maxSpeed;
    bitmaps =  new Bitmap[frameIds.length];
    // Adds 0, 3, 6 or 9 by lane pair so frameIndex lands in the group drawn for that direction.
    // Lanes 0 and 1 keep the raw 0–2.
    switch (this.lane)
    {
      case 2 :
        frameIndex += 3;
        break;
      case 3 :
        frameIndex += 3;
        break;
      case 4 :
        frameIndex += 6;
        break;
      case 5 :
        frameIndex += 6;
        break;
      case 6 :
        frameIndex += 9;
        break;
      case 7 :
        frameIndex += 9;
        break;
    }
  }

  /**
   * Engine sound for a push: kinds 0, 1 and 3 play AcCar, kind 2 plays AcTruck, kind 4 plays
   * AcMotor, and any other kind stays silent.
   */
  private void playEngineSound()
  {
    switch (kind)
    {
      case 0 :
      case 1 :
      {
        game.playEffect(SoundEffect.AcCar);
        break;
      }
      case 2 :
      {
        game.playEffect(SoundEffect.AcTruck);
        break;
      }
      case 3 :
      {
        game.playEffect(SoundEffect.AcCar);
        break;
      }
      case 4 :
      {
        game.playEffect(SoundEffect.AcMotor);
        break;
      }

      default :
        break;
    }
  }

  /**
   * Wipes the shared touch state after a push. The dragDelta values go to 0, so the drag
   * thresholds (magnitude over 100) cannot pass again for this or any other car until new touch
   * data arrives.
   */
  private void resetTouchPoints()
  {
    game.downPoint[0] = -1;
    game.downPoint[1] = -1;
    game.movePoint[0] = -1;
    game.movePoint[1] = -1;
    game.upPoint[0] = -1;
    game.upPoint[1] = -1;
    game.dragDelta[0] = 0;
    game.dragDelta[1] = 0;
  }

  @Override
  public final void update()
  {
    // Rebuilds the box from the lane's fixed cross-axis center and its leading-edge coordinate.
    // For example, lane 0 with a 40×80 frame and laneYDown 100 gives left 310, right 350, top 20
    // and bottom 100.
    switch (lane)
    {
      case 0 :
        left = 330 - width / 2;
        right = 330 + width / 2;
        top = laneYDown - height;
        bottom = laneYDown;
        break;
      case 1 :
        left = 375 - width / 2;
        right = 375 + width / 2;
        top = laneYDown - height;
        bottom = laneYDown;
        break;
      case 2 :
        left = 424 - width / 2;
        right = 424 + width / 2;
        top = laneYUp;
        bottom = laneYUp + height;
        break;
      case 3 :
        left = 468 - width / 2;
        right = 468 + width / 2;
        top = laneYUp;
        bottom = laneYUp + height;
        break;
      case 4 :
        left = laneXLeft - width;
        right = laneXLeft;
        top = 207 - height / 2;
        bottom = 207 + height / 2;
        break;
      case 5 :
        left = laneXLeft - width;
        right = laneXLeft;
        top = 247 - height / 2;
        bottom = 247 + height / 2;
        break;
      case 6 :
        left = laneXRight;
        right = laneXRight + width;
        top = 287 - height / 2;
        bottom = 287 + height / 2;
        break;
      case 7 :
        left = laneXRight;
        right = laneXRight + width;
        top = 332 - height / 2;
        bottom = 332 + height / 2;
        break;
    }
    // This car's center, compared below with every other car's center.
    int carMidpointX = (left + right) / 2;
    int carMidpointY = (top + bottom) / 2;
    // Crash pass over every vehicle, including this one, which the equals checks skip. It runs
    // even after game.crashed is set, and it goes through the whole list.
    for (int i = 0; i < game.vehicles.size(); i++)
    {
      int carXI = Sprite.class.cast(game.vehicles.get(i)).getLeft() + Sprite.class.cast(game.vehicles
          .get(i)).getRight();
      int carXmidI = carXI / 2;
      int carYI = Sprite.class.cast(game.vehicles.get(i)).getTop() + Sprite.class.cast(game.vehicles
          .get(i)).getBottom();
      int carYmidI = carYI / 2;
      int carDX = carMidpointX - carXmidI;
      int carDY = carMidpointY - carYmidI;

      // Half the two widths added together, minus 5, so boxes have to overlap by more than 5
      // pixels on an axis before they count as touching. For example, widths 40 and 40 give a
      // stride of 35.
      int carStrideX = (right - left + Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite
          .class.cast(game.vehicles.get(i)).getLeft()) / 2 - 5;
      int carStrideY = (bottom - top + Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite
          .class.cast(game.vehicles.get(i)).getTop()) / 2 - 5;
      // Two cars in the same lane crash once both center gaps are within the strides, whichever
      // car is ahead.
      if (lane == Sprite.class.cast(game.vehicles.get(i)).getLane())
      {
        if (Math.abs(carDX) <= carStrideX && Math.abs(carDY) <= carStrideY)
        {
          if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
          {
            // Records in game.cellIndex a point on this car's edge facing the other car's center.
            switch (lane)
            {
              case 0 :
                if (carMidpointY < carYmidI)
                {
                  game.cellIndex[0] = carMidpointX;
                  game.cellIndex[1] = bottom;
                }
              case 1 :
                if (carMidpointY < carYmidI)
                {
                  game.cellIndex[0] = carMidpointX;
                  game.cellIndex[1] = bottom;
                }
              case 2 :
                if (carMidpointY > carYmidI)
                {
                  game.cellIndex[0] = carMidpointX;
                  game.cellIndex[1] = top;
                }
              case 3 :
                if (carMidpointY > carYmidI)
                {
                  game.cellIndex[0] = carMidpointX;
                  game.cellIndex[1] = top;
                }
              case 4 :
                if (carMidpointX < carXmidI)
                {
                  game.cellIndex[0] = right;
                  game.cellIndex[1] = carMidpointY;
                }
              case 5 :
                if (carMidpointX < carXmidI)
                {
                  game.cellIndex[0] = right;
                  game.cellIndex[1] = carMidpointY;
                }
              case 6 :
                if (carMidpointX > carXmidI)
                {
                  game.cellIndex[0] = left;
                  game.cellIndex[1] = carMidpointY;
                }
              case 7 :
                if (carMidpointX > carXmidI)
                {
                  game.cellIndex[0] = left;
                  game.cellIndex[1] = carMidpointY;
                }
            }
            // Shared crash outcome: this car stops and game.crashed is set, which skips the
            // rest of update for every car and holds every car still in draw. pushed is cleared
            // so no smoke is drawn.
            speed = 0;
            game.crashed = true;
            game.playEffect(SoundEffect.Crash);
            pushed = false;
          }
        }
      }
      else switch (lane)
      {
          // south
        case 0 :
          // Cross-lane crash for a down-moving car. It only counts when the other car's center is
          // below this one (carDY < 0), which is ahead in the direction of travel, and the boxes
          // overlap on both axes.
          if (carDY < 0 && Math.abs(carDX) <= carStrideX && -carDY <= carStrideY)
          {
            // carStrideY + carDY is the vertical overlap and carStrideX − |carDX| the horizontal
            // one. The crash belongs to this car only when its front went in at least as deep
            // sideways as lengthwise. For example, strides 30/30 with dX −10 and dY −25 give 20 ≥
            // 5, so the crash is recorded.
            if (carStrideX - Math.abs(carDX) >= carStrideY + carDY)
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                // Picks the crash point: the front corner on the other car's side once the center
                // gap passes the other car's half width, otherwise the middle of the front edge.
                if (carMidpointX <= carXmidI)
                {
                  if (-carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class
                      .cast(game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = bottom;
                  }
                }
                else
                {
                  if (carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class.cast
                      (game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = bottom;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
        case 1 :
          // Same test and crash point as lane 0.
          if (carDY < 0 && Math.abs(carDX) <= carStrideX && -carDY <= carStrideY)
          {
            if (carStrideX - Math.abs(carDX) >= carStrideY + carDY)
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointX <= carXmidI)
                {
                  if (-carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class
                      .cast(game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = bottom;
                  }
                }
                else
                {
                  if (carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class.cast
                      (game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = bottom;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
          // north
        case 2 :
          // Up-moving version: the other car has to be above (carDY > 0), and carStrideY − carDY
          // is the vertical overlap.
          if (carDY > 0 && Math.abs(carDX) <= carStrideX && carDY <= carStrideY)
          {
            if (carStrideX - Math.abs(carDX) >= carStrideY - carDY)
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointX <= carXmidI)
                {
                  if (-carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class
                      .cast(game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = right;
                    // laneYUp equals top for these lanes, so the crash point lies on the front
                    // edge.
                    game.cellIndex[1] = laneYUp;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = laneYUp;
                  }
                }
                else
                {
                  if (carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class.cast
                      (game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = laneYUp;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = laneYUp;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
        case 3 :
          // Same test and crash point as lane 2.
          if (carDY > 0 && Math.abs(carDX) <= carStrideX && carDY <= carStrideY)
          {
            if (carStrideX - Math.abs(carDX) >= carStrideY - carDY)
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointX <= carXmidI)
                {
                  if (-carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class
                      .cast(game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = laneYUp;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = laneYUp;
                  }
                }
                else
                {
                  if (carDX > (Sprite.class.cast(game.vehicles.get(i)).getRight() - Sprite.class.cast
                      (game.vehicles.get(i)).getLeft()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = laneYUp;
                  }
                  else
                  {
                    game.cellIndex[0] = carMidpointX;
                    game.cellIndex[1] = laneYUp;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
          // east
        case 4 :
          // Right-moving version: the other car has to be to the right (carDX < 0). The depth test
          // is flipped compared with the vertical lanes: horizontal overlap (carStrideX + carDX)
          // at most the vertical overlap.
          if (carDX < 0 && -carDX <= carStrideX && Math.abs(carDY) <= carStrideY)
          {
            if (carStrideX + carDX <= carStrideY - Math.abs(carDY))
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                // The crash point lies on the right (front) edge, at a corner when the vertical
                // gap passes the other car's half height, otherwise at the middle.
                if (carMidpointY <= carYmidI)
                {
                  if (-carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class
                      .cast(game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                else
                {
                  if (carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class.cast
                      (game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = top;
                  }
                  else
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
        case 5 :
          // Same test and crash point as lane 4.
          if (carDX < 0 && -carDX <= carStrideX && Math.abs(carDY) <= carStrideY)
          {
            if (carStrideX + carDX <= carStrideY - Math.abs(carDY))
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointY <= carYmidI)
                {
                  if (-carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class
                      .cast(game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                else
                {
                  if (carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class.cast
                      (game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = top;
                  }
                  else
                  {
                    game.cellIndex[0] = right;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
          // west
        case 6 :
          // Left-moving version: the other car has to be to the left (carDX > 0), and the crash
          // point lies on the left edge.
          if (carDX > 0 && carDX <= carStrideX && Math.abs(carDY) <= carStrideY)
          {
            if (carStrideX - carDX <= carStrideY - Math.abs(carDY))
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointY <= carYmidI)
                {
                  if (-carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class
                      .cast(game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                else
                {
                  if (carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class.cast
                      (game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = top;
                  }
                  else
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
        case 7 :
          // Same test and crash point as lane 6.
          if (carDX > 0 && carDX <= carStrideX && Math.abs(carDY) <= carStrideY)
          {
            if (carStrideX - carDX <= carStrideY - Math.abs(carDY))
            {
              if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
              {
                if (carMidpointY <= carYmidI)
                {
                  if (-carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class
                      .cast(game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = bottom;
                  }
                  else
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                else
                {
                  if (carDY > (Sprite.class.cast(game.vehicles.get(i)).getBottom() - Sprite.class.cast
                      (game.vehicles.get(i)).getTop()) / 2)
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = top;
                  }
                  else
                  {
                    game.cellIndex[0] = left;
                    game.cellIndex[1] = carMidpointY;
                  }
                }
                speed = 0;
                game.crashed = true;
                game.playEffect(SoundEffect.Crash);
                pushed = false;
              }
            }
          }
          break;
      }
    }
    // Everything from here on (removal, input, queuing, horn, scoring and sampling) is skipped for
    // every car once any crash has been flagged.
    if (!game.crashed)
    {
      // Removes the car once its trailing edge has passed the far screen edge. For example, lane 0
      // requires bottom > 479 + height, which means top is past 479. The rest of this update still
      // runs on the removed car.
      switch (lane)
      {
        case 0 :
          if (bottom > 479 + height)
          {
            game.vehicles.remove(this); 
          }  
          break;
        case 1 :
          if (bottom > 479 + height)
          {
            game.vehicles.remove(this); 
          }
          break;
        case 2 :
          if (top < -height)
          {
            game.vehicles.remove(this);
          }
          break;
        case 3 :
          if (top < -height)
          {
            game.vehicles.remove(this);
          }
          break;
        case 4 :
          if (right > 799 + width)
          {
            game.vehicles.remove(this);
          }
          break;
        case 5 :
          if (right > 799 + width)
          {
            game.vehicles.remove(this);
          }
          break;
        case 6 :
          if (left < -width)
          {
            game.vehicles.remove(this);
          }
          break;
        case 7 :
          if (left < -width)
          {
            game.vehicles.remove(this);
          }        
      }
      // A touch-down within 30 pixels of the box stops the car for 200 updates. downPoint is reset
      // so that one tap cannot also stop a car updated later.
      if ((left - 30 <= game.downPoint[0] && game.downPoint[0] <= right + 30) &&
          (top - 30 <= game.downPoint[1] && game.downPoint[1] <= bottom + 30))
      {
        game.downPoint[0] = -1;
        game.downPoint[1] = -1;
        speed = 0;
        braking = true;
        game.playEffect(SoundEffect.Brakes);
        brakeTimer = 200;
      }
      // The countdown begins in the same update as the tap, so the car resumes at maxSpeed on the
      // 200th update. A speed raised by queuing or by an earlier push is not kept.
      if (braking)
      {
        brakeTimer--;
        if (brakeTimer == 0)
        {
          speed = maxSpeed;
          braking = false;
        }
      }
      int midx = (left + right) / 2;
      int midy = (top + bottom) / 2;
      // The queue logic runs only for cars that have not been pushed. A pushed car keeps its speed
      // even with a slower car in front of it.
      if (!pushed)
      {
        boolean carFree = true;
        // Goes through the cars in the same lane, looks for one ahead within the box-overlap
        // distance plus a 10-pixel margin, and slows this car to that car's speed.
        for (int i = 0; i < game.vehicles.size(); i++)
        {
          if (Sprite.class.cast(game.vehicles.get(i)).getLane() == lane)
          {
            int carfrontX = Sprite.class.cast(game.vehicles.get(i)).getLeft() + Sprite.class
                .cast(game.vehicles.get(i)).getRight();
            int carfrontXmid = carfrontX / 2;
            int carfrontY = Sprite.class.cast(game.vehicles.get(i)).getTop() + Sprite.class.cast(game.vehicles.get(i)).getBottom();
            int carfrontYmid = carfrontY / 2;
            boolean isInFront = false;
            // Ahead means further along the direction of travel: a larger y for lanes 0–1, a
            // smaller y for 2–3, a larger x for 4–5 and a smaller x for 6–7.
            switch (lane)
            {
              case 0 :
                if (midy < carfrontYmid)
                {
                  isInFront = true;
                }
                break;
              case 1 :
                if (midy < carfrontYmid)
                {
                  isInFront = true;
                }
                break;
              case 2 :
                if (midy > carfrontYmid)
                {
                  isInFront = true;
                }
                break;
              case 3 :
                if (midy > carfrontYmid)
                {
                  isInFront = true;
                }
                break;
              case 4 :
                if (midx < carfrontXmid)
                {
                  isInFront = true;
                }
                break;
              case 5 :
                if (midx < carfrontXmid)
                {
                  isInFront = true;
                }
                break;
              case 6 :
                if (midx > carfrontXmid)
                {
                  isInFront = true;
                }
                break;
              case 7 :
                if (midx > carfrontXmid)
                {
                  isInFront = true;
                }
                break;
            }
            // The two sizes averaged plus 10 pixels, so cars start queuing just before their boxes
            // touch. For example, two 40-wide cars queue at a center gap of 50 or less.
            if (Math.abs(midx - carfrontXmid) <= (right - left + Sprite.class.cast(game.vehicles
                .get(i)).getRight() - Sprite.class.cast(game.vehicles.get(i)).getLeft()) / 2 + 10)
            {
              if (Math.abs(midy - carfrontYmid) <= (bottom - top + Sprite.class.cast(game.vehicles
                  .get(i)).getBottom() - Sprite.class.cast(game.vehicles.get(i)).getTop()) / 2 + 10)
              {
                if (!Sprite.class.cast(game.vehicles.get(i)).equals(this))
                {
                  if (isInFront)
                  {
                    carFree = false;
                    // savedSpeed holds the speed to return to once the lane ahead is clear: the
                    // highest one this car had before it slowed, written only when it slows down.
                    if (speed > Sprite.class.cast(game.vehicles.get(i)).getSpeed())
                    {
                      savedSpeed = Math.max(savedSpeed, speed);
                      speed = Sprite.class.cast(game.vehicles.get(i)).getSpeed();
                    }
                  }
                }
              }
            }
          }
        }
        // With nobody close ahead, the saved speed comes back. For example, a speed-4 car that
        // fell in behind a speed-2 car returns to 4 once the gap opens.
        if (carFree)
        {
          if (savedSpeed != 0)
          {
            speed = savedSpeed;
            savedSpeed = 0;
          }
        }
      }
      // Stopped cars cycle through 200 updates: flash on at 101–130, off at 131–145, on at
      // 146–174, horn at exactly 175, then off until the counter wraps at 200. Any movement resets
      // the cycle.
      if (speed == 0)
      {
        hornTimer += 1;
        if (hornTimer > 100 && hornTimer <= 130)
        {
          flashing = true;
        }
        if (hornTimer > 130 && hornTimer <= 145)
        {
          flashing = false;
        }
        if (hornTimer > 145 && hornTimer <= 175)
        {
          flashing = true;
        }
        if (hornTimer >= 175)
        {
          if (175 == hornTimer)
          {
            game.playEffect(SoundEffect.Horn);
          }
          flashing = false;
        }
        if (200 == hornTimer)
        {
          hornTimer = 0;
        }
      }
      else
      {
        hornTimer = 0;
        flashing = false;
      }
      // A swipe in the direction of travel that starts near the car pushes it. The touch box is
      // extended 60 pixels further ahead of the car on top of the 30-pixel margin.
      switch (lane)
      {
        case 0 :
        {
          // Lane 0 moves down, so the box reaches 90 pixels below the car.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30 + 60))
          {
            // dragVertY > 0 means the finger finished lower than the move point. A ratio below 1
            // means the swipe was more vertical than horizontal.
            float dragVertX = Math.abs(game.upPoint[0] - game.movePoint[0]);
            float dragVertY = game.upPoint[1] - game.movePoint[1];
            // dragDelta[1] has to exceed 100 toward the travel direction, and it is capped at 1000
            // before it is used.
            if ((game.dragDelta[1] > 100) && (dragVertY > 0) && (dragVertX / dragVertY) < 1)
            {
              if (game.dragDelta[1] > 1000)
              {
                game.dragDelta[1] = 1000;
              }
              // Adds from 1 to 10 pixels per draw. For example, a delta of 450 adds 4, turning
              // speed 4 into 8, and the cap keeps the gain at 10.
              speed = (int) (speed + game.dragDelta[1] / 100);
              // pushed turns on the smoke and the queue bypass. Clearing braking stops the
              // brake timer from resetting the pushed speed to maxSpeed. Each push increments
              // game.pushedCars.
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 1 :
        {
          // Same push rule as lane 0.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30 + 60))
          {
            float dragVertX = Math.abs(game.upPoint[0] - game.movePoint[0]);
            float dragVertY = game.upPoint[1] - game.movePoint[1];
            if ((game.dragDelta[1] > 100) && (dragVertY > 0) && (dragVertX / dragVertY) < 1)
            {
              if (game.dragDelta[1] > 1000)
              {
                game.dragDelta[1] = 1000;
              }
              speed = (int) (speed + game.dragDelta[1] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 2 :
        {
          // Lane 2 moves up, so the box reaches 90 pixels above the car and the swipe has to go
          // upward: a negative dragDelta[1] below −100, capped at −1000. Subtracting it raises
          // speed.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 - 60 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragVertX = Math.abs(game.upPoint[0] - game.movePoint[0]);
            float dragVertY = game.movePoint[1] - game.upPoint[1];
            if ((game.dragDelta[1] < -100) && (dragVertY > 0) && (dragVertX / dragVertY) < 1)
            {
              if (game.dragDelta[1] < -1000)
              {
                game.dragDelta[1] = -1000;
              }
              speed = (int) (speed - game.dragDelta[1] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 3 :
        {
          // Same push rule as lane 2.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 - 60 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragVertX = Math.abs(game.upPoint[0] - game.movePoint[0]);
            float dragVertY = game.movePoint[1] - game.upPoint[1];
            if ((game.dragDelta[1] < -100) && (dragVertY > 0) && (dragVertX / dragVertY) < 1)
            {
              if (game.dragDelta[1] < -1000)
              {
                game.dragDelta[1] = -1000;
              }
              speed = (int) (speed - game.dragDelta[1] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 4 :
        {
          // Lane 4 moves right, so the box reaches 90 pixels past the right edge. The swipe has to
          // be mostly horizontal and rightward, with dragDelta[0] over 100.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30 + 60) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragHorzX = game.upPoint[0] - game.movePoint[0];
            float dragHorzY = Math.abs(game.upPoint[1] - game.movePoint[1]);
            if ((game.dragDelta[0] > 100) && (dragHorzX > 0) && (dragHorzY / dragHorzX) < 1)
            {
              if (game.dragDelta[0] > 1000)
              {
                game.dragDelta[0] = 1000;
              }
              speed = (int) (speed + game.dragDelta[0] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 5 :
        {
          // Same push rule as lane 4.
          if ((left - 30 <= game.movePoint[0] && game.movePoint[0] <= right + 30 + 60) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragHorzX = game.upPoint[0] - game.movePoint[0];
            float dragHorzY = Math.abs(game.upPoint[1] - game.movePoint[1]);
            if ((game.dragDelta[0] > 100) && (dragHorzX > 0) && (dragHorzY / dragHorzX) < 1)
            {
              if (game.dragDelta[0] > 1000)
              {
                game.dragDelta[0] = 1000;
              }
              speed = (int) (speed + game.dragDelta[0] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;              
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 6 :
        {
          // Lane 6 moves left, so the box reaches 90 pixels past the left edge. The swipe has to
          // go leftward, with dragDelta[0] below −100.
          if ((left - 30 - 60 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragHorzX = game.movePoint[0] - game.upPoint[0];
            float dragHorzY = Math.abs(game.upPoint[1] - game.movePoint[1]);
            if ((game.dragDelta[0] < -100) && (dragHorzX > 0) && (dragHorzY / dragHorzX) < 1)
            {
              if (game.dragDelta[0] < -1000)
              {
                game.dragDelta[0] = -1000;
              }
              speed = (int) (speed - game.dragDelta[0] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
        case 7 :
        {
          // Same push rule as lane 6.
          if ((left - 30 - 60 <= game.movePoint[0] && game.movePoint[0] <= right + 30) &&
              (top - 30 <= game.movePoint[1] && game.movePoint[1] <= bottom + 30))
          {
            float dragHorzX = game.movePoint[0] - game.upPoint[0];
            float dragHorzY = Math.abs(game.upPoint[1] - game.movePoint[1]);
            if ((game.dragDelta[0] < -100) && (dragHorzX > 0) && (dragHorzY / dragHorzX) < 1)
            {
              if (game.dragDelta[0] < -1000)
              {
                game.dragDelta[0] = -1000;
              }
              speed = (int) (speed - game.dragDelta[0] / 100);
              pushed = true;
              playEngineSound();
              game.activity.onCarPushed();
              braking = false;
              game.pushedCars++;
              resetTouchPoints();
            }
          }
          break;
        }
      }
      // Each car adds one to game.passedCars at most once, when its center passes a line offset by
      // half the car's width. Example: at width 40, lane 0 scores past center y 433, lane 2 below 127,
      // lane 4 past center x 579, lane 6 below 231.
      if (!scored)
      {
        int miditx = (left + right) / 2;
        int midity = (top + bottom) / 2;
        switch (lane)
        {
          case 0 :
            if (midity > (413 + width / 2))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
              break;
            }
          case 1 :
            if (midity > (413 + width / 2))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 2 :
            if (midity < (240 - width / 2 - 93))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 3 :
            if (midity < (240 - width / 2 - 93))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 4 :
            if (miditx > (559 + width / 2))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 5 :
            if (miditx > (559 + width / 2))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 6 :
            if (miditx < (400 - width / 2 - 149))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
          case 7 :
            if (miditx < (400 - width / 2 - 149))
            {
              game.passedCars++;
              game.playEffect(SoundEffect.AddScore);
              scored = true;
            }
            break;
        }
      }
      int miditx = (left + right) / 2;
      int midity = (top + bottom) / 2;
      // Each sample is in pixels per millisecond and positive when the car moves forward in its
      // lane. game.speedSum and game.speedSamples add up samples across all cars.
      now = System.currentTimeMillis();
      // The first update only records a position, because the previous center is not known yet.
      if (lastX != 0)
      {
        switch (lane)
        {
          case 0 :
            // Adds the pixels moved since the last sample divided by the elapsed milliseconds, and
            // counts the sample in game.speedSamples.
            game.speedSum += (midity - lastY) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 1 :
            game.speedSum += (midity - lastY) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 2 :
            game.speedSum += (lastY - midity) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 3 :
            game.speedSum += (lastY - midity) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 4 :
            game.speedSum += (miditx - lastX) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 5 :
            game.speedSum += (miditx - lastX) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 6 :
            game.speedSum += (lastX - miditx) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
          case 7 :
            game.speedSum += (lastX - miditx) / (float) ((now - lastTime));
            game.speedSamples++;
            break;
            
        }
      }
      // Keeps this update's center for the next sample. These lines run every update that is not
      // crashed, whether or not the car moved.
      lastX = miditx;
      lastY = midity;
      // game.startTime is added to the stored time once and then cleared. The next sample's
      // elapsed time is therefore measured from that shifted point, and later samples use plain
      // times.
      lastTime = now + game.startTime;
      game.startTime = 0;
    }
  }

  @Override
  public final void draw(Canvas canvas)
  {
    // Once a crash is flagged, every car's speed goes to 0 on its next draw, so nothing moves
    // further. Because update skips the braking and queue restores, the speed stays 0.
    if (game.crashed)
    {
      speed = 0;
    }
    // Loads this car's frame and records its size. update builds the box and the removal limits
    // from this size.
    Bitmap bm = BitmapCache.loadFrame(resources, bitmaps, frameIds, frameIndex);
    width = bm.getWidth();
    height = bm.getHeight();
    // lane / 2 maps lanes 0–7 onto the four direction images, matching the four entries of each
    // table.
    Bitmap smoke = BitmapCache.loadFrame(resources, smokeBitmaps, smokeFrameIds, lane / 2);
    Bitmap flash = BitmapCache.loadFrame(resources, flashBitmaps, flashFrameIds, lane / 2);
    switch (lane)
    {
      case 0 :
      {
        // Movement happens here, not in update: the leading edge moves by speed each frame, so
        // update always sees the position from the last draw.
        laneYDown += speed;
        Matrix position = new Matrix();
        // angle is only set at its declaration (0), so this rotation has no effect and the
        // translation alone places the bitmap.
        position.setRotate(angle);
        // laneYDown is the bottom (front) edge, so the bitmap's top-left sits one frame height
        // above it.
        position.postTranslate(330 - width / 2, laneYDown - height);
        canvas.drawBitmap(bm, position, paint);
        // Smoke appears after a push but is hidden while the car is braking. The smoke and flash
        // are placed using the box from the last update, not the position just moved.
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          // For a down-moving car the exhaust lies above it, so the smoke image is drawn 244
          // pixels above the top edge.
          smokeMatrix.postTranslate((left + right) / 2 - 33, top - 244);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        // Flashes are drawn at the front edge while the horn cycle has flashing on, and never
        // after a crash.
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate((left + right) / 2 - 31, bottom - 17);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 1 :
      {
        laneYDown += speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(375 - width / 2, laneYDown - height);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate((left + right) / 2 - 33, top - 244);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate((left + right) / 2 - 31, bottom - 17);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 2 :
      {
        // Up-moving lanes decrease laneYUp, which is the top (front) edge, so the bitmap is drawn
        // straight from it and the smoke starts at the bottom edge.
        laneYUp -= speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(424 - width / 2, laneYUp);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate((left + right) / 2 - 33, bottom);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate((left + right) / 2 - 31, top - 65);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 3 :
      {
        laneYUp -= speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(468 - width / 2, laneYUp);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate((left + right) / 2 - 33, bottom);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate((left + right) / 2 - 31, top - 65);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 4 :
      {
        // laneXLeft is the right (front) edge of right-moving cars. The bitmap starts one width to
        // its left, and the smoke sits 244 pixels left of the box.
        laneXLeft += speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(laneXLeft - width, 207 - height / 2);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate(left - 244, (top + bottom) / 2 - 33);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate(right - 17, (top + bottom) / 2 - 31);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 5 :
      {
        laneXLeft += speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(laneXLeft - width, 247 - height / 2);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate(left - 244, (top + bottom) / 2 - 33);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate(right - 17, (top + bottom) / 2 - 31);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 6 :
      {
        // laneXRight is the left (front) edge of left-moving cars. The bitmap starts there, the
        // smoke starts at the right edge and the flash sits 65 pixels ahead of the left edge.
        laneXRight -= speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(laneXRight, 287 - height / 2);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate(right, (top + bottom) / 2 - 33);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate(left - 65, (top + bottom) / 2 - 31);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
      case 7 :
      {
        laneXRight -= speed;
        Matrix position = new Matrix();
        position.setRotate(angle);
        position.postTranslate(laneXRight, 332 - height / 2);
        canvas.drawBitmap(bm, position, paint);
        if (pushed && !braking)
        {
          Matrix smokeMatrix = new Matrix();
          smokeMatrix.postTranslate(right, (top + bottom) / 2 - 33);
          canvas.drawBitmap(smoke, smokeMatrix, paint);
        }
        if (flashing && !game.crashed)
        {
          Matrix flashMatrix = new Matrix();
          flashMatrix.postTranslate(left - 65, (top + bottom) / 2 - 31);
          canvas.drawBitmap(flash, flashMatrix, paint);
        }
        break;
      }
    }
  } 

  /**
   * The four bound getters return the box from the last update. Other cars read them in their
   * crash and queue tests.
   */
  @Override
  public int getLeft()
  {
    return left;
  }

  @Override
  public int getTop()
  {
    return top;
  }

  @Override
  public int getRight()
  {
    return right;
  }

  @Override
  public int getBottom()
  {
    return bottom;
  }

  @Override
  public int getLane()
  {
    return lane;
  }

  /**
   * Returns the lane number, since each lane fixes both its axis and its direction.
   */
  @Override
  public int getDirection()
  {
    return lane;
  }

  /**
   * Read by a car queued behind this one, which drops to this speed while it stays close.
   */
  @Override
  public int getSpeed()
  {
    return speed;
  }
} // Car
