/*
 * Builds the car and level lists once from two data tables, in record order, so each list position
 * serves as the id. getLevelInfo also makes up the combat level just past the end of the table.
 */
package com.raldador.race.data;

import java.util.ArrayList;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

/**
 * 游戏配置：车辆表和关卡表，读自 assets/data 下的数据表。
 */
public class GameConfig {
	private static final String CAR_FILE = "data/car.txt";
	private static final String LEVEL_FILE = "data/level.txt";
	private static GameConfig instance = null;

	/**
	 * 所有车，下标即车的id
	 */
	public ArrayList<CarInfo> carTypes = new ArrayList<CarInfo>();
	/**
	 * 所有关卡，下标即关卡id
	 */
	public ArrayList<LevelInfo> maps = new ArrayList<LevelInfo>();

	public static synchronized GameConfig instance() {
		// Created under the class lock, so concurrent first calls still build a single instance.
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	private GameConfig() {
		XDReader xdr = XDReader.create(CAR_FILE);
		// A missing table leaves its list empty instead of failing.
		for (int i = 0; xdr != null && i < xdr.getRecordCount(); i++) {
			carTypes.add(CarInfo.create(xdr));
		}
		xdr = XDReader.create(LEVEL_FILE);
		for (int i = 0; xdr != null && i < xdr.getRecordCount(); i++) {
			maps.add(LevelInfo.create(xdr));
		}
		Debug.logd("RACE_CONFIG", "cars " + carTypes.size() + " levels " + maps.size());
	}

	public CarInfo getCarInfo(int carId) {
		// carId must be between 0 and getMaxCarID().
		return carTypes.get(carId);
	}

	/**
	 * @return 第index关；index为maps.size()时是争霸赛，不在关卡表里（对手表同样是data/level_ai_<index>.txt）
	 */
	public LevelInfo getLevelInfo(int index) {
		// E.g. with 20 levels, index 20 gives a new combat LevelInfo with id 20 on each call;
		// higher indices fail.
		if (index == maps.size()) {
			LevelInfo combat = new LevelInfo();
			combat.level_id = index;
			combat.level_type = LevelInfo.TYPE_COMBAT;
			return combat;
		}
		return maps.get(index);
	}

	/**
	 * @return 最大的车id
	 */
	public int getMaxCarID() {
		// -1 when no cars were loaded.
		return carTypes.size() - 1;
	}
}
