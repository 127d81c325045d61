/*
 * Animates a help icon on its own drawing surface, moving it diagonally by one pixel for each
 * frame. The constructor registers the view as its holder's callback. surfaceCreated then starts a
 * thread running drawLoop, and surfaceDestroyed interrupts that thread. The loop paints through
 * drawHelpIcon, using the phase counters that only the loop advances.
 */
package ui.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ssg.bang.R;

public class HelpIconView extends SurfaceView implements SurfaceHolder.Callback{
	private Paint paint;
	private int screenWidth;
	private DisplayMetrics metrics;
	private int screenHeight;

	private Bitmap helpBitmap;	
	private SurfaceHolder holder;
	int phaseX = 0;
	int phaseY = 0;
	

	
	public HelpIconView(Context context) {
		super(context);
		metrics = context.getResources().getDisplayMetrics();
		paint = new Paint();
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		helpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_ic_help);
				
		holder = getHolder();
		holder.addCallback(this);
	}

	public void drawHelpIcon(Canvas canvas,int x,int y){

		// The bitmap's top-left corner sits 100 pixels right of and below the given phase point,
		// so phase (0,0) draws at (100,100).
		canvas.drawBitmap(helpBitmap, x+100.0f, y+100.0f, paint);
		
	}
	private Thread drawThread;
	Runnable drawLoop = new Runnable() {
		@Override
		public void run() {
			// Repeats until surfaceDestroyed interrupts this thread; no sleep paces the frames.
			while (!Thread.currentThread().isInterrupted()) {
				Canvas canvas = null;
				try {
					canvas = holder.lockCanvas(null);
					drawHelpIcon(canvas, phaseX, phaseY);
					// Each frame moves the icon one pixel right and one down; frame 50 draws at
					// (150,150).
					phaseX ++;
					phaseY ++;
				
				} catch (Exception e) {
				}finally {
					// The canvas is posted only if lockCanvas returned one, so frames that failed
					// to lock are skipped.
					if (canvas != null)
					{
						holder.unlockCanvasAndPost(canvas);
					}
				}
			
			}
			
		}
	};
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new Thread(drawLoop);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.interrupt();
	}
	
}
