/*
 * Runs a timed tilt-to-catch round in a GameDialog where every falling ball uses one image picked
 * from the mission, and a single basket image slides along the bottom under device tilt. The first
 * layout pass measures the view and calls startGame; surfaceCreated starts the drawing thread,
 * whose loop draws, advances the ball 20 pixels and calls updateGame to count catches and end the
 * round. onTilt posts basket moves to the handler's thread while the loop thread reads the same
 * fields. After the round, the result image stays on screen while delayed handler callbacks record
 * the outcome and dismiss the dialog.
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

import dialog.GameDialog;
import app.promo.Mission;
import global.Logger;
import global.ItemHandler;
import global.sensor.SensorHub;
import global.sensor.GameHelper;

import java.util.Random;

public class NationGameView extends SurfaceView implements SurfaceHolder.Callback, GameHelper {
	private SurfaceHolder surfaceHolder;
	private Bitmap nationBall;
	private Bitmap currentBall;
	private Bitmap sovereigntyBall;
	private Bitmap truthBall;
	private Bitmap presidentBasket;
	private Bitmap failedImage;
	private Bitmap successImage;
	private Paint paint;
	private Thread drawThread;
	private int viewWidth, viewHeight;
	private int centerX;
	private int centerY;
	int scratchA = 0;
	int scratchB = 0;
	/**
	 * The initializer sees centerX as 0, so ballX is 0 until spawnBall runs.
	 */
	float ballX = centerX;
	float ballY = 0;
	private int targetCount;
	private int caughtCount = 0;
	boolean success = false;
	boolean finished = false;
	private boolean ballMoving = true;
	private long startTime = 0;
	private int timeLimit;
	private int remainingTime;
	/**
	 * Shift of the basket centre from centerX, changed by onTilt and read by the loop.
	 */
	private float basketOffset = 0;
	/**
	 * A no-argument Handler uses the Looper of the constructing thread, so posted tilt and
	 * end-of-round work runs there.
	 */
	Handler handler = new Handler();
	/**
	 * Lets only the first of the per-frame end-of-round callbacks record and dismiss.
	 */
	boolean dismissed= false;
	GameDialog dialog;
	Mission config;

	public NationGameView(Context context, final GameDialog dialog, Mission mission) {
		super(context);
		this.dialog = dialog;
		this.config = mission;
		paint = new Paint();
		paint.setTextSize(25);
		// This fires on the first layout pass only; it removes itself, so a later pass keeps the
		// count and the clock.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// These sizes are 0 before layout; startGame follows them because ball placement
				// depends on centerX.
				viewWidth = getMeasuredWidth();
				viewHeight = getMeasuredHeight();
				centerX = viewWidth / 2;
				centerY = viewHeight / 2;
				startGame();
			}
		});

		nationBall = BitmapFactory.decodeResource(getResources(), R.drawable.nation);
		sovereigntyBall = BitmapFactory.decodeResource(getResources(), R.drawable.sovereignty);
		truthBall = BitmapFactory.decodeResource(getResources(), R.drawable.truth);
		presidentBasket = BitmapFactory.decodeResource(getResources(), R.drawable.president);
		failedImage = BitmapFactory.decodeResource(getResources(), R.drawable.game_failed);
		successImage = BitmapFactory.decodeResource(getResources(), R.drawable.game_success);

		GameBitmaps.loadBitmaps(getContext());
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	private void startGame() {
		// Integer.parseInt throws NumberFormatException on non-integer targetUrl text, out of the
		// layout callback.
		targetCount = Integer.parseInt(config.targetUrl);
		timeLimit = config.takeTimeSec;
		caughtCount = 0;
		startTime = System.currentTimeMillis();
		remainingTime = timeLimit;

		spawnBall();
	}

	private void spawnBall() {
		ballY = 0;
		ballMoving = true;
		// Random sets only x here: centerX 540 and nextInt() 1234 give a shift of 154 and ballX
		// 694.
		Random r = new Random();
		// appPackage "7" gives kind 1 and sovereigntyBall; values outside 6 to 8 match no case and
		// leave currentBall as it was, null on the first spawn.
		int kind = Integer.parseInt(config.appPackage)-Integer.parseInt("6");
		// Random x between 0 and 2 * centerX.
		ballX = centerX + (centerX == 0 ? 0 : r.nextInt() % centerX);
		switch (kind) {
			case 0:
				currentBall = nationBall;
				break;
			case 1:
				currentBall = sovereigntyBall;
				break;
			case 2:
				currentBall = truthBall;
				break;
		}
	}

	/**
	 * Recycled bitmaps cannot be drawn, so this runs only once the view has left its window.
	 */
	private void recycleBitmaps() {
		nationBall.recycle();
		sovereigntyBall.recycle();
		truthBall.recycle();
		presidentBasket.recycle();
		failedImage.recycle();
		successImage.recycle();
	}

	public void updateGame() {
		// The catch span is the basket image width centred on centerX + basketOffset.
		float basketLeft = centerX + basketOffset- presidentBasket.getWidth() / 2.0F;
		float basketRight = centerX + basketOffset+ presidentBasket.getWidth() / 2.0F;

		// Uses the current ball's height: viewHeight 1600, basket height 300 and ball height 80
		// give 1530, so a ball falling 20 per frame is judged at 1540.
		if (ballY > viewHeight - presidentBasket.getHeight() / 2 + currentBall.getHeight()) {
			if (ballX >= basketLeft && ballX <= basketRight) {
				caughtCount++;
			}
			spawnBall();
		}

		// Reaching the target ends the round immediately with success.
		if (caughtCount >= targetCount) {
			finished = true;
			success = true;
		} else {
			// The check reads the previous frame's value, so a timeout ends the round one frame
			// after the clock shows 0.
			if (remainingTime <= 0) {
				finished = true;
				success = false;
			}
			long elapsed = System.currentTimeMillis() - startTime;
			// Truncating division: timeLimit 20 and elapsed 19400 give 0, so the clock reads 0
			// after 19 s.
			remainingTime = (int) ((timeLimit * 1000 - elapsed) / 1000);
		}
	}
	/**
	 * Written by the surface callbacks; the loop draws only while it is true.
	 */
	boolean running = false;

	Runnable gameLoop = new Runnable() {
		@Override
		public void run() {

			try {
				while (!Thread.currentThread().isInterrupted()) {
					if (running) {
						Canvas canvas = null;
						try {
							// A null canvas makes drawing throw into the empty catch, and the
							// check in finally then skips unlockCanvasAndPost.
							canvas = surfaceHolder.lockCanvas(null);
							// initial scene.
							fillBackground(canvas, 252, 255, 68);
							if (!finished) {
								// The ball is drawn before the basket, so the basket covers it.
								drawBall(canvas);
								GameBitmaps.drawBitmapCentered(canvas, presidentBasket, centerX + basketOffset, viewHeight - presidentBasket.getHeight() / 2, paint);
								drawHud(canvas);
								// Advancing before updateGame lets the catch test use the new
								// position.
								ballY += 20;
								updateGame();
							} else {
								// Show result.
								GameBitmaps.drawBitmapCentered(canvas, success ? successImage : failedImage, centerX, centerY, paint);

								// Posted each frame after the round ends; one MAIN_HANDLER_DELAY
								// later the first callback records the result, and another delay
								// later the dialog closes.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {

										if(!dismissed) {

											ItemHandler.markFirstUnclearedItem(success ? 2 : 1);
											dismissed = true;

											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
												}
											}, GameBitmaps.MAIN_HANDLER_DELAY);
										}

									}
								}, GameBitmaps.MAIN_HANDLER_DELAY);
							}
						} catch (Exception ignore) {
						} finally {
							if (canvas != null) {
								surfaceHolder.unlockCanvasAndPost(canvas);
							}
							try {
								// The sleep in finally paces frames even after a drawing error.
								Thread.sleep(GameBitmaps.GAMESLEEP);
							} catch (Exception ignore) {
								// Re-setting the flag cleared by the exception stops the while
								// loop.
								Thread.currentThread().interrupt();
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.logDebug("Ball intrupped error : " + e);
			} finally {
				Logger.logDebug("Ball intrupped finally");
			}
		}
	};

	@Override
	public void setDirection(float direction) {

	}

	@Override
	public void onTilt(final float x, final float y, final float z) {
		// Tilt is applied on the handler's thread, not the sensor caller's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!ballMoving)
					return;
				else {
					// Positive x moves the basket left; a centre beyond either edge resets the
					// offset to +centerX or -centerX.
					basketOffset -= 4 * x;
					float newLoc = centerX + basketOffset;
					if (newLoc > viewWidth) {
						basketOffset = centerX;
					} else if (newLoc < 0) {
						basketOffset = -centerX;
					}
				}
			}
		});
	}

	@Override
	public void onSensorChanged(float x, float y, float z, SensorEvent event) {

	}

	public void drawHud(Canvas canvas) {
		// With viewHeight 2000 and viewWidth 720, top is 160 and the boxes sit at 120, 360 and
		// 600.
		int top = viewHeight / 100 * 8;
		int offset = viewWidth / 30 * 5;
		GameBitmaps.drawBox(canvas, offset, top, paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.LIMIT_TIME, offset, top, paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.YELLOW_COLOR, remainingTime, offset, top, paint);

		offset = viewWidth / 30 * 15;
		GameBitmaps.drawBox(canvas, offset, top, paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.TARGET_NUM, offset, top, paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.RED_COLOR, targetCount, offset, top, paint);

		offset = viewWidth / 30 * 25;
		GameBitmaps.drawBox(canvas, offset, top, paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.SUCCESS_NUM, offset, top, paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.BLUE_COLOR, caughtCount, offset, top, paint);
	}

	public void fillBackground(Canvas canvas, int red, int green, int blue) {
		canvas.drawRGB(red, green, blue);
	}

	public void drawBall(Canvas canvas) {
		GameBitmaps.drawBitmapCentered(canvas, currentBall, ballX, ballY, paint);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// "bh" matches the name given to GameBitmaps.stopThread in surfaceDestroyed.
		drawThread = new Thread(null, gameLoop, "bh");
		drawThread.start();
		running = true;
		// This view receives onTilt until surfaceDestroyed unregisters it.
		SensorHub.getInstance().register(getContext(), this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// running is cleared first so no new frame starts once the surface is gone.
		running = false;
		GameBitmaps.stopThread("bh");
		SensorHub.getInstance().unregister();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees this view's images, then the shared GameBitmaps ones loaded in the constructor.
		recycleBitmaps();
		GameBitmaps.recycleBitmaps();
	}
}
