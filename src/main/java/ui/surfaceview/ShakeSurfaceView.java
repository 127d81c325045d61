/*
 * Runs a timed shake game on a surface view inside a GameDialog, counting accelerometer shakes
 * against a target taken from a Mission. The target and time are read only after the first layout,
 * once the centre is known. Sensor callbacks come through onTilt and are posted to the handler.
 * There they update shakeCount, remainingSeconds and the timeUp and succeeded flags. The "shake"
 * drawing thread reads these flags each frame. When time runs out or the target is reached, it
 * shows a result bitmap, records the outcome through ItemHandler and then dismisses the dialog.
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
import global.ItemHandler;
import global.Logger;
import global.sensor.GameHelper;
import global.sensor.SensorHub;
import app.promo.Mission;

public class ShakeSurfaceView extends SurfaceView implements SurfaceHolder.Callback,GameHelper{
	private Bitmap []blackNumbers = new Bitmap [10];
	private Bitmap []blueNumbers = new Bitmap [10];
	private Bitmap bodyBitmap,successBitmap,slashBitmap,failedBitmap;
	private SurfaceHolder holder;
	private Paint paint;
	
	private int viewWidth,viewHeight,centerX,centerY,totalSeconds,remainingSeconds;
	/**
	 * Set before layout, so startX takes centerX's value at that moment, which is 0.
	 */
	float startX = centerX,progress = 0;
	private int targetShakes,shakeCount = 0;
	private Thread shakeThread;
	boolean succeeded = false;
	boolean timeUp = false;
	private long startTime = 0;

	private long lastSampleTime = 0;
	private float lastAccelX, lastAccelY, lastAccelZ, accelX, accelY, accelZ,speed = 0;
	/**
	 * Makes startGame drop the first reading above the speed threshold instead of counting it.
	 */
	private boolean ignoreNextShake;

	
	Mission settings;
	GameDialog dialog;

	/**
	 * Created with no looper argument, so posted work runs on the thread that built this view;
	 * onTilt and the exit sequence both go through it.
	 */
	Handler handler = new Handler();//遅延させる必要のあるパターン用通常のhandlerでよい
	boolean exitScheduled = false;
	boolean running = false;
	
	@SuppressWarnings("deprecation")
	public ShakeSurfaceView(Context context,GameDialog caller,Mission settings) {
		super(context);
		this.dialog = caller;
		this.settings = settings;
		
		paint = new Paint();
		paint.setTextSize(25);
		
		//レイアウトが作られた後に幅と高さを取得
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself so that startGame runs once, with the first measured size; until
				// then centerX and centerY are 0.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				viewWidth = getMeasuredWidth();
				viewHeight = getMeasuredHeight(); 
				centerX = viewWidth/2;
				centerY = viewHeight/2;
				startGame();
			}
		});	
		
		bodyBitmap 		= BitmapFactory.decodeResource(getResources(), R.drawable.body);
		failedBitmap	= BitmapFactory.decodeResource(getResources(), R.drawable.game_failed);
		successBitmap 	= BitmapFactory.decodeResource(getResources(), R.drawable.game_success);
		slashBitmap 	= BitmapFactory.decodeResource(getResources(), R.drawable.slash);
		
		blackNumbers[0] = BitmapFactory.decodeResource(getResources(), R.drawable.black_0);
		blackNumbers[1] = BitmapFactory.decodeResource(getResources(), R.drawable.black_1);
		blackNumbers[2] = BitmapFactory.decodeResource(getResources(), R.drawable.black_2);
		blackNumbers[3] = BitmapFactory.decodeResource(getResources(), R.drawable.black_3);
		blackNumbers[4] = BitmapFactory.decodeResource(getResources(), R.drawable.black_4);
		blackNumbers[5] = BitmapFactory.decodeResource(getResources(), R.drawable.black_5);
		blackNumbers[6] = BitmapFactory.decodeResource(getResources(), R.drawable.black_6);
		blackNumbers[7] = BitmapFactory.decodeResource(getResources(), R.drawable.black_7);
		blackNumbers[8] = BitmapFactory.decodeResource(getResources(), R.drawable.black_8);
		blackNumbers[9] = BitmapFactory.decodeResource(getResources(), R.drawable.black_9);
		blueNumbers[0] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_0);
		blueNumbers[1] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_1);
		blueNumbers[2] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_2);
		blueNumbers[3] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_3);
		blueNumbers[4] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_4);
		blueNumbers[5] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_5);
		blueNumbers[6] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_6);
		blueNumbers[7] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_7);
		blueNumbers[8] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_8);
		blueNumbers[9] = BitmapFactory.decodeResource(getResources(), R.drawable.blue_9);
		
		GameBitmaps.loadBitmaps(getContext());
		
		holder = getHolder();
		holder.addCallback(this);
	}

	private  void drawCounter(Canvas canvas,int required,int acquired){

		GameBitmaps.drawBitmapCentered(canvas, slashBitmap, centerX,centerY,paint);
		// Splits each count into tens and units digits. For acquired 7 and required 25 the bitmaps
		// are black 0,7 and blue 2,5. Counts of 100 or more keep only their last two digits, so
		// 123 shows as 23.
		int required_10 = (required/10)%10;
		int required_1 = required%10;
		int acquired_10 = (acquired/10)%10;
		int acquired_1 = acquired%10;
		
		GameBitmaps.drawBitmapCentered(canvas, blackNumbers[acquired_10], centerX-slashBitmap.getWidth()/2-blackNumbers[0].getWidth()*2, centerY, paint);
		GameBitmaps.drawBitmapCentered(canvas, blackNumbers[acquired_1], centerX-slashBitmap.getWidth()/2-blackNumbers[0].getWidth(), centerY, paint);
		
		GameBitmaps.drawBitmapCentered(canvas, slashBitmap, centerX, centerY,paint);
		
		GameBitmaps.drawBitmapCentered(canvas, blueNumbers[required_10], centerX+slashBitmap.getWidth()/2+blueNumbers[0].getWidth(), centerY, paint);
		GameBitmaps.drawBitmapCentered(canvas, blueNumbers[required_1], centerX+slashBitmap.getWidth()/2+blueNumbers[0].getWidth()*2, centerY, paint);
		
	}
	//ゲームに必要な情報の初期化
	private void startGame(){
		// targetUrl must hold a decimal integer, or parseInt throws NumberFormatException.
		targetShakes = Integer.parseInt(settings.targetUrl);
		totalSeconds = settings.takeTimeSec;
		remainingSeconds = totalSeconds;
		shakeCount = 0;
		startTime = System.currentTimeMillis();//開始時刻を記録
		ignoreNextShake = true;
		//progress用パラメータの初期化
		resetProgress();
	}
	//Progress初期化
	private void resetProgress(){
		progress = 0;
	}
	//変数の開放
	private void recycleBitmaps(){
		failedBitmap.recycle();
		successBitmap.recycle();
		bodyBitmap.recycle();
		slashBitmap.recycle();
		blackNumbers[0].recycle();
		blackNumbers[1].recycle();
		blackNumbers[2].recycle();
		blackNumbers[3].recycle();
		blackNumbers[4].recycle();
		blackNumbers[5].recycle();
		blackNumbers[6].recycle();
		blackNumbers[7].recycle();
		blackNumbers[8].recycle();
		blackNumbers[9].recycle();
		blueNumbers[0].recycle();
		blueNumbers[1].recycle();
		blueNumbers[2].recycle();
		blueNumbers[3].recycle();
		blueNumbers[4].recycle();
		blueNumbers[5].recycle();
		blueNumbers[6].recycle();
		blueNumbers[7].recycle();
		blueNumbers[8].recycle();
		blueNumbers[9].recycle();
	}
	//ショット数の判定
	public void checkResult(){
		// On reaching the target, timeUp is also set so the next frame shows the success bitmap,
		// and the sensor is unregistered so no further shakes are counted.
		if (shakeCount >= targetShakes) {
			timeUp = true;
			succeeded = true;
			SensorHub.getInstance().unregister();
		} else {
			succeeded = false;
		}
	}
	@Override
	public void onTilt(final float x, final float y, final float z) {
		// The work is posted to the handler, so the counters change on the handler's thread and
		// not on the sensor callback's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				long curTime = System.currentTimeMillis(); //ずっとonTiltが呼ばれるので最低経過時間を決める
				long diffTime = (curTime - lastSampleTime);
				// Readings less than 500 ms after the last accepted one are dropped entirely, so
				// at most about two shakes count per second.
				if (diffTime > 500) {
					lastSampleTime = curTime;
					accelX = x;
					accelY = y;
					accelZ = z;

					// Speed is the absolute change in the axis sum, divided by the elapsed
					// milliseconds and scaled by 10000. A change of 6 over 600 ms gives 100, which
					// does not exceed the threshold; a change of 9 over 600 ms gives 150, which
					// counts.
					speed = Math.abs(accelX + accelY + accelZ - lastAccelX - lastAccelY - lastAccelZ) / diffTime * 10000;
					Logger.logDebug("pedometer_speed : " + speed);
					if (speed > 100) {
						if (ignoreNextShake == false) {
							shakeCount++;
						} else {
							ignoreNextShake = false;
						}	
					}
					lastAccelX = accelX;
					lastAccelY = accelY;
					lastAccelZ = accelZ;
					
					long now = System.currentTimeMillis();
					//経過時間の計算
					long elapsed = now - startTime;
					// Integer division truncates. With 30 seconds and 12500 ms elapsed, this gives
					// (30000-12500)/1000 = 17.
					remainingSeconds = (int)((totalSeconds * 1000 - elapsed)/1000);
					if (remainingSeconds <= 0) {
						//タイムアップ
						timeUp = true;
						succeeded = false;
					}
				}
			}
		});
	}
	@Override
	public void onSensorEvent(float x, float y, float z, SensorEvent event) {}
	public void drawHud(Canvas canvas){
		// Divides before multiplying, so the results round down in steps. A height of 1920 gives
		// 19*8 = 152, and a width of 1080 places the three boxes at x = 180, 540 and 900.
		int hud_y = viewHeight/100*8;
		
		int hud_start_x = viewWidth/30*5;
		int hud_second_x = viewWidth/30*15;
		int hud_third_x = viewWidth/30*25;

		GameBitmaps.drawBox(canvas,hud_start_x,hud_y,paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.LIMIT_TIME, hud_start_x,hud_y,paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.YELLOW_COLOR, remainingSeconds,hud_start_x,hud_y,paint);
		
		GameBitmaps.drawBox(canvas,hud_second_x,hud_y,paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.TARGET_NUM, hud_second_x,hud_y,paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.RED_COLOR, targetShakes ,hud_second_x,hud_y,paint);
		
		GameBitmaps.drawBox(canvas,hud_third_x,hud_y,paint);
		GameBitmaps.drawIcon(canvas, GameBitmaps.TOUCH_NUM, hud_third_x,hud_y,paint);
		GameBitmaps.drawNumber(canvas, GameBitmaps.BLUE_COLOR, shakeCount,hud_third_x,hud_y,paint);
	}
	public void fillBackground(Canvas canvas,int r,int g,int b){
		canvas.drawRGB(r,g,b);
	}
	Runnable shakeLoop = new Runnable() {
		@Override
		public void run() {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					// While running is false the loop spins without drawing or sleeping.
					if(running){
						Canvas canvas = null;
						try {
							// If lockCanvas returns null, the drawing calls throw, the catch below
							// swallows the error and the null check skips the unlock.
							canvas = holder.lockCanvas(null);
							fillBackground(canvas, 252, 255, 68);
							if(!timeUp){
								GameBitmaps.drawBitmapCentered(canvas, bodyBitmap, centerX, centerY + bodyBitmap.getHeight()/30, paint);
								drawCounter(canvas, targetShakes, shakeCount);
								drawHud(canvas);
								// The result is checked after drawing, so a success shows on the
								// following frame.
								checkResult();
							}else{
								GameBitmaps.drawBitmapCentered(canvas, (succeeded) ? successBitmap : failedBitmap, centerX, centerY, paint);
								
								
								
								// Every result frame posts another delayed task. The exitScheduled
								// flag lets only the first task to run record the result: 2 for
								// success, 1 for failure. That task then schedules the dialog
								// dismissal one further delay later.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!exitScheduled) {
											ItemHandler.markFirstUnclearedItem(succeeded ? 2 : 1);
											exitScheduled = true;
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
												}
											},GameBitmaps.MAIN_HANDLER_DELAY);
										}
									}
								},GameBitmaps.MAIN_HANDLER_DELAY);
							}
							
						} catch (Exception e) {
						}finally {
							if (canvas != null){
								
								holder.unlockCanvasAndPost(canvas);
							}
							
							try {
								Thread.sleep(GameBitmaps.GAMESLEEP);
							} catch (Exception e) {
								// Restores the interrupt flag that sleep cleared, so the while
								// condition ends the loop.
								Thread.currentThread().interrupt();
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.logDebug("shake intrupped error : " + e);
			} finally {
				Logger.logDebug("shake intrupped finally");
			}
		}
	};
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//描画ループのセット
		shakeThread = new Thread(shakeLoop,"shake");
		shakeThread.start();
		// Drawing starts only after this flag is set, and sensor input is registered only after
		// the drawing thread exists.
		running = true;
		
		//センサ系の開始
		SensorHub.getInstance().register(getContext(), this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		// Clearing running halts drawing first; the thread name given in surfaceCreated is then
		// passed to GameBitmaps.stopThread.
		GameBitmaps.stopThread("shake");
		Logger.logDebug("shake interrupt call");

		//センサ系の解放
		SensorHub.getInstance().unregister();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//bitmapの開放
		recycleBitmaps();
		// Recycled bitmaps can no longer be drawn, so no frame may be drawn after detachment.
		GameBitmaps.recycleBitmaps();
	}



	@Override
	public void setDirection(float direction) {}
	
}
