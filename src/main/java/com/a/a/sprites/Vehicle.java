/*
 * Moves one vehicle along one of eight fixed lanes, numbered 0 to 7 by direction (down, up, right
 * or left in pairs), and animates it with a group of four frames. draw advances the lane edge by
 * speed and stores the drawn bitmap's size in width and height. update then rebuilds the bounding
 * box from those values and checks it against every vehicle in the game's shared vehicles list. On
 * a crash it writes the impact point into cellIndex and sets the game's crashed flag. A vehicle
 * adds to score once past the crossing and is removed from the list when fully off screen.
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
import com.solveno.audio.SoundEffects.SoundEffect;

public final class Vehicle implements Sprite {
	private Paint m_Paint;
	private Resources m_Res;
	private CrossRoadGame m_Main;

	/**
	 * Sixteen frame ids in four groups of four, one group per direction pair, in the order lanes
	 * 0–1, 2–3, 4–5, 6–7.
	 */
	private static final int[] frameResIds = new int[] { R.drawable.jc0_0,
			R.drawable.jc0_1, R.drawable.jc0_2, R.drawable.jc0_3,
			R.drawable.jc0_4, R.drawable.jc0_5, R.drawable.jc0_6,
			R.drawable.jc0_7, R.drawable.jc0_8, R.drawable.jc0_9,
			R.drawable.jc0_10, R.drawable.jc0_11, R.drawable.jc0_12,
			R.drawable.jc0_13, R.drawable.jc0_14, R.drawable.jc0_15 };

	/**
	 * frameIndex is the frame drawn next; frameBase is the first index of this vehicle's group, so
	 * frameIndex stays within frameBase to frameBase + 3.
	 */
	private int frameIndex = 0, frameBase = 0;

	/**
	 * direction doubles as the lane number. speed is the number of pixels the lane edge moves per
	 * draw call, and angle is passed to Matrix.setRotate on each draw.
	 */
	private int direction = 0, speed = 0, angle = 0, maxSpeed = 0;

	/**
	 * Size of the bitmap drawn last; both stay 0 until the first draw, so an update before then
	 * builds a zero-size box.
	 */
	private int width = 0, height = 0;

	/**
	 * Bounding box in screen pixels, rebuilt on each update and read by other vehicles through the
	 * getters.
	 */
	private int left = 0, right = 0, top = 0, bottom = 0;

	private long timestampA = 0, timestampB = 0;

	/**
	 * Set the first time the scoring threshold is crossed, so the scoring block runs only until
	 * then.
	 */
	private boolean scored = false;

	/**
	 * Each value is the leading edge along the direction of travel, named as in Car. laneYDown,
	 * for lanes 0 and 1, is the bottom edge, starting at y 0. laneYUp, for 2 and 3, is the top
	 * edge, starting at 479. laneXLeft, for 4 and 5, is the right edge, starting at x 0.
	 * laneXRight, for 6 and 7, is the left edge, starting at 799. So the body always starts past
	 * that edge.
	 */
	private int laneYDown = 0, laneYUp = 479, laneXLeft = 0, laneXRight = 799;

	/**
	 * Shares the static id array; frameBitmaps has one slot per id and is handed to
	 * BitmapCache.loadFrame with it.
	 */
	private int[] frameIds = null;

	private Bitmap[] frameBitmaps = null;

	public Vehicle(Resources r, CrossRoadGame m, int direction) {
		this.m_Paint = m.getPaint();
		this.m_Res = r;
		this.m_Main = m;
		this.direction = direction;
		this.frameIds = Vehicle.frameResIds;
		// Vehicles start at full speed; only a crash changes speed, and then only to 0.
		this.maxSpeed = 5;
		this.speed = this.maxSpeed;
		this.frameBitmaps = new Bitmap[this.frameIds.length];

		// Each pair of lanes uses its own group of four animation frames
		switch (this.direction) {
		case 2:
		case 3:
			this.frameIndex = 4;
			break;

		case 4:
		case 5:
			this.frameIndex = 8;
			break;

		case 6:
		case 7:
			this.frameIndex = 12;
			break;

		default:
			break;
		}

		// Fixes the group start before draw begins cycling frameIndex.
		this.frameBase = this.frameIndex;
		// The looped alarm keeps playing until update calls stopLooping when the vehicle leaves
		// the screen.
		this.m_Main.playLooped(SoundEffect.AlarmPolice);
	}

	@Override
	public final void update() {
		// The box is centred across the lane on a fixed coordinate, with its leading edge at the
		// lane value. For example, direction 0 with width 40, height 80 and laneYDown 100 gives
		// left 310, right 350, top 20, bottom 100.
		switch (this.direction) {
		case 0:
			this.left = 330 - this.width / 2;
			this.right = 330 + this.width / 2;
			this.top = this.laneYDown - this.height;
			this.bottom = this.laneYDown;
			break;

		case 1:
			this.left = 375 - this.width / 2;
			this.right = 375 + this.width / 2;
			this.top = this.laneYDown - this.height;
			this.bottom = this.laneYDown;
			break;

		case 2:
			this.left = 424 - this.width / 2;
			this.right = 424 + this.width / 2;
			this.top = this.laneYUp;
			this.bottom = this.laneYUp + this.height;
			break;

		case 3:
			this.left = 468 - this.width / 2;
			this.right = 468 + this.width / 2;
			this.top = this.laneYUp;
			this.bottom = this.laneYUp + this.height;
			break;

		case 4:
			this.left = this.laneXLeft - this.width;
			this.right = this.laneXLeft;
			this.top = 207 - this.height / 2;
			this.bottom = 207 + this.height / 2;
			break;

		case 5:
			this.left = this.laneXLeft - this.width;
			this.right = this.laneXLeft;
			this.top = 247 - this.height / 2;
			this.bottom = 247 + this.height / 2;
			break;

		case 6:
			this.left = this.laneXRight;
			this.right = this.laneXRight + this.width;
			this.top = 287 - this.height / 2;
			this.bottom = 287 + this.height / 2;
			break;

		case 7:
			this.left = this.laneXRight;
			this.right = this.laneXRight + this.width;
			this.top = 332 - this.height / 2;
			this.bottom = 332 + this.height / 2;
			break;

		default:
			break;
		}

		// Centre of this box, compared below with the centre of each other vehicle.
		int pcarAX = (this.left + this.right) / 2;
		int pcarAY = (this.top + this.bottom) / 2;

		// The list includes this vehicle itself; the equals checks below skip it, since a box
		// always overlaps itself.
		for (int i = 0; i < this.m_Main.vehicles.size(); i++) {
			int pcarBX = (((Sprite) this.m_Main.vehicles.get(i)).getLeft() + ((Sprite) this.m_Main.vehicles
					.get(i)).getRight()) / 2;
			int pcarBY = (((Sprite) this.m_Main.vehicles.get(i)).getTop() + ((Sprite) this.m_Main.vehicles
					.get(i)).getBottom()) / 2;
			int len_x = pcarAX - pcarBX;
			int len_y = pcarAY - pcarBY;
			// r_x and r_y are half the sums of both widths and both heights, so the boxes overlap
			// only when |len_x| <= r_x and |len_y| <= r_y. For example, widths 40 and 60 give r_x
			// 50: centres 45 apart overlap, 55 apart do not.
			int r_x = (this.right - this.left + ((Sprite) this.m_Main.vehicles
					.get(i)).getRight() - ((Sprite) this.m_Main.vehicles.get(i))
					.getLeft()) / 2;
			int r_y = (this.bottom - this.top + ((Sprite) this.m_Main.vehicles
					.get(i)).getBottom() - ((Sprite) this.m_Main.vehicles.get(i))
					.getTop()) / 2;

			if (this.direction == ((Sprite) this.m_Main.vehicles.get(i))
					.getDirection()) {
				// Same lane: overlapping bounding boxes mean a rear-end crash
				if (Math.abs(len_x) > r_x || Math.abs(len_y) > r_y)
					continue;
				// Checked after the overlap test because this vehicle's own entry always passes
				// that test.
				if (((Sprite) this.m_Main.vehicles.get(i)).equals(this))
					continue;

				switch (this.direction) {
				case 0:
				case 1:
					if (pcarAY < pcarBY) {
						this.m_Main.cellIndex[0] = pcarAX;
						this.m_Main.cellIndex[1] = this.bottom;
					}
				case 2:
				case 3:
					if (pcarAY > pcarBY) {
						this.m_Main.cellIndex[0] = pcarAX;
						this.m_Main.cellIndex[1] = this.top;
					}
				case 4:
				case 5:
					if (pcarAX < pcarBX) {
						this.m_Main.cellIndex[0] = this.right;
						this.m_Main.cellIndex[1] = pcarAY;
					}
				case 6:
				case 7:
					if (pcarAX > pcarBX) {
						this.m_Main.cellIndex[0] = this.left;
						this.m_Main.cellIndex[1] = pcarAY;
					}
					break;
				default:
					break;
				}

				// A crash stops this car and sets crashed, and draw then uses that flag to
				// stop every car.
				this.speed = 0;
				this.m_Main.crashed = true;
				this.m_Main.playEffect(SoundEffect.Crash);
			} else {
				// Crossing traffic: this vehicle's front hits the other one,
				// record the impact point
				switch (this.direction) {
				case 0:
				case 1:
					// A hit needs the other car ahead in travel direction (len_y < 0 means its
					// centre is lower) and needs the x overlap, r_x - |len_x|, to be at least the
					// y overlap, r_y + len_y. That way only contact at this car's front counts.
					// Example: r_x 50 and len_x 10 give x overlap 40; r_y 60 and len_y -30 give y
					// overlap 30; 40 >= 30, so it is a hit.
					if (!(len_y < 0 && Math.abs(len_x) <= r_x && -len_y <= r_y
							&& r_x - Math.abs(len_x) >= r_y + len_y && !((Sprite) this.m_Main.vehicles
							.get(i)).equals(this)))
						continue;

					// The impact x is this car's side edge when the other car's centre lies more
					// than half the other car's width to that side. Otherwise it is this car's
					// centre x. The impact y is always the front (bottom) edge.
					if (pcarAX <= pcarBX) {
						if (-len_x > (((Sprite) this.m_Main.vehicles.get(i))
								.getRight() - ((Sprite) this.m_Main.vehicles
								.get(i)).getLeft()) / 2) {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = this.bottom;
						} else {
							this.m_Main.cellIndex[0] = pcarAX;
							this.m_Main.cellIndex[1] = this.bottom;
						}
					} else {
						if (len_x > (((Sprite) this.m_Main.vehicles.get(i))
								.getRight() - ((Sprite) this.m_Main.vehicles
								.get(i)).getLeft()) / 2) {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = this.bottom;
						} else {
							this.m_Main.cellIndex[0] = pcarAX;
							this.m_Main.cellIndex[1] = this.bottom;
						}
					}

					this.speed = 0;
					this.m_Main.crashed = true;
					this.m_Main.playEffect(SoundEffect.Crash);
					break;
				case 2:
				case 3:
					// Mirror of lanes 0 and 1 for upward travel: the other car must be above
					// (len_y > 0), and the impact y is this car's top edge.
					if (!(len_y > 0 && Math.abs(len_x) <= r_x && len_y <= r_y
							&& r_x - Math.abs(len_x) >= r_y - len_y && !((Sprite) this.m_Main.vehicles
							.get(i)).equals(this)))
						continue;

					if (pcarAX <= pcarBX) {
						if (-len_x > (((Sprite) this.m_Main.vehicles.get(i))
								.getRight() - ((Sprite) this.m_Main.vehicles
								.get(i)).getLeft()) / 2) {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = this.top;
						} else {
							this.m_Main.cellIndex[0] = pcarAX;
							this.m_Main.cellIndex[1] = this.top;
						}
					} else {
						if (len_x > (((Sprite) this.m_Main.vehicles.get(i))
								.getRight() - ((Sprite) this.m_Main.vehicles
								.get(i)).getLeft()) / 2) {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = this.top;
						} else {
							this.m_Main.cellIndex[0] = pcarAX;
							this.m_Main.cellIndex[1] = this.top;
						}
					}

					this.speed = 0;
					this.m_Main.crashed = true;
					this.m_Main.playEffect(SoundEffect.Crash);
					break;
				case 4:
				case 5:
					// For horizontal travel the axes swap: the other car must be to the right.
					// Here the x overlap, r_x + len_x, must not exceed the y overlap, so again
					// only front contact counts, and the impact x is this car's right edge.
					if (!(len_x < 0 && -len_x <= r_x && Math.abs(len_y) <= r_y
							&& r_x + len_x <= r_y - Math.abs(len_y) && !((Sprite) this.m_Main.vehicles
							.get(i)).equals(this)))
						continue;

					if (pcarAY <= pcarBY) {
						if (-len_y > (((Sprite) this.m_Main.vehicles.get(i))
								.getBottom() - ((Sprite) this.m_Main.vehicles
								.get(i)).getTop()) / 2) {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = this.bottom;
						} else {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = pcarAY;
						}
					} else {
						if (len_y > (((Sprite) this.m_Main.vehicles.get(i))
								.getBottom() - ((Sprite) this.m_Main.vehicles
								.get(i)).getTop()) / 2) {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = this.top;
						} else {
							this.m_Main.cellIndex[0] = this.right;
							this.m_Main.cellIndex[1] = pcarAY;
						}
					}

					this.speed = 0;
					this.m_Main.crashed = true;
					this.m_Main.playEffect(SoundEffect.Crash);
					break;
				case 6:
				case 7:
					// Leftward mirror of lanes 4 and 5: the other car must be to the left, and the
					// impact x is this car's left edge.
					if (!(len_x > 0 && len_x <= r_x && Math.abs(len_y) <= r_y
							&& r_x - len_x <= r_y - Math.abs(len_y) && !((Sprite) this.m_Main.vehicles
							.get(i)).equals(this)))
						continue;

					if (pcarAY <= pcarBY) {
						if (-len_y > (((Sprite) this.m_Main.vehicles.get(i))
								.getBottom() - ((Sprite) this.m_Main.vehicles
								.get(i)).getTop()) / 2) {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = this.bottom;
						} else {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = pcarAY;
						}
					} else {
						if (len_y > (((Sprite) this.m_Main.vehicles.get(i))
								.getBottom() - ((Sprite) this.m_Main.vehicles
								.get(i)).getTop()) / 2) {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = this.top;
						} else {
							this.m_Main.cellIndex[0] = this.left;
							this.m_Main.cellIndex[1] = pcarAY;
						}
					}

					this.speed = 0;
					this.m_Main.crashed = true;
					this.m_Main.playEffect(SoundEffect.Crash);
					break;
				default:
					break;
				}
			}
		}

		// Remove the vehicle once it has left the screen
		switch (this.direction) {
		case 0:
		case 1:
			// The car is removed only once its top edge is past y 479. canSpawnSpecialVehicle and
			// stopLooping run before the removal.
			if (479 + this.height < this.laneYDown) {
				this.m_Main.canSpawnSpecialVehicle = true;
				this.m_Main.stopLooping();
				this.m_Main.vehicles.remove(this);
			}
			break;
		case 2:
		case 3:
			// Upward lanes leave once the bottom edge, laneYUp + height, is above y 0.
			if (-this.height > this.laneYUp) {
				this.m_Main.canSpawnSpecialVehicle = true;
				this.m_Main.stopLooping();
				this.m_Main.vehicles.remove(this);
			}
			break;
		case 4:
		case 5:
			// Rightward lanes leave once the left edge, laneXLeft - width, is past x 799.
			if (799 + this.width < this.laneXLeft) {
				this.m_Main.canSpawnSpecialVehicle = true;
				this.m_Main.stopLooping();
				this.m_Main.vehicles.remove(this);
			}
			break;
		case 6:
		case 7:
			// Leftward lanes leave once the right edge, laneXRight + width, is below x 0.
			if (-this.width > this.laneXRight) {
				this.m_Main.canSpawnSpecialVehicle = true;
				this.m_Main.stopLooping();
				this.m_Main.vehicles.remove(this);
			}
			break;
		default:
			break;
		}

		// Score once the vehicle has passed the crossing
		if (!this.scored) {
			int centerX = (this.left + this.right) / 2;
			int centerY = (this.top + this.bottom) / 2;

			// scored makes each car count once. Each threshold mixes a fixed line with half the
			// car's length along its lane. For example, a car of height 40 in lanes 0 or 1 must
			// have centerY above 350.
			switch (this.direction) {
			case 0:
			case 1:
				if (centerY > 330 + this.height / 2) {
					this.m_Main.score++;
					this.m_Main.passedCars++;
					this.m_Main.playEffect(SoundEffect.AddScore);
					this.scored = true;
				}
				break;
			case 2:
			case 3:
				// Upward threshold: a car of height 40 needs centerY below 130. The scoring block
				// still runs in the same call even if the vehicle was just removed above.
				if (centerY < 150 - this.height / 2) {
					this.m_Main.score++;
					this.m_Main.passedCars++;
					this.m_Main.playEffect(SoundEffect.AddScore);
					this.scored = true;
				}
				break;
			case 4:
			case 5:
				// For example, a car of width 60 needs centerX above 530.
				if (centerX > 500 + this.width / 2) {
					this.m_Main.score++;
					this.m_Main.passedCars++;
					this.m_Main.playEffect(SoundEffect.AddScore);
					this.scored = true;
				}
				break;
			case 6:
			case 7:
				// For example, a car of width 60 needs centerX below 270.
				if (centerX < 300 - this.width / 2) {
					this.m_Main.score++;
					this.m_Main.passedCars++;
					this.m_Main.playEffect(SoundEffect.AddScore);
					this.scored = true;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// Once any crash sets crashed, each car's speed drops to 0 on its next draw, which
		// freezes the scene.
		if (this.m_Main.crashed)
			this.speed = 0;

		// Loads the current frame, then steps frameIndex for the next draw. With frameBase 4 the
		// order is 4, 5, 6, 7; at 7 the difference is 3, which fails the test, so 7 - 3 goes back
		// to 4.
		Bitmap bitmap = BitmapCache.loadFrame(this.m_Res, this.frameBitmaps,
				this.frameIds, this.frameIndex);

		// Cycle through the four frames starting at frameBase
		if (this.frameIndex - this.frameBase < 3)
			this.frameIndex++;
		else
			this.frameIndex -= 3;

		// These sizes feed both the translations below and the next update's bounding box, so
		// update depends on draw having run.
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

		// Each case moves the leading edge by speed, so the position only advances when draw is
		// called. The translation places the bitmap's top-left corner at the same left/top that
		// update computes for the box.
		switch (this.direction) {
		case 0:
			this.laneYDown += this.speed;

			// Rotation is applied about the bitmap's own origin before the translation, so a
			// nonzero angle would turn the image around its top-left corner.
			Matrix matrix0 = new Matrix();
			matrix0.setRotate(this.angle);
			matrix0.postTranslate(330 - this.width / 2, this.laneYDown
					- this.height);
			canvas.drawBitmap(bitmap, matrix0, this.m_Paint);
			break;
		case 1:
			this.laneYDown += this.speed;

			Matrix matrix1 = new Matrix();
			matrix1.setRotate(this.angle);
			matrix1.postTranslate(375 - this.width / 2, this.laneYDown
					- this.height);
			canvas.drawBitmap(bitmap, matrix1, this.m_Paint);
			break;
		case 2:
			this.laneYUp -= this.speed;

			Matrix matrix2 = new Matrix();
			matrix2.setRotate(this.angle);
			matrix2.postTranslate(424 - this.width / 2, this.laneYUp);
			canvas.drawBitmap(bitmap, matrix2, this.m_Paint);
			break;
		case 3:
			this.laneYUp -= this.speed;

			Matrix matrix3 = new Matrix();
			matrix3.setRotate(this.angle);
			matrix3.postTranslate(468 - this.width / 2, this.laneYUp);
			canvas.drawBitmap(bitmap, matrix3, this.m_Paint);
			break;
		case 4:
			this.laneXLeft += this.speed;

			Matrix matrix4 = new Matrix();
			matrix4.setRotate(this.angle);
			matrix4.postTranslate(this.laneXLeft - this.width, 207
					- this.height / 2);
			canvas.drawBitmap(bitmap, matrix4, this.m_Paint);
			break;
		case 5:
			this.laneXLeft += this.speed;

			Matrix matrix5 = new Matrix();
			matrix5.setRotate(this.angle);
			matrix5.postTranslate(this.laneXLeft - this.width, 247
					- this.height / 2);
			canvas.drawBitmap(bitmap, matrix5, this.m_Paint);
			break;
		case 6:
			this.laneXRight -= this.speed;

			Matrix matrix6 = new Matrix();
			matrix6.setRotate(this.angle);
			matrix6.postTranslate(this.laneXRight, 287 - this.height / 2);
			canvas.drawBitmap(bitmap, matrix6, this.m_Paint);
			break;
		case 7:
			this.laneXRight -= this.speed;

			Matrix matrix7 = new Matrix();
			matrix7.setRotate(this.angle);
			matrix7.postTranslate(this.laneXRight, 332 - this.height / 2);
			canvas.drawBitmap(bitmap, matrix7, this.m_Paint);
			break;
		default:
			break;
		}
	}

	@Override
	public final int getLeft() {
		return this.left;
	}

	@Override
	public final int getTop() {
		return this.top;
	}

	@Override
	public final int getRight() {
		return this.right;
	}

	@Override
	public final int getBottom() {
		return this.bottom;
	}

	@Override
	public final int getDirection() {
		return this.direction;
	}

	/**
	 * Lane and direction are the same number, 0 to 7.
	 */
	@Override
	public final int getLane() {
		return this.direction;
	}

	/**
	 * Reads 5 while moving and 0 after a crash, or after draw sees the game's crashed flag.
	 */
	@Override
	public final int getSpeed() {
		return this.speed;
	}
}
