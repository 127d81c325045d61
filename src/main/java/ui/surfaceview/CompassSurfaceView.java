/*
 * Runs a timed compass game on a SurfaceView: the player must keep the device heading near a
 * random target angle for a set number of seconds before the time limit runs out. Headings arrive
 * through setDirection and are stored on the Handler's thread. A background thread named "incl"
 * draws a HUD, a target marker and the rotating compass each frame and updates the hold and
 * remaining times. Once finished, it draws a success or failure image, and the Handler reports the
 * result once and dismisses the dialog. The drawing thread and sensor registration follow the
 * surface's lifetime, and detaching from the window recycles every bitmap.
 */
package ui.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.ssg.bang.R;

import app.promo.Mission;
import dialog.GameDialog;
import global.ItemHandler;
import global.Logger;
import global.sensor.GameHelper;
import global.sensor.SensorHub;

import java.util.Random;

public class CompassSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, GameHelper {

	private int viewHeight;
	private int viewWidth;

	private Bitmap compassBitmap;
	private Bitmap targetOnBitmap;
	private Bitmap targetBitmap;
	private Bitmap failedBitmap;
	private Bitmap successBitmap;

	private int centerX;
	private int centerY;
	/**
	 * Starts at 0, since centerX is still 0 when field initializers run; resetGame later copies
	 * the measured center in.
	 */
	float pivotX = centerX;
	float pivotY = centerY;

	private Paint paint;

	private boolean initialized;
	private long maintainMillis = 0;// time the target has been held
	private long maintainStartTime = 0;// maintain start time
	private long startTime = 0;// game start time
	private boolean onTarget = false;
	private float heading;// current compass heading

	boolean succeeded = false;// Game Success
	boolean finished = false;// GameFinished

	private int targetTime;// maintain Time

	private int durationSeconds;// GameTime
	private int remainingTime;// RemainGameTime(sec)

	private int targetAngle = 0;

	private Thread inclinationThread;

	/**
	 * Created on the thread that builds the view, so heading updates, result reporting and
	 * dismissal all run on that thread's looper.
	 */
	Handler handler = new Handler();

	GameDialog dialog;
	Mission config;

	public CompassSurfaceView(Context context, GameDialog dialog,
			Mission config) {
		super(context);

		this.dialog = dialog;
		this.config = config;

		// set paint
		paint = new Paint();
		paint.setTextSize(25);

		// size the game once the view is laid out
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// The listener removes itself, so a later layout pass neither restarts the
					// clock nor picks a new target angle.
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// get layout info about the layout
						viewWidth = getMeasuredWidth();
						viewHeight = getMeasuredHeight();
						centerX = viewWidth / 2;
						centerY = viewHeight / 2;

						// reset the game
						resetGame();
					}
				});

		// load bitmap
		compassBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass);
		targetOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.target_on);
		targetBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.target);
		failedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_failed);
		successBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_success);

		// Loads the shared GameBitmaps; onDetachedFromWindow recycles them, so their use is tied
		// to this view's time in its window.
		GameBitmaps.loadBitmaps(getContext());

		// register for surface callbacks
		holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * Relies on centerX and centerY having been set just before it runs, because it copies them
	 * into the pivot.
	 */
	private void resetGame() {
		maintainMillis = 0;

		// parseInt throws NumberFormatException if targetUrl is not a plain integer.
		targetTime = Integer.parseInt(config.targetUrl);
		durationSeconds = config.takeTimeSec;

		Random random = new Random(System.currentTimeMillis());

		targetAngle = Math.abs(random.nextInt()) % 360;

		startTime = System.currentTimeMillis();
		remainingTime = durationSeconds;

		initialized = true;

		pivotX = centerX;
		pivotY = centerY;

		onReset();
	}

	private void onReset() {
	}

	/**
	 * Called once per frame from drawTarget, so drawing also drives the hold clock. A heading
	 * within 10 degrees of the target by plain difference counts as on target, e.g. heading 95
	 * against target 100 gives 5. The first on-target frame stamps the start time, and any
	 * off-target frame drops the hold back to 0, so only one unbroken stretch counts.
	 */
	private boolean updateOnTarget() {
		boolean meet = true;

		if (Math.abs(heading - targetAngle) < 10) {
			Logger.logDebug("maintainTimeByAction : " + maintainMillis);
			if (!onTarget) {
				maintainStartTime = System.currentTimeMillis();
				onTarget = true;
			}
			maintainMillis = System.currentTimeMillis() - maintainStartTime;
		} else {
			Logger.logDebug("isMeet : make 0");
			onTarget = false;
			maintainMillis = 0;
			meet = false;
		}

		return meet;
	}

	private void recycleBitmaps() {
		compassBitmap.recycle();
		targetOnBitmap.recycle();
		targetBitmap.recycle();
		failedBitmap.recycle();
		successBitmap.recycle();
	}

	public void updateTimer() {
		// Compares whole seconds held, e.g. a target of 3 with 3200 ms held gives 3 and ends the
		// game as a success, while 2999 ms gives 2 and play goes on.
		if (targetTime <= maintainMillis / 1000) {
			finished = true;
			succeeded = true;
		} else {
			long now = System.currentTimeMillis();
			long elapsed = now - startTime;
			// Rounded toward zero, e.g. a 30 s limit after 12500 ms gives 17500 / 1000 = 17.
			remainingTime = (int) ((durationSeconds * 1000 - elapsed) / 1000);
			// if the game is over
			if (remainingTime <= 0) {
				finished = true;
			}
		}
	}

	@Override
	public void onOrientation(float azimuth, float pitch, float roll) {
	}

	@Override
	public void onSensorChanged(float azimuth, float pitch, float roll,
			SensorEvent event) {
	}

	public void drawHud(Canvas canvas) {
		// Integer division runs first, e.g. a height of 1280 gives 12 * 8 = 96; the boxes sit at
		// 5/30, 15/30 and 25/30 of the width, which is 120, 360 and 600 for a width of 720.
		int lineY = viewHeight / 100 * 8;
		GameBitmaps.drawBox(canvas, viewWidth / 30 * 5, lineY, paint);

		GameBitmaps.drawIcon(canvas, GameBitmaps.LIMIT_TIME,
				viewWidth / 30 * 5, lineY, paint);

		GameBitmaps.drawNumber(canvas, GameBitmaps.YELLOW_COLOR,
				remainingTime, viewWidth / 30 * 5, lineY, paint);

		GameBitmaps.drawBox(canvas, viewWidth / 30 * 15, lineY, paint);

		GameBitmaps.drawIcon(canvas, GameBitmaps.TARGET_TIME,
				viewWidth / 30 * 15, lineY, paint);

		GameBitmaps.drawNumber(canvas, GameBitmaps.RED_COLOR, targetTime,
				viewWidth / 30 * 15, lineY, paint);

		GameBitmaps.drawBox(canvas, viewWidth / 30 * 25, lineY, paint);

		GameBitmaps.drawIcon(canvas, GameBitmaps.MAINTAIN_TIME,
				viewWidth / 30 * 25, lineY, paint);

		GameBitmaps.drawNumber(canvas, GameBitmaps.BLUE_COLOR,
				(int) (maintainMillis / 1000), viewWidth / 30 * 25, lineY,
				paint);
	}

	public void drawCompass(Canvas canvas, float heading) {
		// Canvas rotations add up, so the loop cancels the target's rotation first and the compass
		// then turns by the heading alone.
		canvas.rotate(heading, centerX, centerY);

		// draw compass
		GameBitmaps.drawBitmapCentered(canvas, compassBitmap, pivotX, pivotY,
				paint);
	}

	public void clearScreen(Canvas canvas, int r, int g, int b) {
		canvas.drawRGB(r, g, b);
	}

	public void drawTarget(Canvas canvas) {
		// Leaves the canvas rotated by targetAngle for the caller to undo. The marker's center is
		// raised by half the compass height plus half its own height, so it sits just above the
		// compass rim.
		canvas.rotate(targetAngle, centerX, centerY);
		// draw the target marker above the compass
		GameBitmaps.drawBitmapCentered(canvas,
				updateOnTarget() ? targetOnBitmap : targetBitmap, pivotX,
				pivotY - (compassBitmap.getHeight() / 2)
						- (targetBitmap.getHeight() / 2), paint);
	}

	Runnable inclinationLoop = new Runnable() {
		public void run() {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					if (running) {
						Canvas canvas = null;
						try {
							canvas = holder.lockCanvas(null);

							clearScreen(canvas, 252, 255, 68);
							if (!finished) {
								drawHud(canvas);
								drawTarget(canvas);
								canvas.rotate(-targetAngle, centerX, centerY);
								drawCompass(canvas, heading);
								// Runs after drawTarget so it sees the hold time updated in this
								// frame.
								updateTimer();
							} else {
								GameBitmaps
										.drawBitmapCentered(
												canvas,
												succeeded ? successBitmap
														: failedBitmap,
												centerX, centerY, paint);

								// report the result once, then close the dialog
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!resultReported) {
											// 1 -> fail
											// 2 -> success
											ItemHandler.markFirstUnclearedItem(succeeded ? 2
													: 1);
											resultReported = true;
											handler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
														}
													}, GameBitmaps.MAIN_HANDLER_DELAY);
										}
									}
								}, GameBitmaps.MAIN_HANDLER_DELAY);
							}
						} catch (Exception e) {
						} finally {
							// Posts only if lockCanvas returned a canvas, since unlocking needs a
							// locked one.
							if (canvas != null) {
								holder.unlockCanvasAndPost(canvas);
							}
							try {
								// Paces frames about GAMESLEEP apart; an interrupt during the
								// sleep clears the flag, so it is set again to end the while loop.
								Thread.sleep(GameBitmaps.GAMESLEEP);
							} catch (Exception e) {
								Thread.currentThread().interrupt();
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.logDebug("incl intrupped error : " + e);
			} finally {
				Logger.logDebug("incl intrupped finally");
			}
		}
	};

	boolean resultReported = false;
	boolean running = false;

	@Override
	public void setDirection(final float heading) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Truncated to whole degrees here, then read by the drawing thread.
				CompassSurfaceView.this.heading = (int) heading;
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The name must match the one passed to GameBitmaps.stopThread, which finds the thread by
		// name.
		inclinationThread = new Thread(inclinationLoop, "incl");
		inclinationThread.start();

		running = true;

		SensorHub.getInstance().register(getContext(), this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Drawing stops before the thread is interrupted.
		running = false;

		GameBitmaps.stopThread("incl");
		Logger.logDebug("incl interrupt call");
		SensorHub.getInstance().unregister();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycled bitmaps can no longer be drawn, and the GameBitmaps set is shared, so any later
		// view needs loadBitmaps again.
		recycleBitmaps();
		GameBitmaps.recycleBitmaps();
	}

	private SurfaceHolder holder;

}
