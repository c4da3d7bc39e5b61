/*
 * Runs the garage screen. The 3D world is filled from CarViewCache and given to the 3D view before
 * XGSHome is pushed. handleMessage runs on the UI thread and either swaps the shown car, pushes
 * XGSUpgrade or XGSFreeView, pops them again, or switches to GameView. The camera orbits the
 * origin at a fixed distance and height, turned by horizontal drags the 2D states leave unused.
 */
package com.raldador.race.view;

import java.util.HashMap;

import a5game.common.XMotionEvent;
import android.app.Activity;
import android.os.Message;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.CarViewCache;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSFreeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 基地（车库）：3D车库里展示选中的车，上面是XGSHome。
 * XGSHome和它打开的状态发来消息：换车、改装、开赛、进出自由视角；状态没用掉的拖动转动镜头。
 */
public class HomeView extends GameStateView {
	/** 打开选中车的改装 */
	public static final int MSG_UPGRADE = 16777217;
	/** 离开改装 */
	public static final int MSG_UPGRADE_BACK = 16777218;
	/** 开赛 */
	public static final int MSG_GO = 16777219;
	/** 进入自由视角 */
	public static final int MSG_FREE_VIEW = 16777220;
	/** 离开自由视角 */
	public static final int MSG_FREE_VIEW_BACK = 16777221;
	/** 镜头离车的水平距离和高度 */
	private static final float CAMERA_DISTANCE = 16;
	private static final float CAMERA_HEIGHT = -5;
	/** 拖动一个设计像素转动的弧度 */
	private static final float TURN_PER_PIXEL = 0.01f;

	protected World world = new World();
	/** 正在展示的车，-1表示还没有 */
	protected int car_id = -1;
	private HashMap<String, Object3D> car = null;
	/** 镜头绕车的角度（弧度） */
	private float camera_angle = 0;
	private float touch_x = 0;

	public HomeView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		return new XGSHome(this);
	}

	@Override
	public void initWithParam(Activity act, FrameLayout main, RaceView2D ui, JPCTSurfaceView gl) {
		for (Object3D obj : CarViewCache.instance().getCarViewModel()) {
			world.addObject(obj);
		}
		// An angle of 0 places the camera at (0, -5, -16), looking at the origin.
		turnCamera(0);
		if (gl != null) {
			gl.setWorld(world);
		}
		super.initWithParam(act, main, ui, gl);
		// Marked loaded at once, because the garage has no staged loading.
		setCompleteLoaded(true);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case XGSHome.MSG_CHANGE_CAR:
			showCar(msg.arg1);
			break;
		case MSG_UPGRADE:
			uiView.getController().pushState(new XGSUpgrade(this));
			break;
		case MSG_FREE_VIEW:
			uiView.getController().pushState(new XGSFreeView(this));
			break;
		case MSG_UPGRADE_BACK:
		// Both back messages pop whatever state is on top, so they rely on the upgrade or
		// free-view state being the top one.
		case MSG_FREE_VIEW_BACK:
			uiView.getController().popState();
			break;
		case MSG_GO:
			RaceActivity.getInstance().changeGameState(new GameView());
			break;
		}
	}

	/** 把车库里的车换成carId */
	private void showCar(int carId) {
		// Selecting the car already shown does nothing. Otherwise the old car's parts leave the
		// world before the new car's parts are added.
		if (carId == car_id) {
			return;
		}
		if (car != null) {
			for (Object3D obj : car.values()) {
				world.removeObject(obj);
			}
		}
		car = CarModelCache.instance().getCarModel(carId);
		for (Object3D obj : car.values()) {
			world.addObject(obj);
		}
		car_id = carId;
	}

	private void turnCamera(float angle) {
		camera_angle += angle;
		// The camera lies on a circle of radius 16 around the origin. For example, at angle π/2 it
		// sits at (16, -5, 0).
		world.getCamera().setPosition(CAMERA_DISTANCE * (float) Math.sin(camera_angle), CAMERA_HEIGHT,
				-CAMERA_DISTANCE * (float) Math.cos(camera_angle));
		world.getCamera().lookAt(new SimpleVector(0, 0, 0));
	}

	/** 按下后横向拖动绕车转动镜头 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Action 0 (down) records x, and action 2 (move) turns by the change since the last event.
		// A 50-pixel drag turns 0.5 rad.
		if (e.getAction() == 0) {
			touch_x = e.getX();
		} else if (e.getAction() == 2) {
			turnCamera((e.getX() - touch_x) * TURN_PER_PIXEL);
			touch_x = e.getX();
		}
		return true;
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		// Matches the null check in initWithParam; detaching keeps the garage world from being
		// drawn after the switch.
		if (glView != null) {
			glView.setWorld(null);
		}
	}
}
