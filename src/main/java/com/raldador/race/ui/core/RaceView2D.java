/*
 * Touches arrive on the UI thread and are queued, so handleEvent and cycle both run on the game
 * thread in frame order. The thread starts on the first surfaceCreated and stops in
 * surfaceDestroyed, which blocks until the loop has ended.
 */
package com.raldador.race.ui.core;

import java.util.concurrent.ConcurrentLinkedQueue;

import a5game.common.XMotionEvent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 2D UI的画布：表面创建后启动游戏线程，每帧先处理排队的触摸和事件，再cycle当前状态，
 * 然后画到SurfaceHolder的画布上（拿不到画布时这一帧不画）。
 * 触摸换算成设计坐标（854x480）的XMotionEvent，在游戏线程上交给当前状态。
 */
public class RaceView2D extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * About 30 frames a second: a frame that took 10 ms sleeps the remaining 23 ms, and one over
	 * 33 ms starts the next at once.
	 */
	private static final long FRAME_MS = 33;

	private XUIEventListener listener;
	private XUIController controller = new XUIController();
	private ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();
	/**
	 * volatile so the game loop sees the flag cleared by surfaceDestroyed on the UI thread.
	 */
	private volatile boolean running = false;
	private Thread thread = null;

	public RaceView2D(Context context, int state, XUIEventListener l, int sub_state) {
		super(context);
		listener = l;
		// A transparent surface lets whatever lies behind the view show through cleared pixels.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this);
	}

	public XUIController getController() {
		return controller;
	}

	/** 在游戏线程的下一帧开始时执行 */
	public void queueEvent(Runnable r) {
		events.add(r);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Debug.logd("RACE_XUI", "surfaceCreated");
		// A thread starts only when none exists, so a repeated create does not start a second
		// loop; the listener is told each time.
		if (thread == null) {
			running = true;
			thread = new Thread(this, "RaceView2D");
			thread.start();
		}
		if (listener != null) {
			listener.onXUIInitialized();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		if (thread != null) {
			try {
				// Waits for the current frame to end, so no drawing reaches the surface after it
				// is destroyed.
				thread.join();
			} catch (InterruptedException e) {
			}
			thread = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dividing by the screen scale turns screen pixels into design coordinates; at scale 2, a
		// touch at x 800 becomes 400.
		float scale = ScreenManager.sharedScreenManager().getScale();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				// A move event carries every pointer, so each one is queued; the action codes are
				// 0 down, 1 up, 2 move.
				queueTouch(2, event.getPointerId(i), event.getX(i) / scale, event.getY(i) / scale);
			}
		} else {
			// For down and up, the action index picks the one pointer that changed; cancel is
			// reported as up.
			int i = event.getActionIndex();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				queueTouch(0, event.getPointerId(i), event.getX(i) / scale, event.getY(i) / scale);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				queueTouch(1, event.getPointerId(i), event.getX(i) / scale, event.getY(i) / scale);
			}
		}
		// Always consumes the event, so touches do not pass to views behind.
		return true;
	}

	private void queueTouch(int action, int id, float x, float y) {
		final XMotionEvent e = new XMotionEvent(action, id, x, y);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				controller.handleEvent(e);
			}
		});
	}

	@Override
	public void run() {
		long last = SystemClock.uptimeMillis();
		while (running) {
			long now = SystemClock.uptimeMillis();
			// dt is in seconds; the first frame gets about 0.
			float dt = (now - last) / 1000.0f;
			last = now;
			Runnable r;
			// Drains every queued event before the update, so input from the last frame is handled
			// in arrival order.
			while ((r = events.poll()) != null) {
				r.run();
			}
			controller.cycle(dt);
			Canvas canvas = getHolder().lockCanvas();
			if (canvas != null) {
				try {
					drawFrame(canvas);
				} finally {
					getHolder().unlockCanvasAndPost(canvas);
				}
			}
			long wait = FRAME_MS - (SystemClock.uptimeMillis() - now);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Outside the game loop, draw() reaches the same drawing on the calling thread.
		drawFrame(canvas);
	}

	private void drawFrame(Canvas canvas) {
		// Clears to transparent first; on the translucent surface, old frames would otherwise stay
		// visible.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		float scale = ScreenManager.sharedScreenManager().getScale();
		// save and restoreToCount limit the scaling to this frame, so it does not build up across
		// frames.
		int saved = canvas.save();
		canvas.scale(scale, scale);
		controller.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
