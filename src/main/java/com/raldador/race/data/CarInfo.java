/*
 * Holds one car type's table values and derives paths and upgraded stats from them. create reads a
 * record in fixed field order. getCarGrade and getTotalAttrs read the player's upgrade level from
 * UserData on each call, so their results change after upgrades.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 一种车。模型为 ResDefine.GameModel.PATH + object，贴图为 PATH + texture。
 */
public class CarInfo implements Cloneable {
	/**
	 * 车的id，等于在GameConfig.carTypes中的下标
	 */
	public int id;
	/**
	 * 金币价格
	 */
	public int cost;
	/**
	 * 车名图片
	 */
	public String carName;
	public String object;
	public String texture;
	public float scale = 1;
	/**
	 * 加速度
	 */
	public float accSpeed;
	/**
	 * Base grade from the table, before upgrades.
	 */
	private int grade;
	/**
	 * 速度、加速、操控、氮气四项属性
	 */
	private int[] attrs = new int[4];

	/**
	 * 读一条记录：id，价格，等级，缩放，加速度，四项属性
	 */
	static CarInfo create(XDReader xdr) {
		CarInfo info = new CarInfo();
		info.id = xdr.readInt();
		info.cost = xdr.readInt();
		info.grade = xdr.readInt();
		info.scale = xdr.readFloat();
		info.accSpeed = xdr.readFloat();
		for (int i = 0; i < info.attrs.length; i++) {
			info.attrs[i] = xdr.readInt();
		}
		// The paths depend on the id alone; e.g. id 2 gives car_2.obj and car_2.png.
		info.carName = "image/jidi/car_name_" + info.id + ".png";
		info.object = "car_" + info.id + ".obj";
		info.texture = "car_" + info.id + ".png";
		return info;
	}

	/**
	 * @return 等级（车表的等级加上改装的级数），ResDefine.BaseRes.JIDI_GRADE的下标
	 */
	public int getCarGrade() {
		// With four grade images, the sum must stay within 0..3 when it is used as an index.
		return grade + UserData.instance().getCarUpgrade(id);
	}

	/**
	 * @return 四项属性，每改装一级各加车表值的十分之一
	 */
	public int[] getTotalAttrs() {
		int up = UserData.instance().getCarUpgrade(id);
		int[] total = new int[attrs.length];
		for (int i = 0; i < attrs.length; i++) {
			// Integer division truncates each attribute; e.g. base 35 at upgrade 3 gives 35 +
			// 105/10 = 45.
			total[i] = attrs[i] + attrs[i] * up / 10;
		}
		return total;
	}

	public boolean isUnlocked() {
		return UserData.instance().isCarUnlocked(id);
	}

	@Override
	public CarInfo clone() {
		try {
			CarInfo info = (CarInfo) super.clone();
			// super.clone shares the array, so it is copied to keep the clone's stats independent.
			info.attrs = attrs.clone();
			return info;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
