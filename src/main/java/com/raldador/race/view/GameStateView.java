/*
 * Base class for every screen. initWithParam stores the activity, layout, 2D view and 3D view,
 * then pushes createState() onto the 2D controller if it is non-null. Messages from sendMessage or
 * postMessage go through a Handler bound to the main looper, so handleMessage and posted Runnables
 * run on the UI thread no matter which thread sent them. onPause and onResume forward to the 3D
 * view, and the other hooks are no-ops for subclasses to override.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 一个界面（加载、封面、CG、基地、比赛）。RaceActivity在UI线程上调用initWithParam，
 * 它把界面的状态（createState()）放进2D画布的状态栈；Activity的生命周期、传感器和按键都转给它，
 * 回退键在游戏线程上交给当前状态的onBackPressed()。
 * 状态发来的消息经Handler在UI线程上交给handleMessage()。
 */
public abstract class GameStateView {
	protected Activity activity = null;
	protected FrameLayout main = null;
	protected RaceView2D uiView = null;
	protected JPCTSurfaceView glView = null;
	/**
	 * volatile so that a write from one thread is seen by reads on another without locking.
	 */
	private volatile boolean completeLoaded = false;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GameStateView.this.handleMessage(msg);
		}
	};

	/** 这个界面的2D状态 */
	protected abstract XGSGameStateBase createState();

	public void initWithParam(Activity act, FrameLayout main, RaceView2D ui, JPCTSurfaceView gl) {
		this.activity = act;
		this.main = main;
		this.uiView = ui;
		this.glView = gl;
		XGSGameStateBase state = createState();
		if (state != null) {
			ui.getController().pushState(state);
		}
	}

	/** 状态发来的消息（sendMessage、postMessage(int)），在UI线程上 */
	protected void handleMessage(Message msg) {
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	public void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** 在UI线程上执行 */
	public void postMessage(Runnable r) {
		handler.post(r);
	}

	public boolean isCompleteLoaded() {
		return completeLoaded;
	}

	public void setCompleteLoaded(boolean loaded) {
		completeLoaded = loaded;
	}

	/** 状态没有用掉的触摸（拖动镜头、比赛操作） */
	public boolean handleEvent(XMotionEvent e) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && uiView != null) {
			final RaceView2D ui = uiView;
			ui.queueEvent(new Runnable() {
				@Override
				public void run() {
					// The state is looked up when the queued event runs, not when the key is
					// pressed, so the event reaches whichever state is on top by then.
					XGSGameStateBase state = ui.getController().getCurrentState();
					if (state != null) {
						state.onBackPressed();
					}
				}
			});
			return true;
		}
		return false;
	}

	public void onPause() {
		if (glView != null) {
			glView.onPause();
		}
	}

	public void onResume() {
		if (glView != null) {
			glView.onResume();
		}
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
	}

	public void onXUIButtonEvent(int newstate) {
	}

	public void onXUIInitialized() {
	}

	public void onXUISubStateChanged(int newsub_state) {
	}

	/** 切换到下一个界面前调用 */
	public void cleanUp() {
		// Drops pending messages and Runnables so none of them reach this screen after the switch.
		handler.removeCallbacksAndMessages(null);
	}
}
