/*
 * Keeps one static, shared set of HUD bitmaps (a box, seven label icons and blue, red and yellow
 * digits 0 to 9) and helpers that draw bitmaps by their center point. loadBitmaps must run before
 * any draw call, since the helpers read the static fields directly, and recycleBitmaps ends their
 * use for every caller until the next load. drawBox, drawIcon and drawNumber lay out one HUD cell
 * around a shared point, with the icon on the left and three digits on the right. stopThread lets
 * a view end its drawing thread by the name it was started with.
 */
package ui.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ssg.bang.R;

import global.Logger;

public class GameBitmaps {

	public static final int TYPE_BALL = 0;
	public static final int TYPE_WATER = 1;
	public static final int TYPE_SHAKE = 2;
	public static final int TYPE_INCLINATION = 3;
	public static final int TYPE_TOUCH = 4;

	/**
	 * Color codes that drawNumber uses to pick a digit set.
	 */
	public static final int RED_COLOR = 0;
	public static final int BLUE_COLOR = 1;
	public static final int YELLOW_COLOR = 2;

	/**
	 * Icon codes that drawIcon maps to one label bitmap each.
	 */
	public static final int LIMIT_TIME = 0;
	public static final int TARGET_NUM = 1;
	public static final int TARGET_TIME = 2;
	public static final int SUCCESS_NUM = 3;
	public static final int MAINTAIN_TIME = 4;
	public static final int TOUCH_NUM = 5;
	public static final int SHAKE_NUM = 6;

	private static Bitmap boxBitmap;
	private static Bitmap limitTimeBitmap;
	private static Bitmap targetNumberBitmap;
	private static Bitmap targetTimeBitmap;
	private static Bitmap touchNumberBitmap;
	private static Bitmap successesNumberBitmap;
	private static Bitmap durationTimeBitmap;
	private static Bitmap shakeNumberBitmap;

	/**
	 * Indexed by digit value, so each array must hold all ten images before drawNumber runs.
	 */
	private static Bitmap[] blueDigits = new Bitmap[10];
	private static Bitmap[] redDigits = new Bitmap[10];
	private static Bitmap[] yellowDigits = new Bitmap[10];

	/**
	 * Both in milliseconds: the pause between drawing-loop frames and the delay for posted result
	 * and dismissal steps.
	 */
	public static final long GAMESLEEP = 50;
	public static final long MAIN_HANDLER_DELAY = 1000;

	/**
	 * Recycles all 38 bitmaps; calling it before loadBitmaps throws NullPointerException at the
	 * first null field. Because the fields are static, this affects every view drawing through
	 * this class.
	 */
	public static void recycleBitmaps() {
		boxBitmap.recycle();
		limitTimeBitmap.recycle();
		targetNumberBitmap.recycle();
		targetTimeBitmap.recycle();
		touchNumberBitmap.recycle();
		durationTimeBitmap.recycle();
		shakeNumberBitmap.recycle();
		successesNumberBitmap.recycle();
		blueDigits[0].recycle();
		blueDigits[1].recycle();
		blueDigits[2].recycle();
		blueDigits[3].recycle();
		blueDigits[4].recycle();
		blueDigits[5].recycle();
		blueDigits[6].recycle();
		blueDigits[7].recycle();
		blueDigits[8].recycle();
		blueDigits[9].recycle();
		redDigits[0].recycle();
		redDigits[1].recycle();
		redDigits[2].recycle();
		redDigits[3].recycle();
		redDigits[4].recycle();
		redDigits[5].recycle();
		redDigits[6].recycle();
		redDigits[7].recycle();
		redDigits[8].recycle();
		redDigits[9].recycle();
		yellowDigits[0].recycle();
		yellowDigits[1].recycle();
		yellowDigits[2].recycle();
		yellowDigits[3].recycle();
		yellowDigits[4].recycle();
		yellowDigits[5].recycle();
		yellowDigits[6].recycle();
		yellowDigits[7].recycle();
		yellowDigits[8].recycle();
		yellowDigits[9].recycle();
	}

	/**
	 * Each call decodes fresh copies and overwrites the static references, so the latest call
	 * decides which bitmaps every view draws.
	 */
	public static void loadBitmaps(Context context) {

		boxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.box);
		limitTimeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.limit_time);
		targetNumberBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.target_number);
		targetTimeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.target_time);
		touchNumberBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.touch_number);
		durationTimeBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.duration_time);
		shakeNumberBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.shake_number);
		successesNumberBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.successes_number);
		blueDigits[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_0);
		blueDigits[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_1);
		blueDigits[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_2);
		blueDigits[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_3);
		blueDigits[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_4);
		blueDigits[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_5);
		blueDigits[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_6);
		blueDigits[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_7);
		blueDigits[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_8);
		blueDigits[9] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.b_9);

		redDigits[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_0);
		redDigits[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_1);
		redDigits[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_2);
		redDigits[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_3);
		redDigits[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_4);
		redDigits[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_5);
		redDigits[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_6);
		redDigits[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_7);
		redDigits[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_8);
		redDigits[9] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.r_9);

		yellowDigits[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_0);
		yellowDigits[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_1);
		yellowDigits[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_2);
		yellowDigits[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_3);
		yellowDigits[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_4);
		yellowDigits[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_5);
		yellowDigits[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_6);
		yellowDigits[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_7);
		yellowDigits[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_8);
		yellowDigits[9] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.y_9);
	}

	public static void drawBox(Canvas canvas, float x, float y, Paint paint) {
		drawBitmapCentered(canvas, boxBitmap, x, y, paint);
	}

	public static void drawIcon(Canvas canvas, int icon, float x,
			float y, Paint paint) {
		// Each icon's center is placed half its width left of x, so its right edge lands on x and
		// the digits fill the right side. An icon code not listed here draws nothing.
		switch (icon) {
		case LIMIT_TIME:
			drawBitmapCentered(canvas, limitTimeBitmap, x
					- limitTimeBitmap.getWidth() / 2, y, paint);
			break;
		case TARGET_NUM:
			drawBitmapCentered(canvas, targetNumberBitmap, x
					- targetNumberBitmap.getWidth() / 2, y, paint);
			break;
		case TARGET_TIME:
			drawBitmapCentered(canvas, targetTimeBitmap, x
					- targetTimeBitmap.getWidth() / 2, y, paint);
			break;
		case SUCCESS_NUM:
			drawBitmapCentered(canvas, successesNumberBitmap, x
					- successesNumberBitmap.getWidth() / 2, y, paint);
			break;
		case MAINTAIN_TIME:
			drawBitmapCentered(canvas, durationTimeBitmap, x
					- durationTimeBitmap.getWidth() / 2, y, paint);
			break;
		case TOUCH_NUM:
			drawBitmapCentered(canvas, touchNumberBitmap, x
					- touchNumberBitmap.getWidth() / 2, y, paint);
			break;
		case SHAKE_NUM:
			drawBitmapCentered(canvas, shakeNumberBitmap, x
					- shakeNumberBitmap.getWidth() / 2, y, paint);
			break;
		}
	}

	public static void drawNumber(Canvas canvas, int color, int number,
			float x, float y, Paint paint) {
		// Splits into hundreds, tens and ones, e.g. 147 gives 1, 4 and 7; only the last three
		// digits show, so 1234 appears as 234. number must be non-negative, because a negative
		// value yields negative digits that are not valid array indexes.
		int n1 = number / 100 % 10;
		int n2 = number / 10 % 10;
		int n3 = number % 10;

		// Integer math, e.g. a 140-pixel box gives 280 / 7 = 40, the shift right of x that anchors
		// the digit group.
		int margin = boxBitmap.getWidth() * 2 / 7;

		// A color code not listed here draws nothing.
		switch (color) {
		case RED_COLOR:
			// Digit centers sit at x + margin minus 1.5, 0.5 and -0.5 widths of digit 0, e.g.
			// width 20, x 360 and margin 40 give 370, 390 and 410, so the three touch edge to
			// edge. Every digit is spaced as if it were as wide as digit 0.
			drawBitmapCentered(canvas, redDigits[n1], x + margin
					- (redDigits[0].getWidth() + redDigits[0].getWidth() / 2),
					y, paint);
			drawBitmapCentered(canvas, redDigits[n2], x + margin
					- redDigits[0].getWidth() / 2, y, paint);
			drawBitmapCentered(canvas, redDigits[n3], x
					+ margin
					- (-redDigits[0].getWidth() + redDigits[0].getWidth() / 2),
					y, paint);
			break;
		case BLUE_COLOR:
			drawBitmapCentered(canvas, blueDigits[n1], x + margin
					- (blueDigits[0].getWidth() + blueDigits[0].getWidth() / 2),
					y, paint);
			drawBitmapCentered(canvas, blueDigits[n2], x + margin
					- blueDigits[0].getWidth() / 2, y, paint);
			drawBitmapCentered(canvas, blueDigits[n3], x
					+ margin
					- (-blueDigits[0].getWidth() + blueDigits[0].getWidth() / 2),
					y, paint);
			break;
		case YELLOW_COLOR:
			drawBitmapCentered(
					canvas,
					yellowDigits[n1],
					x
							+ margin
							- (yellowDigits[0].getWidth() + yellowDigits[0]
									.getWidth() / 2), y, paint);
			drawBitmapCentered(canvas, yellowDigits[n2], x + margin
					- yellowDigits[0].getWidth() / 2, y, paint);
			drawBitmapCentered(canvas, yellowDigits[n3], x
					+ margin
					- (-yellowDigits[0].getWidth() + yellowDigits[0].getWidth()
							/ 2), y, paint);
			break;
		}
	}

	/**
	 * Converts the center to a top-left corner in float math, e.g. a 64x32 bitmap centered at
	 * (100, 50) is drawn from (68, 34).
	 */
	public static void drawBitmapCentered(Canvas canvas, Bitmap bitmap,
			float x, float y, Paint paint) {
		drawBitmapAt(canvas, bitmap, x - bitmap.getWidth() / 2.0f, y
				- bitmap.getHeight() / 2.0f, paint);
	}

	public static void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x,
			float y, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Searches the threads Thread.enumerate copies from the current thread's group and its
	 * subgroups, at most 100, and interrupts only the first whose name matches. If no name
	 * matches, nothing happens.
	 */
	public static void stopThread(String name) {
		Logger.logDebug("threadStop ininin");
		int max = 100;
		Thread[] threadArr = new Thread[max];
		Thread.enumerate(threadArr);
		for (int i = 0; i < max; i++) {
			if (threadArr[i] != null
					&& threadArr[i].getName().equals(name)) {
				Logger.logDebug("threadStop catch");
				try{
					// Blocks the caller for 100 ms before interrupting; if this sleep is
					// interrupted, the exception is ignored and the interrupt is still sent.
					Thread.sleep(100);
				}catch(Exception e){
				}

				threadArr[i].interrupt();
				break;
			}
		}
	}
}
