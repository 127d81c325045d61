/*
 * Runs a timed tapping game on a SurfaceView: each tap inside a box over the cup image counts a
 * hit and leaves a random shard bitmap at the tap, pulled into the cup's inner area. The round
 * starts after the first layout, taking the hit target from settings.targetUrl and the time limit
 * from settings.takeTimeSec. A background thread started in surfaceCreated redraws every
 * GameBitmaps.GAMESLEEP ms and advances the timer, while touches arrive on the UI thread; the two
 * share hits, shards and the finished, allBroken and succeeded flags. Reaching the target shows
 * the broken cup and then the success image, while running out of time shows the failure image;
 * either way an item is marked through ItemHandler and the dialog is dismissed after delays.
 */
package ui.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import app.promo.Mission;
import com.ssg.bang.R;
import dialog.GameDialog;
import global.ItemHandler;
import global.Logger;

import java.util.ArrayList;
import java.util.Random;

public class CupGameView extends SurfaceView implements SurfaceHolder.Callback {

    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    private final int STATE_PLAYING = 1;
    private final int STATE_IDLE = 0;
    private final int STATE_FINISHED = 2;

    private Paint paint;

    private Bitmap cupBitmap;
    private Bitmap brokenCupBitmap;
    private Bitmap shard1Bitmap;
    private Bitmap shard2Bitmap;
    private Bitmap shard3Bitmap;
    private Bitmap shard4Bitmap;
    private Bitmap shard5Bitmap;
    private Bitmap shard6Bitmap;
    private Bitmap shard7Bitmap;
    private Bitmap shard8Bitmap;
    private Bitmap shard9Bitmap;
    private Bitmap failedBitmap;    // 게임 실패 이미지
    private Bitmap successBitmap;   // 게임 성공 이미지

    /**
     * Center of the cup image as drawn, set in startGame; the broken cup is later drawn centered
     * on the same point.
     */
    float cupX;
    float cupY;

    private int timeLimit;
    private int remainingSeconds;

    /**
     * Taps that landed in the hit box, compared against targetHits on each frame in updateTimer.
     */
    int hits;
    int targetHits;

    private long startTime = 0L;
    private boolean isPaused = false;
    /**
     * Outcome flags written by the render thread: allBroken once hits reach the target, finished
     * when the round ends, and succeeded only after the broken-cup countdown runs out.
     */
    boolean succeeded = false;
    boolean finished = false;
    boolean allBroken = false;
    /**
     * Frames left to show the broken cup before success is recorded, decremented once per frame.
     */
    int frameCountdown = 40;

    /**
     * Filled by onTouchEvent on the UI thread and walked by the render thread on every playing
     * frame.
     */
    private ArrayList<Shard> shards = new ArrayList<>();

    private boolean started;

    private SurfaceHolder surfaceHolder;
    private Thread loopThread;

    /**
     * Created in the constructor, so its posted callbacks run on the thread that built the view.
     */
    Handler handler = new Handler();    // 결과 다이얼로그 핸들러
    boolean resultShown = false;        // 결과 다이얼로그 표시 여부
    /**
     * Set true in surfaceCreated after the thread starts and false in surfaceDestroyed; the render
     * loop draws only while it is true.
     */
    boolean running = false;
    GameDialog resultDialog;
    Mission settings;

    public CupGameView(Context context, GameDialog resultDialog, Mission settings) {
        super(context);

        cupX = centerX;
        cupY = centerY;

        this.resultDialog = resultDialog;
        this.settings = settings;

        paint = new Paint();
        paint.setTextSize(25f);

        // The size is only known after layout, so the round starts here. The listener removes
        // itself, so a later layout pass keeps hits and the clock.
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

        // Decoded once here and recycled in onDetachedFromWindow; the hit box, the shard clamp and
        // the cup placement all derive from cupBitmap's size.
        cupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cup);

        brokenCupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cup_broken);

        shard1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_01);
        shard2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_02);
        shard3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_03);
        shard4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_04);
        shard5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_05);
        shard6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_06);
        shard7Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_07);
        shard8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_08);
        shard9Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.broken_09);

        failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_failed);
        successBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_success);

        GameBitmaps.loadBitmaps(getContext());

        surfaceHolder = getHolder();
        // Registering the callback makes surfaceCreated start the render thread and
        // surfaceDestroyed stop it.
        surfaceHolder.addCallback(this);
    }

    /**
     * Tests the tap against a box narrower than the image whose bottom sits h/20 above the view
     * bottom, with edges excluded. For a 400x300 bitmap the box is 300 wide starting at
     * centerX-120, and spans y from viewHeight-315 to viewHeight-15.
     */
    private boolean isCupHit(int x, int y) {
        int cupHeight = cupBitmap.getHeight();
        int cupWidth = cupBitmap.getWidth() - cupBitmap.getHeight() / 5 - cupBitmap.getHeight() / 10 - cupBitmap.getWidth() / 40;  //컵의 실제 충돌 길이랑 현재 컵의 이미지 길이가 안맞습니다.
        int cupX = centerX - (cupBitmap.getWidth() - cupBitmap.getWidth() / 5) / 2 + cupBitmap.getWidth() / 10;
        int cupY = this.viewHeight - cupHeight - cupHeight / 20;

        if (y > cupY && y < cupY + cupHeight && x > cupX && x < cupX + cupWidth) {
            return true;
        }

        return false;
    }

    /**
     * Called once from the layout listener, after centerX and viewHeight are known.
     * Integer.parseInt throws NumberFormatException if targetUrl is not a whole number. The cup's
     * center goes h/2 + h/20 above the bottom, so its bottom edge sits h/20 above the view bottom,
     * level with the hit box's bottom.
     */
    private void startGame() {
        this.targetHits = Integer.parseInt(settings.targetUrl);
        this.timeLimit = settings.takeTimeSec;
        this.hits = 0;
        this.startTime = System.currentTimeMillis();
        this.remainingSeconds = this.timeLimit;
        started = true;
        this.cupX = this.centerX;
        this.cupY = this.viewHeight - this.cupBitmap.getHeight() / 2 - cupBitmap.getHeight() / 20;
        this.prepare();
    }

    private void prepare() {
    }

    /**
     * Pulls a shard's center into a rectangle inside the cup image. For a 400x300 bitmap, x is
     * held to centerX-80..centerX+120 and y to viewHeight-285..viewHeight-45. A tap at centerX-100
     * is moved to centerX-80, while a tap already inside comes back unchanged.
     */
    private int[] clampShardPosition(int shardX, int shardY) {
        int cupWidth = this.cupBitmap.getWidth() - this.cupBitmap.getWidth() / 5
                - this.cupBitmap.getWidth() / 5   //안쪽 위치로 설정하기위해서 넣었습니다.
                - this.cupBitmap.getWidth() / 10; //안쪽 위치로 설정하기위해서 넣었습니다.
        int cupHeight = this.cupBitmap.getHeight() - this.cupBitmap.getHeight() / 5;
        int minX = this.centerX - (this.cupBitmap.getWidth() - this.cupBitmap.getWidth() / 5) / 2
                + this.cupBitmap.getWidth() / 5;  //안쪽 위치로 설정하기위해서 넣었습니다.
        int minY = this.viewHeight - this.cupBitmap.getHeight()
                + this.cupBitmap.getHeight() / 20;
        int maxX = minX + cupWidth;
        int maxY = minY + cupHeight;

        int clampedX = shardX < minX ? minX : shardX;
        clampedX = clampedX > maxX ? maxX : clampedX;
        int clampedY = shardY < minY ? minY : shardY;
        clampedY = clampedY > maxY ? maxY : clampedY;

        return new int[]{clampedX, clampedY};
    }

    /**
     * Called from onDetachedFromWindow; Canvas throws if any of these bitmaps is drawn after this.
     */
    private void recycleBitmaps() {
        this.cupBitmap.recycle();
        this.brokenCupBitmap.recycle();
        this.shard1Bitmap.recycle();
        this.shard2Bitmap.recycle();
        this.shard3Bitmap.recycle();
        this.shard4Bitmap.recycle();
        this.shard5Bitmap.recycle();
        this.shard6Bitmap.recycle();
        this.shard7Bitmap.recycle();
        this.shard8Bitmap.recycle();
        this.shard9Bitmap.recycle();
        failedBitmap.recycle();
        successBitmap.recycle();
    }

    /**
     * Counts only ACTION_DOWN inside the hit box, so a press-and-drag counts once. Returning true
     * for every event keeps the rest of each gesture coming to this view. Hits keep counting after
     * the target is reached.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                if (this.isCupHit(x, y)) {
                    ++this.hits;
                    Bitmap shardBitmap = null;
                    // A new Random seeded with the current time picks one of nine shard bitmaps;
                    // remainder 8 falls to the default branch.
                    switch(Math.abs(new Random(System.currentTimeMillis()).nextInt()) % 9) {
                        case 0:
                            shardBitmap = this.shard1Bitmap;
                            break;
                        case 1:
                            shardBitmap = this.shard2Bitmap;
                            break;
                        case 2:
                            shardBitmap = this.shard3Bitmap;
                            break;
                        case 3:
                            shardBitmap = this.shard4Bitmap;
                            break;
                        case 4:
                            shardBitmap = this.shard5Bitmap;
                            break;
                        case 5:
                            shardBitmap = this.shard6Bitmap;
                            break;
                        case 6:
                            shardBitmap = this.shard7Bitmap;
                            break;
                        case 7:
                            shardBitmap = this.shard8Bitmap;
                            break;
                        default:
                            shardBitmap = this.shard9Bitmap;
                    }

                    // The shard is stored at the clamped point, not at the raw tap.
                    int[] position = this.clampShardPosition(x, y);
                    Shard shard = new Shard(shardBitmap, position[0], position[1]);
                    this.shards.add(shard);
                }
        }

        return true;
    }

    /**
     * Called by the render thread after each frame's HUD. Once hits reach targetHits it returns
     * before reading the clock, which freezes remainingSeconds. Otherwise remainingSeconds is the
     * whole seconds left, truncated. With a 30 s limit, 12,500 ms elapsed leaves 17,500 ms, shown
     * as 17. At 29,100 ms elapsed it gives 0 and sets finished, so the round ends once less than a
     * second remains.
     */
    public void updateTimer() {
        if (this.targetHits <= this.hits) {
            this.allBroken = true;
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - this.startTime;
        long remainingMillis = this.timeLimit * 1000 - elapsed;
        this.remainingSeconds = (int)(remainingMillis / 1000L);
        if (this.remainingSeconds <= 0) {
            this.finished = true;
        }
    }

    /**
     * Draws three boxes across the top: remaining seconds, target hits and current hits. Integer
     * division runs before multiplying, so a 1080x1920 view gives top = 19*8 = 152 and boxes at x
     * = 180, 540 and 900.
     */
    public void drawHud(Canvas canvas) {
        int top = this.viewHeight / 100 * 8;
        int offset = this.viewWidth / 30 * 5;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.LIMIT_TIME, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.YELLOW_COLOR, this.remainingSeconds, offset, top, this.paint);
        offset = this.viewWidth / 30 * 15;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.TARGET_NUM, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.RED_COLOR, this.targetHits, offset, top, this.paint);
        offset = this.viewWidth / 30 * 25;
        GameBitmaps.drawBox(canvas, offset, top, this.paint);
        GameBitmaps.drawIcon(canvas, GameBitmaps.TOUCH_NUM, offset, top, this.paint);
        GameBitmaps.drawNumber(canvas, GameBitmaps.BLUE_COLOR, this.hits, offset, top, this.paint);
    }

    /**
     * Centers vertically on y but shifts left by only 0.4 of the width, so the image spans x-0.4w
     * to x+0.6w; for w = 400 the left edge is x-160.
     */
    public void drawCup(Canvas canvas, float x, float y) {
        float drawX = x - (this.cupBitmap.getWidth() - this.cupBitmap.getWidth() / 5) / 2.0F;
        float drawY = y - this.cupBitmap.getHeight() / 2.0F;
        GameBitmaps.drawBitmapAt(canvas, this.cupBitmap, drawX, drawY, this.paint);
    }

    public void fillColor(Canvas canvas, int r, int g, int b) {
        canvas.drawRGB(r, g, b);
    }

    public void drawScene(Canvas canvas) {
        this.drawCup(canvas, this.cupX, this.cupY);
    }

    /**
     * The thread is named "touch", the same name passed to GameBitmaps.stopThread in
     * surfaceDestroyed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.loopThread = new Thread(this.renderLoop, "touch");
        this.loopThread.start();
        this.running = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running stops the loop from drawing on its later passes.
        this.running = false;
        GameBitmaps.stopThread("touch");
        Logger.logDebug("touch interrupt call");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.recycleBitmaps();
        GameBitmaps.recycleBitmaps();
    }

    /**
     * Runs until its thread is interrupted. Each pass locks the whole canvas, paints the
     * background and draws the current phase: the cup with its shards, the broken cup, or the
     * result image. It then posts the canvas and sleeps GAMESLEEP ms.
     */
    Runnable renderLoop = new Runnable() {
        @Override
        public void run() {
            try {
                while(!Thread.currentThread().isInterrupted()) {
                    // the loop keeps spinning until the surface is running
                    if (!running) {
                        continue;
                    }
                    Canvas c = null;
                    try {
                        // If the surface is gone lockCanvas returns null; the exception that
                        // follows skips the frame, and finally has nothing to post.
                        c = surfaceHolder.lockCanvas(null);
                        fillColor(c, 252, 255, 68);
                        if (!finished) {
                            if (!allBroken) {
                                drawScene(c);
                                for (Shard shard : shards) {
                                    GameBitmaps.drawBitmapCentered(c, shard.bitmap, shard.x, shard.y, paint);
                                }
                            } else {
                                GameBitmaps.drawBitmapCentered(c, brokenCupBitmap, cupX, cupY, paint);

                                // The broken cup stays up for 40 frames, at least about 2 s with
                                // the 50 ms sleep, before success is recorded. The timer stops
                                // once the cup is broken.
                                if (frameCountdown == 0) {
                                    finished = true;
                                    succeeded = true;
                                } else {
                                    --frameCountdown;
                                }
                            }

                            // The HUD is drawn before updateTimer, so it shows the seconds
                            // computed on the previous frame.
                            drawHud(c);
                            updateTimer();
                        } else {
                            // Result frames are redrawn until the thread stops, and each one posts
                            // another delayed callback.
                            GameBitmaps.drawBitmapCentered(c, succeeded ? successBitmap : failedBitmap, centerX, centerY, paint);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first callback to run passes this check. It records
                                    // the outcome, 2 on success and 1 otherwise, and schedules the
                                    // dismissal, so the dialog is dismissed once.
                                    if(!resultShown) {
                                        ItemHandler.markFirstUnclearedItem(succeeded ? 2 : 1);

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
                            // Posts only a canvas that was actually locked, even when drawing
                            // threw.
                            surfaceHolder.unlockCanvasAndPost(c);
                        }

                        try {
                            Thread.sleep(GameBitmaps.GAMESLEEP);
                        } catch (Exception e1) {
                            // Thread.sleep clears the interrupt flag when it throws, so it is set
                            // again here so the while condition ends the loop.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logDebug("touch intrupped error : "+e);
            }
            finally {
                Logger.logDebug("touch intrupped finally");
            }
        }
    };

    /**
     * A shard bitmap with the clamped center it is drawn at; its position never changes after
     * creation.
     */
    class Shard {
        Bitmap bitmap;
        float x;
        float y;

        public Shard(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }
}
