/*
 * Holds one car's race state and its own 3D objects. The constructor clones the cached model parts
 * and wires an optional AI. Each frame, update lets the AI set the speed and then advances
 * distance. place then shifts the parts and shadow to match x and distance.
 */
package com.raldador.race.componements;

import java.util.HashMap;
import java.util.Map;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.data.CarInfo;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;

/**
 * 比赛中的一辆车：沿赛道走过的距离（米）、车速（千米每秒，即km/h除以3600）和在路面上的横向位置。
 * 对手由AI控制车速，玩家的车由GameView按操作驾驶。
 */
public class CarModelGame {
	public CarInfo info;
	/**
	 * 车所在的弯道（漂移区）：起点，终点，方向（-1左弯，1右弯）；不在弯道时为null
	 */
	public float[] m_current_drift = null;
	/**
	 * 走过的距离（米）
	 */
	public float distance = 0;
	/**
	 * 车速（千米每秒）
	 */
	public float speed = 0;
	/**
	 * 横向位置，-1..1在路面上
	 */
	public float x = 0;
	/**
	 * 车身、车轮、车灯和阴影
	 */
	public HashMap<String, Object3D> parts;
	public Object3D shadow;
	private AIControlBase ai = null;
	/** 各部分和阴影在3D世界中已经移到的位置 */
	private float world_x = 0;
	private float world_z = 0;

	/**
	 * @param ai 对手的AI，玩家的车为null
	 */
	public CarModelGame(CarInfo info, AIControlBase ai) {
		this.info = info;
		// 同型号的车共用缓存里的模型，每辆车用自己的复制
		parts = new HashMap<String, Object3D>();
		// Each cached part is cloned, so moving this car leaves the cached model and the other
		// cars where they are.
		for (Map.Entry<String, Object3D> e : CarModelCache.instance().getCarModel(info.id).entrySet()) {
			parts.put(e.getKey(), e.getValue().cloneObject());
		}
		shadow = CarModelCache.instance().getShadow();
		if (ai != null) {
			this.ai = ai;
			// setParent lets the AI reach this car's speed.
			ai.setParent(this);
		}
	}

	/**
	 * 对手按AI调整车速，然后按车速前进
	 */
	public void update(float dt, CarModelGame player) {
		if (ai != null) {
			ai.update(dt, player);
		}
		// speed is in km per second, so ×1000 gives metres per second; e.g. 0.05 km/s (180 km/h)
		// over dt 0.02 s adds 1 m.
		distance += speed * 1000 * dt;
	}

	/**
	 * 把各部分和阴影移到赛道上的位置
	 * @param unitX 横向位置1在3D世界中的长度
	 * @param unitZ 1米在3D世界中的长度
	 */
	public void place(float unitX, float unitZ) {
		// translate is cumulative, so only the change since the last call is applied; e.g. x 0.5,
		// unitX 4 and world_x 1 give dx 1.
		float dx = x * unitX - world_x;
		float dz = distance * unitZ - world_z;
		for (Object3D part : parts.values()) {
			part.translate(dx, 0, dz);
		}
		shadow.translate(dx, 0, dz);
		// Record what has been applied, so the next difference starts from here.
		world_x += dx;
		world_z += dz;
	}
}
