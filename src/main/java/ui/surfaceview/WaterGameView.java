/*
 * Runs a timed balance game: tilting the device moves a water drop around the view, and the player
 * wins by holding the drop on the target point at the center for a number of whole seconds. Sensor
 * callbacks are posted to the handler, which stores a per-interval tilt in tiltX and tiltY. A
 * render thread started in surfaceCreated reads those each frame, moves and clamps the drop, and
 * draws the bowl, point, HUD and animated drop. It then calls updateGame to track the hold and the
 * clock. The target hold comes from settings.targetUrl and the limit from settings.takeTimeSec.
 * When the round ends the result image is drawn, and after delays an item is marked through
 * ItemHandler and the dialog is dismissed.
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

import app.promo.Mission;
import com.ssg.bang.R;
import dialog.GameDialog;
import global.ItemHandler;
import global.Logger;
import global.sensor.GameHelper;
import global.sensor.SensorHub;

public class WaterGameView extends SurfaceView implements SurfaceHolder.Callback, GameHelper {

    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    private Paint paint;

    private Bitmap bowlBitmap;
    private Bitmap dropBitmap1;
    private Bitmap dropBitmap2;
    private Bitmap dropBitmap3;
    private Bitmap dropBitmap4;
    private Bitmap pointBitmap;
    private Bitmap failedBitmap;    // 게임 실패 이미지
    private Bitmap successBitmap;   // 게임 성공 이미지

    /**
     * Drop center in view pixels, moved by the render thread and kept within 0..viewWidth and
     * 0..viewHeight.
     */
    private float dropX;
    private float dropY;

    private int timeLimit;
    private int remainingSeconds;

    /**
     * Set by updateGame; success picks the result image and the value ItemHandler records.
     */
    boolean success;
    boolean finished;

    private long startTime;
    /**
     * holdStart is when the drop last entered the target box. holdSeconds is the whole seconds
     * since then, reset to 0 when the drop leaves.
     */
    private long holdStart;
    private int holdSeconds;
    private int targetHoldSeconds;
    private boolean onTarget;
    /**
     * Timestamp of the previous sensor event in nanoseconds; 0 means no event has arrived yet.
     */
    private long lastTimestamp;

    private SurfaceHolder surfaceHolder;
    private Thread loopThread;

    /**
     * Created in the constructor, so sensor updates and result callbacks run on the thread that
     * built the view.
     */
    Handler handler;            // 결과 다이얼로그 핸들러
    boolean resultShown;        // 결과 다이얼로그 표시 여부
    boolean running;
    GameDialog resultDialog;
    Mission settings;

    public WaterGameView(Context context, GameDialog resultDialog, Mission settings) {
        super(context);

        this.handler = new Handler();
        this.resultShown = false;
        this.running = false;

        this.dropX = this.centerX;
        this.dropY = 0.0F;
        this.success = false;
        this.finished = false;
        this.startTime = 0L;
        this.holdStart = 0L;
        this.holdSeconds = 0;
        this.targetHoldSeconds = 0;
        this.onTarget = false;

        this.resultDialog = resultDialog;
        this.settings = settings;
        this.paint = new Paint();
        this.paint.setTextSize(25.0F);

        // The size is only known after layout, so the round starts here. The listener removes
        // itself, so a later layout pass neither restarts the round nor re-centers the drop.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                centerX = viewWidth / 2;
                centerY = viewHeight / 2;
                startGame();
            }
        });

        this.bowlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bowl);
        this.dropBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.waterdrop01);
        this.dropBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.waterdrop02);
        this.dropBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.waterdrop03);
        this.dropBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.waterdrop04);
        this.pointBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.point);

        failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_failed);
        successBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_success);

        GameBitmaps.loadBitmaps(this.getContext());

        this.surfaceHolder = this.getHolder();
        // Adding the callback ties the render thread and sensor registration to the surface's
        // lifetime.
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Called once from the layout listener; parseInt throws NumberFormatException if targetUrl is
     * not a whole number. resetPosition starts the drop on the target, so with a target of 0 the
     * first updateGame ends the round as a success.
     */
    private void startGame() {
        this.timeLimit = settings.takeTimeSec;
        this.targetHoldSeconds = Integer.parseInt(settings.targetUrl);
        this.remainingSeconds = this.timeLimit;
        this.startTime = System.currentTimeMillis();
        this.holdSeconds = 0;
        this.onTarget = false;
        this.resetPosition();
    }

    private void resetPosition() {
        this.dropX = this.centerX;
        this.dropY = this.centerY;
    }

    private void recycleBitmaps() {
        this.bowlBitmap.recycle();
        this.dropBitmap1.recycle();
        this.dropBitmap2.recycle();
        this.dropBitmap3.recycle();
        this.dropBitmap4.recycle();
        this.pointBitmap.recycle();
        failedBitmap.recycle();
        successBitmap.recycle();
    }

    /**
     * The target box is the point bitmap's size centered on the view, edges included: a 100x100
     * point with center (540, 960) gives x 490..590 and y 910..1010. Entering the box starts
     * holdStart and leaving zeroes holdSeconds, so only an unbroken stay counts. The hold test
     * runs first, so a frame that meets both conditions is a success. remainingSeconds is
     * recomputed after the checks, so a timeout is acted on in the next frame.
     */
    public void updateGame() {
        if (this.dropX >= this.centerX - this.pointBitmap.getWidth() / 2 && this.dropX <= this.centerX + this.pointBitmap.getWidth() / 2) {
            if (this.dropY >= this.centerY - this.pointBitmap.getHeight() / 2 && this.dropY <= this.centerY + this.pointBitmap.getHeight() / 2) {
                if (!this.onTarget) {
                    this.holdStart = System.currentTimeMillis();
                    this.onTarget = true;
                }

                this.holdSeconds = (int)((System.currentTimeMillis() - this.holdStart) / 1000L);
            } else {
                this.onTarget = false;
                this.holdSeconds = 0;
            }
        } else {
            this.onTarget = false;
            this.holdSeconds = 0;
        }

        if (this.holdSeconds >= this.targetHoldSeconds) {
            this.finished = true;
            this.success = true;
        }
        else if (this.remainingSeconds <= 0) {
            this.finished = true;
            this.success = false;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - this.startTime;
        long remainingMillis = this.timeLimit * 1000 - elapsed;
        // Truncates to whole seconds: a 30 s limit with 12,500 ms elapsed gives 17.
        this.remainingSeconds = (int)(remainingMillis / 1000L);
    }

    @Override
    public void onTilt(final float ax, final float ay, final float az) {}

    /**
     * Moves the work onto the handler's thread. The first event only records its timestamp. Later
     * events multiply each axis value by the seconds since the previous event, converted from
     * nanoseconds. Events 20,000,000 ns apart give dT = 0.02, so ax = 0.5 gives tiltX = 0.01,
     * which the render loop turns into 5 pixels per frame.
     */
    @Override
    public void onSensorEvent(final float ax, final float ay, final float az,
                              final SensorEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (lastTimestamp != 0) {

                    final float dT = (event.timestamp - lastTimestamp) * (1.0f / 1000000000.0f);

                    gyro[0] = ax * dT;
                    gyro[1] = ay * dT;
                    gyro[2] = az * dT;

                    if(tiltX == 0 && tiltY == 0 && tiltZ == 0) {
                        tiltX = gyro[0];
                        tiltY = gyro[1];
                        tiltZ = gyro[2];
                    }
                    else {
                        tiltX = gyro[0];
                        tiltY = gyro[1];
                        tiltZ = gyro[2];
                    }

                }
                // Updated on every event, so dT always spans exactly one event interval.
                lastTimestamp = event.timestamp;
            }
        });
    }

    @Override
    public void setDirection(float direction) {
    }

    /**
     * The three boxes show remaining seconds, target hold seconds and the current hold, placed as
     * in the cup game.
     */
    public void drawHud(Canvas canvas) {
        int top = this.viewHeight / 100 * 8;
        int offset = this.viewWidth / 30 * 5;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.LIMIT_TIME, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.YELLOW_COLOR, this.remainingSeconds, offset, top, this.paint);
        offset = this.viewWidth / 30 * 15;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.TARGET_TIME, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.RED_COLOR, this.targetHoldSeconds, offset, top, this.paint);
        offset = this.viewWidth / 30 * 25;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.MAINTAIN_TIME, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.BLUE_COLOR, this.holdSeconds, offset, top, this.paint);
    }

    /**
     * Switches to the next of four bitmaps every 5 frames: frameIndex 0-4 shows the first, 5-9 the
     * second, and 20 starts over. The render loop wraps frameIndex at 1,000,000, a multiple of 20,
     * so the cycle does not jump at the wrap.
     */
    public void drawDropFrame(Canvas canvas, int frameIndex) {
        int frame = frameIndex / 5 % 4;
        switch(frame) {
            case 0:
                this.drawBitmapCentered(canvas, this.dropBitmap1, this.dropX, this.dropY);
                break;
            case 1:
                this.drawBitmapCentered(canvas, this.dropBitmap2, this.dropX, this.dropY);
                break;
            case 2:
                this.drawBitmapCentered(canvas, this.dropBitmap3, this.dropX, this.dropY);
                break;
            case 3:
                this.drawBitmapCentered(canvas, this.dropBitmap4, this.dropX, this.dropY);
        }

    }

    public void fillColor(Canvas canvas, int r, int g, int b) {
        canvas.drawRGB(r, g, b);
    }

    public void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x, float y) {
        canvas.drawBitmap(bitmap, x, y, this.paint);
    }

    /**
     * An 80x120 bitmap at (540, 960) is drawn with its top-left corner at (500, 900).
     */
    public void drawBitmapCentered(Canvas canvas, Bitmap bitmap, float x, float y) {
        float drawX = x - bitmap.getWidth() / 2.0F;
        float drawY = y - bitmap.getHeight() / 2.0F;
        this.drawBitmapAt(canvas, bitmap, drawX, drawY);
    }

    /**
     * The thread name "water" matches the name given to GameBitmaps.stopThread. Sensor
     * registration follows the thread start, and events before running is set only change the tilt
     * fields.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.loopThread = new Thread(this.renderLoop, "water");
        this.loopThread.start();
        this.running = true;
        SensorHub.getInstance().register(this.getContext(), this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.running = false;
        GameBitmaps.stopThread("water");
        Logger.logDebug("water interrupt call");
        // Paired with the register call in surfaceCreated, so each new surface registers again.
        SensorHub.getInstance().unregister();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.recycleBitmaps();
        GameBitmaps.recycleBitmaps();
    }

    /**
     * Runs until interrupted. Each pass turns the latest tilt into a pixel step, moves and clamps
     * the drop, and draws either the playing scene or the result image. It then posts the canvas
     * and sleeps GAMESLEEP ms.
     */
    Runnable renderLoop = new Runnable() {
        @Override
        public void run() {
            try {
                int frameIndex = 0;

                while (!Thread.currentThread().isInterrupted()) {
                    // the loop keeps spinning until the surface is running
                    if (!running) {
                        continue;
                    }
                    // Tilt is scaled by 500 and truncated toward zero, so a tilt below 0.002 in
                    // size moves nothing on that axis. Each axis is read once, so one pass uses a
                    // single value.
                    int deltaX = (int) (tiltX * 10000.0F / 20.0F);
                    float currentTiltY = tiltY;

                    Canvas c = null;
                    try {
                        c = surfaceHolder.lockCanvas(null);
                        dropX = dropX - deltaX;   // 마이너스 방향 보정
                        dropY = (int) (currentTiltY * 10000.0F / 20.0F) + dropY;
                        // Clamping keeps the drop's center on the view, so up to half of the drop
                        // image can extend past an edge.
                        if (dropX > viewWidth) {
                            dropX = viewWidth;
                        }
                        if (dropX < 0) {
                            dropX = 0;
                        }
                        if (dropY > viewHeight) {
                            dropY = viewHeight;
                        }
                        if (dropY < 0) {
                            dropY = 0;
                        }

                        fillColor(c, 252, 255, 68);
                        // The drop is drawn after the bowl, point and HUD, so it stays on top.
                        // updateGame runs after drawing, so the HUD shows the previous frame's
                        // values.
                        if (!finished) {
                            drawBitmapCentered(c, bowlBitmap, centerX, centerY);
                            drawBitmapCentered(c, pointBitmap, centerX, centerY);
                            drawHud(c);
                            drawDropFrame(c, frameIndex);
                            updateGame();
                            frameIndex = (frameIndex + 1) % 1000000;
                        } else {
                            GameBitmaps.drawBitmapCentered(c, success ? successBitmap : failedBitmap, centerX, centerY, paint);

                            // Each result frame posts a callback. Only the first to run records
                            // the outcome, 2 on success and 1 otherwise, and schedules a single
                            // dismissal.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!resultShown) {
                                        ItemHandler.markFirstUnclearedItem(success ? 2 : 1);

                                        resultShown = true;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                resultDialog.dismiss();
                                            }
                                        }, GameBitmaps.MAIN_HANDLER_DELAY);
                                    }
                                }
                            }, GameBitmaps.MAIN_HANDLER_DELAY);

                        }
                    } catch (Exception e) {
                        // a failed frame is skipped
                    } finally {

                        if (c != null) {
                            surfaceHolder.unlockCanvasAndPost(c);
                        }

                        try {
                            Thread.sleep(GameBitmaps.GAMESLEEP);
                        } catch (Exception e) {
                            // sleep clears the interrupt flag when it throws; setting it again
                            // ends the while loop.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } catch(Exception e) {
                Logger.logDebug("water intrupped error : "+e);
            }
            finally{
                Logger.logDebug("water intrupped finally");
            }

        }
    };
    /**
     * Per-interval tilt, written on the handler's thread and read by the render thread each frame;
     * gyro holds the same three products before they are copied.
     */
    private float[] gyro  = new float[3];
    private float tiltX;
    private float tiltY;
    private float tiltZ;

}
