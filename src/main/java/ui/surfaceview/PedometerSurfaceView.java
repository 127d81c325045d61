/*
 * Sets up a SurfaceView whose background thread, named "pedo", repeatedly clears the screen, draws
 * "remain" and "success" labels with their counts, then calls drawScene. The layout listener
 * measures the view once and resets the score, which also picks a random horizontal target
 * position. The surface callbacks start the thread and stop it through GameBitmaps.stopThread.
 */
package ui.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import global.Logger;

import java.util.Random;

public class PedometerSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener {

	private int viewHeight;
	private int viewWidth;
	private int centerX;
	private int centerY;

	private Paint paint;

	int startCount = 0;
	int endCount = 0;
	/**
	 * Starts at 0, since centerX is still 0 when field initializers run; nextTarget sets it after
	 * layout.
	 */
	float targetX = centerX;
	float moveOffset = 0;

	private int stepCount = 0;
	private int remainCount = 0;

	private boolean waiting = true;
	private Thread pedometerThread;

	public PedometerSurfaceView(Context context) {
		super(context);

		paint = new Paint();
		paint.setTextSize(25);

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						viewWidth = getMeasuredWidth();
						viewHeight = getMeasuredHeight();
						centerX = viewWidth / 2;
						centerY = viewHeight / 2;

						resetScore();
					}
				});

		holder = getHolder();
		holder.addCallback(this);
	}

	Runnable drawLoop = new Runnable() {
		public void run() {
			try {
				// No sleep separates frames, so the loop redraws as fast as lockCanvas allows.
				while (!Thread.currentThread().isInterrupted()) {
					if (running) {
						Canvas canvas = null;
						try {
							canvas = holder.lockCanvas(null);
							clearScreen(canvas, 252, 255, 68);

							canvas.drawText("remain", 50, 50, paint);
							// The right column starts 200 pixels from the right edge, and values
							// are drawn 100 pixels below their labels.
							canvas.drawText("success", viewWidth - 200, 50,
									paint);

							canvas.drawText("" + remainCount, 50, 150, paint);
							canvas.drawText("" + stepCount, viewWidth - 200,
									150, paint);
							drawScene(canvas);
						} catch (Exception e) {
						} finally {
							if (canvas != null) {
								holder.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.logDebug("pedo intrupped error : " + e);
			} finally {
				Logger.logDebug("pedo intrupped finally");
			}
		}
	};

	private void resetScore() {
		stepCount = 0;
		nextTarget();
	}

	boolean running = false;
	private SurfaceHolder holder;

	private void nextTarget() {
		moveOffset = 0;
		waiting = true;

		Random random = new Random();

		int type = random.nextInt() % 3;

		// The remainder can be negative, so targetX falls between 1 and 2 * centerX - 1, e.g. 1 to
		// 719 for centerX 360. The check for 0 avoids a modulo by zero, which would throw
		// ArithmeticException when the measured width is below 2.
		targetX = centerX + ((centerX == 0) ? 0 : random.nextInt() % centerX);

		switch (type) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		}
	}

	public void drawScene(Canvas canvas) {
	}

	public void clearScreen(Canvas canvas, int r, int g, int b) {
		canvas.drawRGB(r, g, b);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The name must match the one passed to stopThread in surfaceDestroyed.
		pedometerThread = new Thread(drawLoop, "pedo");
		pedometerThread.start();
		running = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;

		GameBitmaps.stopThread("pedo");
		Logger.logDebug("pedo interrupt call");
	}
}
