/*
 * Hosts the race by stacking a 3D surface and a 2D UI surface in one FrameLayout, and passes
 * lifecycle, key, sensor and UI callbacks to whichever GameStateView is current. States are
 * swapped through changeGameState, which does the swap on the UI thread. The first state, a
 * LoadingView, is installed when the 2D UI reports it is initialized and no state exists yet. A
 * static instance is set in onCreate and cleared in onDestroy, and destroying the activity ends
 * the whole process.
 */
package com.raldador.race.app;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.data.G;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UI;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.pay.LibFortuneWheelSdk;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.pay.MiSDK;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Logger;

/**
* 比赛活动界面
* 比赛整体上是由3D画面+2D UI构成
*
*
* {@link JPCTSurfaceView}是3D画面的容器
* {@link RaceView2D}是2D UI界面的容器，所有的2D UI都添加到这个容器里面
*/
public class RaceActivity extends Activity implements SensorEventListener, XUIEventListener{
	/**
	 * Assigned early in onCreate and set back to null in onDestroy, so getInstance returns null
	 * before creation and after destruction.
	 */
	public static RaceActivity instance = null;
	public static RaceActivity getInstance() {
		return instance;
	}

	GameStateView state_cache = null;
	/**
	 * Only the latest state passed before the UI thread runs is used, because each call overwrites
	 * state_cache and the runs posted for earlier states do nothing. The old view is cleaned up,
	 * the UI stack and texture cache are emptied, and a GC is requested before the new state is
	 * initialized.
	 */
	public void changeGameState(final GameStateView state){
		state_cache = state;
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Example: changeGameState(A) and then changeGameState(B) before the UI thread
				// runs. A's run sees state_cache == B and returns, and B's run installs B. Passing
				// null still reaches the teardown below, leaving no current state.
				if(state != state_cache) return;
				if(current_view != null)
				{
					current_view.cleanUp();
					current_view = null;
				}
				if(uiView!=null && uiView.getController()!=null) uiView.getController().cleanUpStack();
				XTextureCache.getInstance().purgeTextureCache();
				System.gc();
				System.runFinalization();
				current_view = state_cache;
				if(state_cache!=null){
					// Clearing state_cache after init makes any earlier run still queued for this
					// same object fail the check above.
					state_cache.initWithParam(RaceActivity.this, main, uiView, glView);
					state_cache = null;
				}
			}
		});
	}

	/**
	 * Null until the first posted state change runs; every forwarding callback below checks for
	 * null first.
	 */
	protected GameStateView current_view = null;
	RaceView2D uiView = null;
	JPCTSurfaceView glView = null;
	private FrameLayout main;

	private SensorManager mSensorManager; //重力感应器
	Sensor mAccelerometer;
	/**
	 * Used only for the registration in onCreate; setSensorEnable passes SENSOR_DELAY_GAME
	 * directly.
	 */
	private int sensorRate = SensorManager.SENSOR_DELAY_GAME;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(current_view != null)
			current_view.onAccuracyChanged(sensor, accuracy);
	}
	
	private Vibrator vibrator = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 关闭jpct的日志
		Logger.setLogLevel(-1);
		
		// Set before the check below, so getInstance returns this activity even when setup is
		// blocked.
		instance = this;
		ConfigUtils.init();
		RaldadorPay.getInstance().setActivity(this);
		// Only PAYTYPE_CT keeps the RACER_CT_NOFACE value set by ConfigUtils.init; every other
		// type forces it to false.
		if(RaldadorPay.getInstance().getPayType() != RaldadorPay.PAYTYPE_CT) {
			ConfigUtils.RACER_CT_NOFACE = false;
		}
		String localStr = RaldadorPay.getInstance().checkCrackApp();
		// With a non-null name, only this non-cancelable dialog is shown and the whole else branch
		// is skipped. The views, sensor manager and vibrator then stay null until its button ends
		// the process.
		if (localStr != null) {
			new AlertDialog.Builder(RaceActivity.this)
			.setTitle("警告")
			.setMessage("发现作弊应用：" + localStr + "\n请卸载该应用后再继续游戏。")
			.setCancelable(false)
			.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
					Process.killProcess(Process.myPid());
					System.exit(0);
				}
			}).show();
		} else {
			//屏幕适配管理
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The longer side is always taken as width, so a portrait report of 1080x1920 becomes
			// 1920x1080, which is landscape.
			float width = Math.max(dm.widthPixels, dm.heightPixels);
			float height = Math.min(dm.widthPixels, dm.heightPixels);
			ScreenManager.sharedScreenManager().init(width, height);

			ScreenManager.sharedScreenManager().lockHeight(G.DEFAULT_SCREEN_HEIGHT);
	
			main = new FrameLayout(this);
			main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_HEIGHT);
	
			XTool.init(this,main);
			//创建3D画面的渲染画布
			glView = new JPCTSurfaceView(this);
			glView.setZOrderMediaOverlay(false);
			glView.setZOrderOnTop(false);
			// glView is added first and uiView second, with setZOrderOnTop(true), so the 2D UI
			// surface draws above the 3D one.
			main.addView(glView);
			//创建2D界面渲染画布。所有2D UI的根节点
			uiView = new RaceView2D(this, 0, this, 0);
			uiView.setZOrderOnTop(true);
			uiView.setZOrderMediaOverlay(true);
			main.addView(uiView);
	
			setContentView(main);
	
			//初始化工具
			Utils.setAppContext(getApplicationContext());
			Utils.attachActivity(RaceActivity.this);

			LibFortuneWheelSdk.getInstance().setActivity(RaceActivity.this);
			LibGiftCodeSdk.getInstance().setActivity(RaceActivity.this);
			//定义一下布局的宽高
			UI.set(G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_HEIGHT);
			// init must come before load because load reads the user data that init prepares.
			UserData.instance().init(this);
			UserData.instance().load();//加载用户相关数据
			GameSettings.instance();
			GameConfig.instance();
			SoundManager.instance().init(this);
			//画面持久化
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
			mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);//获取传感器管理服务
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// The listener stays registered across pause; only setSensorEnable(false) removes it.
			mSensorManager.registerListener(this, mAccelerometer, sensorRate);
			SoundManager.instance().setMusicEnable(RaldadorPay.getInstance().isMusicEnable());
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			Debug.loge("onCreat", "onCreat");

			MiSDK.onCreate(this);

			if(ConfigUtils.RACER_COBAT_SWITCH) {
				CombatGame.getInstance().init(this);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (current_view != null) {
			// The state is told about destruction while instance is still set.
			current_view.onDestroy();
		}

		instance = null;
		super.onDestroy();
		RaldadorPay.getInstance().onDestroy(this);

		// The process is killed right after the payment teardown, so nothing survives this
		// activity.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (current_view != null) {
			ret = current_view.onKeyDown(keyCode, event);
		}

		// Back is always reported as consumed, even when the state returned false, so the system
		// never finishes the activity on Back. Other keys return the state's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		Debug.loge("onPause", "onPause1");
		super.onPause();
		
		// Saving only when a state exists also skips the blocked path, where UserData was never
		// initialized.
		if (current_view != null) {
			current_view.onPause();
			// 存档，进度不随关闭丢失（有界面时存档已经init、load过）
			UserData.instance().save();
		}

		SoundManager.instance().onPause();
		RaldadorPay.getInstance().onPause();
		Debug.loge("onPause", "onPause");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Debug.loge("onResume", "onResume1");
		super.onResume();
		if (current_view != null) {
			current_view.onResume();
		}

		SoundManager.instance().onResume();
		RaldadorPay.getInstance().onResume();
		Debug.loge("onResume", "onResume");
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(current_view != null)
			current_view.onSensorChanged(event);
	}
	
	@Override
	protected void onStart() {
		Debug.loge("onStart", "onStart1");

		// Start is forwarded to the state before super.onStart, the same order onStop uses with
		// super.onStop.
		if(current_view != null) {
			current_view.onStart();
		}

		super.onStart();

		RaldadorPay.getInstance().onStart();
		Debug.loge("onStart", "onStart");
	}
	
	@Override
	protected void onStop() {
		Debug.loge("onStop", "onStop1");

		if (current_view != null) {
			current_view.onStop();
		}

		super.onStop();

		RaldadorPay.getInstance().onStop();
		Debug.loge("onStop", "onStop");
	}

	@Override
	public void onXUIButtonEvent(int newstate) {
		if(current_view != null) 
			current_view.onXUIButtonEvent(newstate);
	}

	@Override
	public void onXUIInitialized() {
		Debug.loge("RACE_INIT", "onXUIInitialize " + current_view);
		// The first callback that arrives with no state starts loading; later callbacks go to the
		// current state.
		if(current_view != null)
			current_view.onXUIInitialized();
		else
			changeGameState(new LoadingView());			
	}

	@Override
	public void onXUISubStateChanged(int newsub_state) {
		if(current_view != null)
			current_view.onXUISubStateChanged(newsub_state);
	}

	public void setSensorEnable(boolean enable) {
		if (enable) {
			// Enabling looks up the default accelerometer again. Disabling unregisters this
			// listener from every sensor.
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);	
		}else {
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * 此处发起手机震动
	 * @param speed
	 */
	public synchronized void shake(float speed) {
		if(vibrator != null && vibrator.hasVibrator()) {
			// Pattern {50,50} with repeat -1 means 50 ms of waiting, then a single 50 ms
			// vibration.
			vibrator.vibrate(new long[]{50,50}, -1);
		}
		else {
			Debug.loge("RACE_VIBRATOR", "没有振动器");
		}
	}
}
