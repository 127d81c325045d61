/*
 * Runs a timed tilt-to-catch round inside a GameDialog: balls of one of three colours fall from
 * the top while the player tilts the device to slide a basket along the bottom. The first layout
 * pass measures the view and starts the round. surfaceCreated then starts a drawing thread whose
 * loop draws a frame, moves the ball down 20 pixels and calls updateGame to score catches and
 * decide the outcome. Tilt readings from SensorHub arrive through onTilt and are applied on the
 * handler's thread, while the loop thread reads basketOffset, ballY and the counters without
 * locking. Once finished, the loop shows the result image and handler callbacks record the result
 * and close the dialog.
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

public class BallGameView extends SurfaceView implements SurfaceHolder.Callback, GameHelper {
	private SurfaceHolder surfaceHolder;
	private Bitmap greenBall;
	private Bitmap currentBall;

	private Bitmap blueBall;

	private Bitmap redBall;
	private Bitmap basketFront;

	private Bitmap basketBack;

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
	 * The initializer runs while centerX is still 0, so ballX starts at 0 until spawnBall places
	 * the first ball.
	 */
	float ballX = centerX;
	float ballY = 0;

	private int targetCount;
	private int caughtCount = 0;
	boolean success = false;
	boolean finished = false;
	private boolean ballMoving = true;
	private long startTime = 0;

	/**
	 * timeLimit is in seconds; remainingTime is recomputed from startTime in updateGame, not
	 * counted down per frame.
	 */
	private int timeLimit;
	private int remainingTime;
	/**
	 * Horizontal shift of the basket centre from centerX, written by onTilt and read by the
	 * drawing loop.
	 */
	private float basketOffset = 0;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so tilt
	 * updates and end-of-round callbacks run there, not on the drawing thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set by the first end-of-round callback so the result is recorded and the dialog closed once,
	 * though a callback is posted every frame after finishing.
	 */
	boolean dismissed= false;

	GameDialog dialog;
	Mission config;

	public BallGameView(Context context, final GameDialog dialog, Mission mission) {
		super(context);
		this.dialog = dialog;
		this.config = mission;
		paint = new Paint();
		paint.setTextSize(25);
		// This fires on the first global layout pass only; it removes itself, so a later pass keeps
		// the round going.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Measured sizes are known only after layout, and startGame must come after them
				// because spawnBall places the ball relative to centerX.
				viewWidth = getMeasuredWidth();
				viewHeight = getMeasuredHeight();
				centerX = viewWidth / 2;
				centerY = viewHeight / 2;
				startGame();
			}
		});

		blueBall = BitmapFactory.decodeResource(getResources(), R.drawable.ball_blue);
		redBall = BitmapFactory.decodeResource(getResources(), R.drawable.ball_red);
		greenBall = BitmapFactory.decodeResource(getResources(), R.drawable.ball_green);
		basketFront = BitmapFactory.decodeResource(getResources(), R.drawable.basket_front);
		basketBack = BitmapFactory.decodeResource(getResources(), R.drawable.basket_back);
		failedImage = BitmapFactory.decodeResource(getResources(), R.drawable.game_failed);
		successImage = BitmapFactory.decodeResource(getResources(), R.drawable.game_success);


		// Paired with GameBitmaps.recycleBitmaps in onDetachedFromWindow.
		GameBitmaps.loadBitmaps(getContext());
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	private void startGame() {
		// Integer.parseInt throws NumberFormatException if targetUrl is not a plain integer, and
		// that escapes from the layout callback.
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
		Random r = new Random();
		// nextInt(3) yields 0, 1 or 2, one per colour in the switch; for x, Java's % keeps the
		// sign of nextInt(), so with centerX 540 and nextInt() -1234 the shift is -154 and ballX
		// is 386, and the centerX == 0 test avoids dividing by zero.
		int kind = r.nextInt(3);
		// Random x between 0 and 2 * centerX.
		ballX = centerX + (centerX == 0 ? 0 : r.nextInt() % centerX);
		switch (kind) {
			case 0:
				currentBall = blueBall;
				break;
			case 1:
				currentBall = redBall;
				break;
			case 2:
				currentBall = greenBall;
				break;
		}
	}

	/**
	 * After this the bitmaps cannot be drawn, so it runs only once the view has left its window.
	 */
	private void recycleBitmaps() {
		blueBall.recycle();
		redBall.recycle();
		greenBall.recycle();
		basketFront.recycle();
		basketBack.recycle();
		failedImage.recycle();
		successImage.recycle();
	}

	public void drawBall(Canvas canvas) {
		GameBitmaps.drawBitmapCentered(canvas, currentBall, ballX, ballY, paint);

	}

	public void updateGame() {

		// The basket spans its image width around centerX + basketOffset; centerX 540, offset 60
		// and width 200 give 540 to 740 minus 100, so 500 to 700.
		float basketLeft = centerX + basketOffset- basketFront.getWidth() / 2.0F;
		float basketRight = centerX + basketOffset+ basketFront.getWidth() / 2.0F;

		// The blue ball's height is used for every colour; with viewHeight 1600, basket height 200
		// and ball height 100 the line is 1600, so a ball stepping 20 per frame from 0 is judged
		// at 1620, and a miss is simply respawned.
		if (ballY > viewHeight - basketFront.getHeight() / 2 + blueBall.getHeight()) {
			if (ballX >= basketLeft && ballX <= basketRight) {
				caughtCount++;
			}
			spawnBall();
		}

		// Reaching the target ends the round at once, even with time left.
		if (caughtCount >= targetCount) {
			finished = true;
			success = true;
		} else {
			// This tests the value from the previous frame before recomputing it, so a timeout
			// ends the round one frame after the clock reads 0.
			if (remainingTime <= 0) {
				finished = true;
				success = false;
			}
			long elapsed = System.currentTimeMillis() - startTime;
			// Division truncates toward zero: with timeLimit 30, elapsed 29500 and 30500 both give
			// 0, so the clock reads 0 from just after 29 s.
			remainingTime = (int) ((timeLimit * 1000 - elapsed) / 1000);
		}
	}

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; the loop draws only while it is true.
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
							// If lockCanvas returns null, drawing throws, the empty catch swallows
							// it, and the null check in finally skips unlockCanvasAndPost.
							canvas = surfaceHolder.lockCanvas(null);
							// initial scene.
							fillBackground(canvas, 252, 255, 68);
							if (!finished) {
								// The basket back is drawn before the ball and the front after it,
								// so the ball seems to drop inside; its centre sits half its
								// height above the bottom edge.
								GameBitmaps.drawBitmapCentered(canvas, basketBack, centerX + basketOffset, viewHeight - basketFront.getHeight() / 2, paint);
								drawBall(canvas);
								GameBitmaps.drawBitmapCentered(canvas, basketFront, centerX + basketOffset, viewHeight - basketFront.getHeight() / 2, paint);
								drawHud(canvas);
								// Moving the ball before updateGame lets the catch test see this
								// frame's position.
								ballY += 20;
								updateGame();
							} else {
								// Show result.
								GameBitmaps.drawBitmapCentered(canvas, success ? successImage : failedImage, centerX, centerY, paint);

								// This branch runs every frame after the round ends; the dismissed
								// flag lets only the first callback act, recording the result one
								// MAIN_HANDLER_DELAY later and closing the dialog one more delay
								// after that.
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
								// Sleeping in finally paces each frame even when drawing threw.
								Thread.sleep(GameBitmaps.GAMESLEEP);
							} catch (Exception ignore) {
								// A thrown InterruptedException clears the interrupt flag; setting
								// it again lets the while test end the loop.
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
		// Sensor values are applied on the handler's thread rather than the caller's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!ballMoving)
					return;
				else {
					// A positive x moves the basket left by 4 pixels per unit; with viewWidth
					// 1080, a centre past 1080 resets the offset to 540 and a centre below 0
					// resets it to -540.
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
		// Integer division comes first: viewHeight 1600 gives top 128, and viewWidth 1080 gives
		// box offsets 180, 540 and 900 for time left, target and caught counts.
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

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The name "ball" is the one passed to GameBitmaps.stopThread in surfaceDestroyed; the
		// loop starts before running is set and draws only once it is.
		drawThread = new Thread(null, gameLoop, "ball");
		drawThread.start();
		running = true;
		// Registers this view as the GameHelper that receives onTilt; surfaceDestroyed unregisters
		// it.
		SensorHub.getInstance().register(getContext(), this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// running is cleared first so the loop starts no new frames once the surface is gone.
		running = false;
		GameBitmaps.stopThread("ball");
		Logger.logDebug("ball interrupt call");
		SensorHub.getInstance().unregister();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases this view's bitmaps and then the GameBitmaps ones loaded in the constructor.
		recycleBitmaps();
		GameBitmaps.recycleBitmaps();
	}
}
