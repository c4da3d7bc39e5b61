/*
 * createState adds an invisible component whose cycle calls step() every frame, plus the loading
 * layer. step() runs one load() stage per frame until the last stage removes the layer. After that
 * it calls race() only while there is no result and the view is marked loaded, which is also how
 * the back dialog pauses the race. Lateral position x spans -1..1 across the road and is clamped
 * to ±1.5. place() maps x and distance into world units through WORLD_X and WORLD_Z. touch and
 * tilt are volatile because input callbacks write them and race() reads them.
 */
package com.raldador.race.view;

import java.util.ArrayList;

import a5game.common.XMotionEvent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorEvent;
import android.view.KeyEvent;

import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.AppraiseManager;
import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.LoadingLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 比赛：UserData的当前关卡。加载赛道上的车和金币时显示LoadingLayer，然后在3D世界上运行XGSGame。
 * 玩家的车自动加速，沿赛道按距离前进；弯道把车往外推，用重力感应（RaceActivity转来）和触摸
 * （按住屏幕左半、右半）转向，冲出路面就慢下来。对手由关卡AI表（data/level_ai_<关卡id>.txt）的AIControlSpeed驾驶。
 * 规则：竞速赛、黄金赛前三名过关（名次定星数）；逃亡赛被追上就输，到终点就赢；追击赛在目标到终点前追上它就赢。
 * 3D世界里放着各车的部件和阴影（每帧移到赛道上的位置，镜头跟在玩家的车后面）、路上的金币和表示名次的数字。结束时记下星数和金币，显示结算（黄金赛先问十倍金币，名次前进了先显示超越好友）。
 */
public class GameView extends GameStateView {
	/** 赛道长度（米） */
	static final float TRACK_LENGTH = 4000;
	/** 弯道（漂移区）：起点，终点，方向（-1左弯，1右弯） */
	static final float[][] DRIFT_ZONES = { { 600, 800, -1 }, { 1500, 1700, 1 }, { 2400, 2600, -1 }, { 3300, 3500, 1 } };
	/** 弯道在最高速时每秒把车往外推的量，路面宽为-1..1 */
	static final float CURVE_PUSH = 0.6f;
	/** 转向每秒移动的量 */
	static final float STEER_RATE = 1.2f;
	/** 路面外的车速（千米每秒） */
	static final float OFF_ROAD_SPEED = 80 / 3600f;
	/** 车长（米），前后相距更近、横向相距小于CAR_WIDTH就相撞 */
	static final float CAR_LENGTH = 5;
	/**
	 * Example: WORLD_X is 4/0.4 = 10 and WORLD_Z is 6.8/5 = 1.36, so a car at x = 0.5 and 100 m is
	 * placed at world x 5, z 136.
	 */
	static final float CAR_WIDTH = 0.4f;
	/** 每枚金币的价值 */
	static final int GOLD_VALUE = 10;
	/** 逃亡赛中追兵、追击赛中目标的起点（米） */
	static final float ESCAPE_START = -200;
	static final float CHASE_START = 300;
	/** 逃亡赛中追兵近于这个距离（米）算逼近 */
	static final float ESCAPE_CLOSE = 30;
	/** 3D世界中车（阴影）宽4长6.8：横向位置1是4/CAR_WIDTH，1米是6.8/CAR_LENGTH */
	static final float WORLD_X = 4 / CAR_WIDTH;
	static final float WORLD_Z = 6.8f / CAR_LENGTH;
	/** 镜头在玩家的车后面的距离和高度（jPCT的y轴向下），赛道向+z延伸 */
	static final float CAMERA_BACK = 30;
	/**
	 * With CAMERA_BACK at 30 world units, the camera sits about 30/1.36 ≈ 22 m behind the player's
	 * car.
	 */
	static final float CAMERA_HEIGHT = -10;

	private XGSGame game;
	private LoadingLayer loading;
	private int load_step = 0;
	private LevelInfo level;
	private AppraiseManager appraise;
	private World world;

	CarModelGame player;
	ArrayList<CarModelGame> rivals = new ArrayList<CarModelGame>();
	/** 路上的金币：距离，横向位置 */
	private ArrayList<float[]> golds = new ArrayList<float[]>();
	/** 路上金币的模型，与golds一一对应 */
	private ArrayList<Object3D> gold_items = new ArrayList<Object3D>();
	/**
	 * Index of the first coin the player has not yet passed; coins before it are never checked
	 * again.
	 */
	private int next_gold = 0;
	private int gold = 0;
	private float top_speed;
	private boolean off_road = false;
	/** 这个弯道里没冲出路面也没撞车 */
	private boolean curve_clean = true;
	/** 逃亡赛中追兵正逼近 */
	private boolean pursued = false;
	/** 名次，从1起 */
	int rank = 1;
	private Object3D rank_digit = null;
	/**
	 * Each value stays within -1..1, and race() adds them to get the steering input.
	 */
	private volatile float tilt = 0;
	private volatile float touch = 0;
	/** 比赛结束后的结果 */
	GameResult result = null;

	public GameView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		level = GameConfig.instance().getLevelInfo(UserData.instance().getCurrentLevel());
		game = new XGSGame(this, true);
		loading = new LoadingLayer(level.level_id + 1);
		// An anonymous component whose only job is to call step() each time the state cycles its
		// components.
		game.addComponent(new ComponentBase() {
			@Override
			public void cycle(float dt) {
				step(dt);
			}
		});
		game.addComponent(loading);
		return game;
	}

	/**
	 * 加载（每帧一步），然后推进比赛
	 */
	private void step(float dt) {
		if (loading != null) {
			load();
		} else if (result == null && isCompleteLoaded()) {
			race(dt);
		}
	}

	private void load() {
		// load_step is post-incremented, so after stage n the progress is (n+1)*25, and it reaches
		// 100 after stage 3.
		switch (load_step++) {
		case 0:
			TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_APPRAISE);
			TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_UI);
			SoundManager.instance().addSound("sound/game_motor.ogg");
			break;
		case 1:
			// Example: with a speed attribute of 50, top_speed is 150/3600 ≈ 0.0417, the same unit
			// as OFF_ROAD_SPEED.
			CarInfo info = GameConfig.instance().getCarInfo(UserData.instance().getSelectCar());
			player = new CarModelGame(info, null);
			// 最高车速（km/h）为100加车的速度属性
			top_speed = (100 + info.getTotalAttrs()[0]) / 3600f;
			break;
		case 2:
			XDReader xdr = XDReader.create("data/level_ai_" + level.level_id + ".txt");
			for (int i = 0; xdr != null && i < xdr.getRecordCount(); i++) {
				AIControlSpeed ai = new AIControlSpeed(xdr);
				CarModelGame car = new CarModelGame(GameConfig.instance().getCarInfo(ai.getCarType()), ai);
				// Rivals alternate between x = -0.6 and 0.6. In other level types each pair starts
				// 10 m further ahead: rivals 0 and 1 at 10 m, rivals 2 and 3 at 20 m.
				car.x = i % 2 == 0 ? -0.6f : 0.6f;
				// Level type 2 puts every rival at ESCAPE_START behind the player, and type 4 puts
				// every rival at CHASE_START ahead.
				if (level.level_type == 2) {
					car.distance = ESCAPE_START;
				} else if (level.level_type == 4) {
					car.distance = CHASE_START;
				} else {
					car.distance = 10 + 10 * (i / 2);
				}
				rivals.add(car);
			}
			break;
		case 3:
			// 黄金赛的金币更密
			float gap = level.level_type == 5 ? 40 : 100;
			for (float d = 50; d < TRACK_LENGTH; d += gap) {
				// Coins cycle across three lanes (x = -0.5, 0, 0.5) by index. A 100 m gap gives 40
				// coins at 50, 150, up to 3950 m, and a 40 m gap gives 99 coins.
				float[] place = { d, (golds.size() % 3 - 1) * 0.5f };
				golds.add(place);
				Object3D item = CarModelCache.instance().getGoldModel();
				item.translate(place[1] * WORLD_X, 0, d * WORLD_Z);
				gold_items.add(item);
			}
			appraise = new AppraiseManager();
			// This World subclass draws the appraise overlay on top of each 3D frame.
			world = new World() {
				@Override
				public void draw(FrameBuffer fb) {
					super.draw(fb);
					appraise.draw(fb);
				}
			};
			ArrayList<CarModelGame> cars = new ArrayList<CarModelGame>(rivals);
			cars.add(player);
			for (CarModelGame car : cars) {
				for (Object3D part : car.parts.values()) {
					world.addObject(part);
				}
				world.addObject(car.shadow);
			}
			for (Object3D item : gold_items) {
				world.addObject(item);
			}
			// Cars and camera are placed before the world is handed to the 3D view, so the first
			// drawn frame already shows them in position.
			place();
			glView.setWorld(world);
			break;
		default:
			// Final stage: removes the layer, enables the sensor and marks the view loaded, which
			// lets step() start calling race(). Returning here skips the progress update, because
			// loading is now null.
			loading.removeFromParent();
			loading = null;
			RaceActivity.getInstance().setSensorEnable(true);
			setCompleteLoaded(true);
			return;
		}
		loading.setProgress(load_step * 25);
	}

	private void race(float dt) {
		// 玩家：转向，弯道外推，路面外减速
		float steer = Math.max(-1, Math.min(1, touch + tilt));
		float[] drift = driftAt(player.distance);
		if (drift != null) {
			// m_current_drift still holds the previous frame's zone here, so null means the car
			// has just entered a curve, and the clean flag resets.
			if (player.m_current_drift == null) {
				curve_clean = true;
			}
			// The push scales with speed. For a left bend drift[2] is -1, so at full speed over
			// 0.1 s x rises by 0.6 × 0.1 = 0.06.
			player.x -= drift[2] * CURVE_PUSH * player.speed / top_speed * dt;
		} else if (player.m_current_drift != null && curve_clean) {
			// 出弯时没冲出路面也没撞车：完美驾驶
			appraise.show(AppraiseManager.PERFECT_INDEX);
		}
		player.m_current_drift = drift;
		// Clamped to ±1.5: the car can leave the ±1 road but cannot drift outward without limit.
		player.x = Math.max(-1.5f, Math.min(1.5f, player.x + steer * STEER_RATE * dt));
		boolean off = Math.abs(player.x) > 1;
		// The shake fires only on the frame the car leaves the road, not on every frame it stays
		// off.
		if (off && !off_road) {
			RaceActivity.getInstance().shake(player.speed);
		}
		off_road = off;
		if (off) {
			curve_clean = false;
		}
		float target = off ? OFF_ROAD_SPEED : top_speed;
		float acc = player.info.accSpeed * dt;
		// Speed moves toward the target by at most accSpeed*dt per frame, up or down, and never
		// overshoots it.
		player.speed = player.speed < target ? Math.min(target, player.speed + acc) : Math.max(target, player.speed - acc);
		player.update(dt, null);

		// 对手
		rank = 1;
		for (CarModelGame car : rivals) {
			car.m_current_drift = driftAt(car.distance);
			car.update(dt, player);
			// A collision halves the player's speed and moves the player CAR_WIDTH away from the
			// rival on its own side; equal x moves toward +x.
			if (Math.abs(car.distance - player.distance) < CAR_LENGTH && Math.abs(car.x - player.x) < CAR_WIDTH) {
				player.speed *= 0.5f;
				player.x += player.x >= car.x ? CAR_WIDTH : -CAR_WIDTH;
				curve_clean = false;
				RaceActivity.getInstance().shake(player.speed);
			}
			if (car.distance > player.distance) {
				rank++;
			}
		}
		place();
		// rank_num is indexed by rank-1, and the 3D digit is swapped only when the rank changes.
		Object3D digit = CarModelCache.instance().rank_num[rank - 1];
		if (digit != rank_digit) {
			if (rank_digit != null) {
				world.removeObject(rank_digit);
			}
			world.addObject(digit);
			rank_digit = digit;
		}

		// 金币
		for (; next_gold < golds.size() && golds.get(next_gold)[0] <= player.distance; next_gold++) {
			if (Math.abs(golds.get(next_gold)[1] - player.x) < CAR_WIDTH) {
				gold += GOLD_VALUE;
				world.removeObject(gold_items.get(next_gold));
				appraise.show(AppraiseManager.GOLD_INDEX);
			}
		}
		appraise.update(dt);
		SoundManager.instance().playEngine(0.5f + player.speed / top_speed, dt);

		// 输赢
		if (level.level_type == 2) {
			// lead starts at the track length and ends as the gap to the nearest pursuer. Any
			// pursuer that reaches the player's distance ends the race with 0 stars.
			float lead = TRACK_LENGTH;
			for (CarModelGame car : rivals) {
				if (car.distance >= player.distance) {
					finish(0);
					return;
				}
				lead = Math.min(lead, player.distance - car.distance);
			}
			// 追兵逼近后又被甩开：逃脱
			if (lead < ESCAPE_CLOSE) {
				pursued = true;
			} else if (pursued && lead > 2 * ESCAPE_CLOSE) {
				pursued = false;
				appraise.show(AppraiseManager.ESCAPE_INDEX);
			}
			if (player.distance >= TRACK_LENGTH) {
				finish(3);
			}
		} else if (level.level_type == 4) {
			// Only rivals.get(0) is the target. Reaching it gives 3 stars, and its reaching the
			// finish first gives 0.
			if (player.distance >= rivals.get(0).distance) {
				finish(3);
			} else if (rivals.get(0).distance >= TRACK_LENGTH) {
				finish(0);
			}
		} else if (player.distance >= TRACK_LENGTH) {
			// Ranks 1, 2 and 3 give 3, 2 and 1 stars; rank 4 or lower gives 0.
			finish(Math.max(0, 4 - rank));
		}
	}

	/** 把各车放到赛道上的位置，镜头放在玩家的车后面 */
	private void place() {
		player.place(WORLD_X, WORLD_Z);
		for (CarModelGame car : rivals) {
			car.place(WORLD_X, WORLD_Z);
		}
		float x = player.x * WORLD_X;
		float z = player.distance * WORLD_Z;
		Camera camera = world.getCamera();
		camera.setPosition(x, CAMERA_HEIGHT, z - CAMERA_BACK);
		camera.lookAt(new SimpleVector(x, 0, z));
	}

	private static float[] driftAt(float distance) {
		for (float[] zone : DRIFT_ZONES) {
			if (distance >= zone[0] && distance < zone[1]) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * @param stars 0为输
	 */
	private void finish(int stars) {
		// Setting result stops step() from calling race() on later frames.
		result = new GameResult();
		result.gameMode = level.level_type;
		result.gold = gold;
		result.star = stars;
		result.rank = rank;
		UserData user = UserData.instance();
		result.last_rank = user.getUserInfo().getRank();
		if (level.level_id >= GameConfig.instance().maps.size()) {
			// 争霸赛：星数换声望，不记关卡星
			CombatGame.getInstance().endCombat(result);
		} else if (stars > user.getLevelStar(level.level_id)) {
			// Only a higher star count overwrites the stored one.
			user.setLevelStar(level.level_id, stars);
		}
		user.addGold(gold);
		// 黄金赛先问十倍金币（POP_GIFT_DELAY时从第二场起），然后（或者直接）是超越好友或结算
		GoldTimes10 times = GoldTimes10.Create(result);
		if (result.gameMode == 5) {
			user.setGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME);
		}
		user.save();
		if (times != null) {
			game.addComponent(times);
		} else {
			BeyondLayer beyond = BeyondLayer.create(result);
			game.addComponent(beyond != null ? beyond : new SummaryLayer(result));
		}
		if (level.level_id >= GameConfig.instance().maps.size()) {
			CombatGame.getInstance().showRank(game);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// A press or move sets touch to -1 left of x 427 and to 1 otherwise; action 1 (release)
		// resets it to 0.
		touch = e.getAction() == 1 ? 0 : (e.getX() < 427 ? -1 : 1);
		return true;
	}

	/**
	 * 横屏时values[1]是左右倾斜，向右倾为正
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// A values[1] of 5 or more gives full tilt; for example, 2.5 gives 0.5.
		tilt = Math.max(-1, Math.min(1, event.values[1] / 5));
	}

	/**
	 * 比赛中按回退键先问是否退出，像基地的返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// The dialog appears only mid-race. During loading or after the result, the back key is
		// still consumed but does nothing.
		if (result == null && isCompleteLoaded()) {
			setCompleteLoaded(false);// 弹框期间暂停比赛
			SoundManager.instance().stopEngine();
			new AlertDialog.Builder(activity).setTitle("退出比赛").setMessage("确定要退出比赛吗？").setCancelable(false)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setCompleteLoaded(true);
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							RaceActivity.getInstance().changeGameState(new HomeView());
						}
					}).show();
		}
		return true;
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		SoundManager.instance().stopEngine();
		RaceActivity.getInstance().setSensorEnable(false);
		// Detaching the world stops the 3D view from drawing this race's objects.
		glView.setWorld(null);
	}
}
